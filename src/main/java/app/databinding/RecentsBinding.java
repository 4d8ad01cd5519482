/*
 * Concrete binding for the recents pager screen. It maps the coordinator, tabs, search view and
 * pager, and owns the binding of an included search-and-options toolbar. It binds no variables of
 * its own, so its dirty bits only record a full refresh (0x2) or a toolbar change (0x1).
 * executeBindings just clears them and flushes the toolbar.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.tabs.TabLayout;
import com.miguelcatalan.materialsearchview.MaterialSearchView;
import com.privatia.shield.R;

public final class RecentsBinding extends HomeTabsBinding {


    @NonNull
    public final FrameLayout root;
    public static final ViewDataBinding.IncludedLayouts INCLUDE_SEARCH;
    public static final SparseIntArray idViews;

    static {
        INCLUDE_SEARCH =
                new ViewDataBinding.IncludedLayouts(7);
        // Layout slot 1, the FrameLayout, includes toolbar_search_and_options as slot 2.
        INCLUDE_SEARCH.setIncludes(1, new String[]{"toolbar_search_and_options"}, new int[]{2}, new int[]{R.layout.toolbar_search_and_options});
        idViews = new SparseIntArray();
        // Slots 3 to 6 are found by id; slot 3 gets no field here.
        idViews.put(R.id.app_bar_layout, 3);
        idViews.put(R.id.search_view, 4);
        idViews.put(R.id.pageIndicator, 5);
        idViews.put(R.id.RecentsPagerFragment_view_pager, 6);
    }

    public long dirtyFlags = -1;

    public RecentsBinding(@NonNull View root, DataBindingComponent bindingComponent) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 7, INCLUDE_SEARCH, idViews));
    }

    // Takes the views mapped once by the public constructor.
    private RecentsBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Slots 6, 0, 5, 4 and 2 feed the parent's pager, coordinator, tabs, search view and
        // toolbar, in the order HomeTabsBinding expects.
        super(bindingComponent, root, (ViewPager2) bindings[6],
                (CoordinatorLayout) bindings[0], (TabLayout) bindings[5], (MaterialSearchView) bindings[4], (ImageToolbarBinding) bindings[2]
        );
        this.coordinator.setTag(null);
        this.root = (FrameLayout) bindings[1];
        this.root.setTag(null);
        // Registers the toolbar as a contained binding so it is tied to this one.
        setContainedBinding(this.toolbar);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            dirtyFlags = 0x2L;
        }
        // The toolbar is invalidated too, so a full refresh reaches the included layout.
        toolbar.invalidateAll();
        super.requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (dirtyFlags != 0) {
                return true;
            }
        }
        if (toolbar.hasPendingBindings()) {
            return true;
        }
        return false;
    }


    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0:
                return onChangeToolbar((ImageToolbarBinding) object, fieldId);
        }
        return false;
    }

    private boolean onChangeToolbar(ImageToolbarBinding Toolbar
            , int fieldId) {
        // Only toolbar field id 0 sets bit 0x1; other ids are not handled.
        if (fieldId == 0) {
            synchronized (this) {
                dirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }


    @Override
    public void executeBindings() {
        synchronized (this) {
            // The bits are simply discarded because no view here depends on them; only the toolbar
            // has work to run.
            dirtyFlags = 0;
        }
        executeBindingsOn(toolbar);
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // This layout declares no variables, so every id is rejected.
        return false;
    }
}
