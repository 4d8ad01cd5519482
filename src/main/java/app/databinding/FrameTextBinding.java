/*
 * Holds a frame layout, the text view inside it and a separate rootView reference. getRoot returns
 * the frame layout, not the rootView field.
 */
package app.databinding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import androidx.viewbinding.ViewBinding;

public final class FrameTextBinding implements ViewBinding {
    @NonNull
    public final FrameLayout frameLayout;
    @NonNull
    public final View rootView;
    @NonNull
    public final TextView textView;

    public FrameTextBinding(@NonNull FrameLayout frameLayout,
            @NonNull View rootView, @NonNull TextView textView) {
        this.frameLayout = frameLayout;
        this.rootView = rootView;
        this.textView = textView;
    }

    @Override
    @NonNull
    public FrameLayout getRoot() {
        return frameLayout;
    }

}
