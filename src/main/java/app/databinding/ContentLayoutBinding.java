package app.databinding;

import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.coordinatorlayout.widget.CoordinatorLayout;

import androidx.viewbinding.ViewBinding;

import com.google.android.material.button.MaterialButton;
import com.privatia.shield.core.components.StmlButton;

/**
 * Holds three views of a CoordinatorLayout-rooted layout and has no refresh logic. All fields are
 * final and assigned only in the constructor.
 */
public final class ContentLayoutBinding implements ViewBinding {
    @NonNull
    private final CoordinatorLayout rootView;

    @NonNull
    public final StmlButton actionButton;
    @NonNull
    public final TextView statusText;
    @NonNull
    public final MaterialButton primaryButton;

    public ContentLayoutBinding(@NonNull CoordinatorLayout rootView, @NonNull TextView statusText, @NonNull StmlButton actionButton, @NonNull MaterialButton primaryButton) {
        this.rootView = rootView;
        this.statusText = statusText;
        this.actionButton = actionButton;
        this.primaryButton = primaryButton;
    }

    @Override
    @NonNull
    public CoordinatorLayout getRoot() {
        return rootView;
    }
}
