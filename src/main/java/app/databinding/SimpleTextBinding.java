package app.databinding;

import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;

import androidx.viewbinding.ViewBinding;

/**
 * Holds the single text view of the layout, exposed as titleView.
 */
public final class SimpleTextBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final TextView titleView;

    public SimpleTextBinding(@NonNull ConstraintLayout rootView, @NonNull TextView simpleText) {
        this.rootView = rootView;
        this.titleView = simpleText;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }
}
