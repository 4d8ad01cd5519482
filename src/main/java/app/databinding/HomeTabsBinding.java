/*
 * Abstract data binding for a tabbed home screen. It exposes a ViewPager2, its CoordinatorLayout,
 * a TabLayout, a MaterialSearchView and an included image toolbar binding. inflate builds it from
 * the pager_fragment_stml_style layout through the library's default component. A subclass such as
 * RecentsBinding maps the views and passes them to the constructor.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.databinding.ViewDataBinding;
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.tabs.TabLayout;
import com.miguelcatalan.materialsearchview.MaterialSearchView;
import com.privatia.shield.R;

public abstract class HomeTabsBinding extends ViewDataBinding {

    @NonNull
    public final ViewPager2 pager;

    @NonNull
    public final CoordinatorLayout coordinator;


    @NonNull
    public final TabLayout tabs;

    @NonNull
    public final MaterialSearchView searchView;


    @NonNull
    public final ImageToolbarBinding toolbar;

    /**
     * The order is pager, coordinator, tabs, searchView, toolbar, which subclasses must follow
     * when they hand over their mapped views.
     */
    public HomeTabsBinding(Object _bindingComponent, View _root,
                           ViewPager2 pager, CoordinatorLayout coordinator, TabLayout tabs,
                           MaterialSearchView searchView, ImageToolbarBinding toolbar) {
        // One observed local field slot is reserved. RecentsBinding uses it for the toolbar in
        // onFieldChange.
        super(_bindingComponent, _root, 1);
        this.pager = pager;
        this.coordinator = coordinator;
        this.tabs = tabs;
        this.searchView = searchView;
        this.toolbar = toolbar;
    }

    @NonNull
    public static HomeTabsBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflateInternal(inflater, R.layout.pager_fragment_stml_style, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
}
