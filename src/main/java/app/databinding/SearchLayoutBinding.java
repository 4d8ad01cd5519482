/*
 * Holds typed references to the views of a search screen layout: the root frame, a coordinator
 * layout, several content frames, an add button, a divider, a MaterialSearchView and a nested
 * ImageToolbarBinding. Callers reach these views without lookups. There is no binding logic; the
 * constructor stores what it receives and getRoot returns the root frame.
 */
package app.databinding;

import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.coordinatorlayout.widget.CoordinatorLayout;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.miguelcatalan.materialsearchview.MaterialSearchView;

import androidx.viewbinding.ViewBinding;

public final class SearchLayoutBinding implements ViewBinding {
    @NonNull
    public final FrameLayout rootView;

    @NonNull
    public final CoordinatorLayout coordinatorLayout;

    @NonNull
    public final FrameLayout searchContainer;

    @NonNull
    public final FrameLayout contentFrame;

    @NonNull
    public final FrameLayout emptyFrame;

    @NonNull
    public final FloatingActionButton addButton;

    @NonNull
    public final FrameLayout progressFrame;

    @NonNull
    public final View divider;

    @NonNull
    public final MaterialSearchView searchView;

    @NonNull
    public final FrameLayout bottomFrame;

    @NonNull
    public final ImageToolbarBinding toolbarLayout;

    public SearchLayoutBinding(@NonNull FrameLayout rootView, @NonNull CoordinatorLayout coordinatorLayout, @NonNull FrameLayout searchContainer, @NonNull FrameLayout contentFrame, @NonNull FrameLayout emptyFrame, @NonNull FloatingActionButton addButton, @NonNull FrameLayout progressFrame, @NonNull View divider, @NonNull MaterialSearchView searchView, @NonNull FrameLayout bottomFrame, @NonNull ImageToolbarBinding toolbarLayout) {
        this.rootView = rootView;
        this.coordinatorLayout = coordinatorLayout;
        this.searchContainer = searchContainer;
        this.contentFrame = contentFrame;
        this.emptyFrame = emptyFrame;
        this.addButton = addButton;
        this.progressFrame = progressFrame;
        this.divider = divider;
        this.searchView = searchView;
        this.bottomFrame = bottomFrame;
        this.toolbarLayout = toolbarLayout;
    }

    @Override
    @NonNull
    public FrameLayout getRoot() {
        // Returns the same FrameLayout as the public rootView field.
        return rootView;
    }
}
