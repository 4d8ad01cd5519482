/*
 * Plain view binding for a scrollable form with a title, a content area and save and cancel
 * buttons; it stores the views it is given and reports the scroll view as its root.
 */
package app.databinding;

import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.widget.NestedScrollView;

import com.privatia.shield.core.components.StmlButton;
import androidx.viewbinding.ViewBinding;

public final class ScrollFormBinding implements ViewBinding {
    @NonNull
    public final Button cancelButton;
    @NonNull
    public final LinearLayout contentLayout;
    @NonNull
    public final NestedScrollView rootView;
    @NonNull
    public final StmlButton saveButton;
    @NonNull
    public final TextView titleText;

    /**
     * No lookup happens here: the caller supplies views it has already found, and getRoot later
     * returns the rootView argument unchanged.
     */
    public ScrollFormBinding(@NonNull NestedScrollView rootView, @NonNull StmlButton saveButton, @NonNull Button cancelButton, @NonNull LinearLayout contentLayout, @NonNull TextView titleText) {
        this.rootView = rootView;
        this.saveButton = saveButton;
        this.cancelButton = cancelButton;
        this.contentLayout = contentLayout;
        this.titleText = titleText;
    }

    @Override
    @NonNull
    public NestedScrollView getRoot() {
        return rootView;
    }
}
