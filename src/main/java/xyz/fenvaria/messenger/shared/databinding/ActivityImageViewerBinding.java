/*
 * Binds activity_image_viewer.xml, whose views are inflated straight into a caller-supplied parent
 * rather than under a root of their own. inflate adds the layout's views to the parent and then
 * calls bind on that parent, which looks up the app bar, transition image, toolbar and view pager
 * in turn and keeps the parent itself as the root. The first view not found stops the lookup, and
 * the exception names its resource id.
 */
package xyz.fenvaria.messenger.shared.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.Toolbar;

import com.google.android.material.appbar.AppBarLayout;


import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import xyz.fenvaria.messenger.shared.R;
import xyz.fenvaria.messenger.view.HackyViewPager;

/**
 * Holds the view references for views in activity_image_viewer.xml
 */
public final class ActivityImageViewerBinding implements ViewBinding {
    @NonNull
    private final View rootView;

    @NonNull
    public final AppBarLayout appBarLayout;

    @NonNull
    public final ImageView imageTransitionHolder;

    @NonNull
    public final Toolbar toolbar;

    @NonNull
    public final HackyViewPager viewPager;

    private ActivityImageViewerBinding(@NonNull View rootView, @NonNull AppBarLayout appBarLayout,
                                       @NonNull ImageView imageTransitionHolder, @NonNull Toolbar toolbar,
                                       @NonNull HackyViewPager viewPager) {
        this.rootView = rootView;
        this.appBarLayout = appBarLayout;
        this.imageTransitionHolder = imageTransitionHolder;
        this.toolbar = toolbar;
        this.viewPager = viewPager;
    }

    @NonNull
    public static ActivityImageViewerBinding bind(@NonNull View rootView) {
        // Leaves the block with the id of the first missing view.
        int id;
        missingId: {
            id = R.id.app_bar_layout;
            AppBarLayout appBarLayout = (AppBarLayout) ViewBindings.findChildViewById(rootView, id);
            if (appBarLayout == null) {
                break missingId;
            }

            id = R.id.image_transition_holder;
            ImageView imageTransitionHolder = (ImageView) ViewBindings.findChildViewById(rootView, id);
            if (imageTransitionHolder == null) {
                break missingId;
            }

            id = R.id.toolbar;
            Toolbar toolbar = (Toolbar) ViewBindings.findChildViewById(rootView, id);
            if (toolbar == null) {
                break missingId;
            }

            id = R.id.view_pager;
            HackyViewPager viewPager = (HackyViewPager) ViewBindings.findChildViewById(rootView, id);
            if (viewPager == null) {
                break missingId;
            }

            // rootView is stored as a plain View with no cast, so any view type can serve as the
            // root.
            return new ActivityImageViewerBinding(rootView, appBarLayout, imageTransitionHolder, toolbar, viewPager);
        }
        // id still holds the last id assigned, the one whose lookup returned null; for example, if
        // the toolbar is absent, the message names the toolbar id.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    @NonNull
    public static ActivityImageViewerBinding inflate(@NonNull LayoutInflater inflater,
                                                     @NonNull ViewGroup parent) {
        // The parent is required because the layout's views are added directly to it; there is no
        // overload that inflates without one.
        if (parent == null) {
            throw new NullPointerException("parent");
        }
        // With a non-null parent and no attach flag, LayoutInflater attaches the inflated views to
        // the parent, which then becomes the root that bind searches.
        inflater.inflate(R.layout.activity_image_viewer, parent);
        return bind(parent);
    }

    @NonNull
    public View getRoot() {
        return this.rootView;
    }
}
