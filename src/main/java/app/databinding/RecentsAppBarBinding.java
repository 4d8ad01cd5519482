/*
 * Implements the recents pager binding on top of its included image toolbar. The views arrive
 * already resolved through the constructor, and this class only keeps dirty flags for the toolbar
 * link. executeBindings clears the flags and runs the toolbar's pass. invalidateAll and
 * hasPendingBindings reach through to the toolbar, and a whole-object change from the toolbar sets
 * bit 0x1.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;

import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.tabs.TabLayout;
import com.miguelcatalan.materialsearchview.MaterialSearchView;
import com.privatia.shield.R;

public final class RecentsAppBarBinding extends RecentsPagerBinding {

    /**
     * This is the slot table for the fragment_recents layout. The toolbar include hangs off slot 1
     * and lands in slot 2, and the listed ids take slots 3 to 7.
     */
    public static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes = new androidx.databinding.ViewDataBinding.IncludedLayouts(8);
    public static final SparseIntArray sViewsWithIds;

    static {
        String[] includeLayouts = new String[] {"toolbar_search_and_options"};
        int[] includeLayoutIds = new int[] {R.layout.toolbar_search_and_options};
        sIncludes.setIncludes(1, includeLayouts, new int[] {2}, includeLayoutIds);
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.content_recents_app_bar, 3);
        sViewsWithIds.put(R.id.recents_app_bar_layout, 4);
        sViewsWithIds.put(R.id.search_view, 5);
        sViewsWithIds.put(R.id.pageIndicator, 6);
        sViewsWithIds.put(R.id.RecentsPagerFragment_view_pager, 7);
    }

    // dirty flag
    public long dirtyFlags;
    /* flag mapping
        flag 0 (0x1L): toolbarBinding
        flag 1 (0x2L): invalidate all
    flag mapping end*/

    public RecentsAppBarBinding(Object bindingComponent, View root, ViewPager2 recentsPager2, CoordinatorLayout coordinatorLayout, TabLayout tabLayout,FrameLayout  frameLayout1, MaterialSearchView materialSearchView, ImageToolbarBinding imageToolbarBinding2) {
        // The superclass stores the toolbar binding, so toolbarBinding is already set when
        // setContainedBinding reads it on the next line.
        super(bindingComponent, root, recentsPager2,coordinatorLayout,  tabLayout, frameLayout1, materialSearchView,  imageToolbarBinding2);
        // tied to the included toolbar for rebinding (the null check is setContainedBinding's)
        setContainedBinding(toolbarBinding);
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (dirtyFlags != 0) {
                return true;
            }
        }
        // A pending change inside the toolbar also counts as pending here.
        if (toolbarBinding.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeToolbarBinding((ImageToolbarBinding) object, fieldId);
        }
        return false;
    }

    @Override
    public void executeBindings() {

        synchronized (this) {

            // No view here is bound from a variable, so the flags are only reset and the toolbar's
            // pass is the only work done.
            this.dirtyFlags = 0;
        }

        executeBindingsOn(this.toolbarBinding);

    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            dirtyFlags = 0x2L;
        }
        // Invalidating the toolbar as well makes the next pass rebind it fully.
        toolbarBinding.invalidateAll();
        requestRebind();
    }

    private boolean onChangeToolbarBinding(ImageToolbarBinding toolbar, int fieldId) {
        switch (fieldId) {
            case 0 :
                {
                    synchronized(this) {
                        // Only a whole-object change from the toolbar, field id 0, is recorded.
                        // Other ids return false.
                        dirtyFlags |= 0x1L;
                    }
                    return true;
                }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // No variables are declared for this layout, so every id is refused.
        return false;
    }
}
