/*
 * Binds activity_initial_load.xml, where the root LinearLayout doubles as the empty view and a
 * ProgressBar with id loading_progress sits beneath it. inflate creates the tree and hands it to
 * bind, which requires only the progress bar to be found and uses the root as both rootView and
 * emptyView.
 */
package xyz.fenvaria.messenger.shared.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;


import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import xyz.fenvaria.messenger.shared.R;

/**
 * Holds the view references for views in activity_initial_load.xml
 */
public final class ActivityInitialLoadBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final LinearLayout emptyView;

    @NonNull
    public final ProgressBar loadingProgress;

    @NonNull
    public static ActivityInitialLoadBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public View getRoot() {
        return this.getRootView();
    }

    @NonNull
    public static ActivityInitialLoadBinding inflate(@NonNull LayoutInflater inflater,
                                                     ViewGroup parent, boolean attachToParent) {
        // When attachToParent is true the parent must be non-null, since addView is called on it
        // below.
        View view = inflater.inflate(R.layout.activity_initial_load, parent, false);
        if (attachToParent) {
            parent.addView(view);
        }
        return bind(view);
    }

    @NonNull
    public LinearLayout getRootView() {
        return this.rootView;
    }

    private ActivityInitialLoadBinding(@NonNull LinearLayout rootView,
                                       @NonNull LinearLayout emptyView,
                                       @NonNull ProgressBar loadingProgress) {
        this.rootView = rootView;
        this.emptyView = emptyView;
        this.loadingProgress = loadingProgress;
    }

    @NonNull
    public static ActivityInitialLoadBinding bind(@NonNull View rootView) {
        // Leaves the block with the id of the first missing view.
        int id;
        missingId: {
            // emptyView is the root itself, not a child lookup, so rootView and emptyView are the
            // same object; this cast throws ClassCastException if the layout's root is not a
            // LinearLayout.
            LinearLayout emptyView = (LinearLayout) rootView;

            id = R.id.loading_progress;
            ProgressBar loadingProgress = (ProgressBar) ViewBindings.findChildViewById(rootView, id);
            // This is the only lookup that can fail, so the error message can name only
            // loading_progress.
            if (loadingProgress == null) {
                break missingId;
            }

            return new ActivityInitialLoadBinding((LinearLayout) rootView, emptyView, loadingProgress);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
