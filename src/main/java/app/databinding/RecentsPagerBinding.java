/*
 * Declares the binding for the fragment_recents layout, holding a coordinator layout, a frame, a
 * ViewPager2, a search view, a tab layout and the included image toolbar binding. Subclasses
 * receive these views through the constructor. inflate creates an instance through inflateInternal
 * with the default binding component.
 */
package app.databinding;

import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.tabs.TabLayout;
import com.miguelcatalan.materialsearchview.MaterialSearchView;

public abstract class RecentsPagerBinding extends androidx.databinding.ViewDataBinding {

    public final static int recentsLayoutCount = 0;


    // views
    @NonNull
    public final CoordinatorLayout contentCoordinator;
    @NonNull
    public final FrameLayout recentsFrame;
    @NonNull
    public final ViewPager2 recentsPager;
    @NonNull
    public final com.miguelcatalan.materialsearchview.MaterialSearchView searchView;
    @NonNull
    public final com.google.android.material.tabs.TabLayout recentsTabs;
    @NonNull
    public final ImageToolbarBinding toolbarBinding;

    /**
     * Parameters are matched by position, and their order differs from the field declarations.
     * Callers pass the pager, coordinator, tabs, frame and search view, then the toolbar.
     */
    public RecentsPagerBinding(Object bindingComponent, View root,
            ViewPager2 recentsPager, CoordinatorLayout contentCoordinator,
            TabLayout recentsTabs, FrameLayout recentsFrame,
            com.miguelcatalan.materialsearchview.MaterialSearchView searchView,
            ImageToolbarBinding toolbarBinding) {
        // The count of 1 declares one observable local field to the base class.
        super(bindingComponent, root, 1);
        this.recentsPager = recentsPager;
        this.contentCoordinator = contentCoordinator;
        this.recentsTabs = recentsTabs;
        this.recentsFrame = recentsFrame;
        this.searchView = searchView;
        this.toolbarBinding = toolbarBinding;
    }

    public static RecentsPagerBinding inflate(@NonNull android.view.LayoutInflater inflater, android.view.ViewGroup root, boolean attachToRoot) {
        return inflateInternal(inflater, com.privatia.shield.R.layout.fragment_recents, root, attachToRoot, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }
}
