/*
 * Abstract binding for the top spammer row layout. It holds the avatar, name and email views and
 * two variables, a CallItem and a CallClickHandler, which a concrete subclass sets through the two
 * abstract setters and binds to those views. inflate() builds the row from item_top_spammer using
 * the default binding component.
 */
package app.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.utils.widget.ImageFilterView;

import app.calllog.CallClickHandler;
import app.calls.CallItem;

public abstract class ProfileBaseBinding extends androidx.databinding.ViewDataBinding {
    public static final int VIEW_FLAGS;
    public CallItem accountViewModel;
    public CallClickHandler profileViewModel;
    @NonNull
    public final ImageFilterView avatarImage;
    @NonNull
    public final TextView nameText;
    @NonNull
    public final TextView emailText;

    static {
        VIEW_FLAGS = 0;
    }

    public ProfileBaseBinding(Object component, View view, ImageFilterView avatarImage, TextView nameText,
            TextView emailText) {
        // Zero is the count of observed local fields, so this base tracks none itself.
        super(component, view, 0);
        this.avatarImage = avatarImage;
        this.nameText = nameText;
        this.emailText = emailText;
    }

    public abstract void setProfileViewModel(CallClickHandler handler);

    public abstract void setAccountViewModel(CallItem item);

    /** A top spammer's row (item_top_spammer), as the spam calls page adds it to its strip. */
    public static ProfileBaseBinding inflate(@NonNull android.view.LayoutInflater inflater, android.view.ViewGroup root, boolean attachToRoot) {
        return inflateInternal(inflater, com.privatia.shield.R.layout.item_top_spammer, root, attachToRoot, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }
}
