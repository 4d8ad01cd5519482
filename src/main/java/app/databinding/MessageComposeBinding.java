/*
 * Declares an abstract data-binding class for a message compose screen that holds the app bar, the
 * attachment and compose layouts, the message input, an image preview with its card, a send
 * progress bar, a view stub proxy and an included toolbar binding. The constructor only stores the
 * views it receives; no variables or setters are declared, so any binding logic lives in a
 * subclass.
 */
package app.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;

import com.google.android.material.appbar.AppBarLayout;

import xyz.fenvaria.messenger.view.ImageKeyboardEditText;

public abstract class MessageComposeBinding extends androidx.databinding.ViewDataBinding {

    public static final int UNSET;

    @NonNull
    public final AppBarLayout appBar;
    @NonNull
    public final LinearLayout attachmentsLayout;
    @NonNull
    public final LinearLayout composeLayout;
    @NonNull
    public final ImageView imagePreview;
    @NonNull
    public final CardView imagePreviewCard;
    @NonNull
    public final ImageKeyboardEditText messageInput;
    @NonNull
    public final ProgressBar sendProgress;
    /**
     * Proxy for a view stub, which inflates its own layout only when asked.
     */
    @NonNull
    public final androidx.databinding.ViewStubProxy mboundView21;

    static {
        UNSET = 0;
    }

    public MessageComposeBinding(Object _bindingComponent, View _root, AppBarLayout appBar,
                               androidx.databinding.ViewStubProxy mboundView21, LinearLayout attachmentsLayout, ImageKeyboardEditText messageInput,
                               CardView imagePreviewCard, ImageView imagePreview, LinearLayout composeLayout,
                               ProgressBar sendProgress, AvatarToolbarBinding mboundView210) {
        // Reserves one local field slot, where the other bindings in this package pass zero.
        super(_bindingComponent, _root, 1);
        this.appBar = appBar;
        this.mboundView21 = mboundView21;
        this.attachmentsLayout = attachmentsLayout;
        this.messageInput = messageInput;
        this.imagePreviewCard = imagePreviewCard;
        this.imagePreview = imagePreview;
        this.composeLayout = composeLayout;
        this.sendProgress = sendProgress;
        // The included toolbar binding arrives as the last parameter and lands in contentBinding,
        // declared below the constructor; Java allows the final field to be assigned here wherever
        // it is declared.
        this.contentBinding = mboundView210;
    }

    @NonNull
    public final AvatarToolbarBinding contentBinding;

}
