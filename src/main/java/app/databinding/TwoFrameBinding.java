/*
 * Plain view binding holding two FrameLayouts; the first one passed in is also the root that
 * getRoot returns.
 */
package app.databinding;

import android.widget.FrameLayout;

import androidx.annotation.NonNull;

import androidx.viewbinding.ViewBinding;

public final class TwoFrameBinding implements ViewBinding {
    @NonNull
    public final FrameLayout first;
    @NonNull
    public final FrameLayout second;

    public TwoFrameBinding(@NonNull FrameLayout first, @NonNull FrameLayout second) {
        this.first = first;
        this.second = second;
    }

    @Override
    @NonNull
    public FrameLayout getRoot() {
        return first;
    }
}
