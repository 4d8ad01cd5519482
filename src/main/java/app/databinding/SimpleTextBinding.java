/*
 * View binding for a layout whose root is a ConstraintLayout holding one TextView; bind looks the
 * view up and builds the holder.
 */
package app.databinding;

import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;

import androidx.viewbinding.ViewBinding;

/**
 * Holds the single text view of the layout, exposed as textDashboard.
 */
public final class SimpleTextBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final TextView textDashboard;

    public SimpleTextBinding(@NonNull ConstraintLayout rootView, @NonNull TextView simpleText) {
        this.rootView = rootView;
        this.textDashboard = simpleText;
    }

    @NonNull
    public static SimpleTextBinding bind(@NonNull android.view.View rootView) {
        // findChildViewById searches only the children of rootView for R.id.text_dashboard.
        TextView text = androidx.viewbinding.ViewBindings.findChildViewById(rootView, com.privatia.shield.R.id.text_dashboard);
        if (text == null) {
            // A missing view fails at once with a NullPointerException naming the resource id.
            throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(com.privatia.shield.R.id.text_dashboard));
        }
        // The cast throws ClassCastException if the layout root is not a ConstraintLayout.
        return new SimpleTextBinding((ConstraintLayout) rootView, text);
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }
}
