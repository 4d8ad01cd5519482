package app.databinding;

import android.widget.FrameLayout;

import androidx.annotation.NonNull;

import viewbinding.BindingContract;

public final class TwoFrameBinding implements BindingContract {
    @NonNull
    public final FrameLayout first;
    @NonNull
    public final FrameLayout second;

    public TwoFrameBinding(@NonNull FrameLayout first, @NonNull FrameLayout second) {
        this.first = first;
        this.second = second;
    }
}
