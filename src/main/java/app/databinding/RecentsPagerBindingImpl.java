/*
 * Concrete binding for the pager layout. It locates the root LinearLayout, the tab layout and the
 * ViewPager2 and binds no values. executeBindings() only clears the dirty flags, and setVariable
 * accepts no ID.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.tabs.TabLayout;
import com.privatia.shield.R;

public final class RecentsPagerBindingImpl extends RecentsPagerBinding2 {

    /**
     * Slot 1 is the page indicator, cast to TabLayout, and slot 2 the ViewPager2; mapBindings
     * finds these views by layout ID.
     */
    public static final SparseIntArray sViewsWithIds = new SparseIntArray();
    public long mDirtyFlags = -1L;

    static {
        sViewsWithIds.put(R.id.pageIndicator, 1);
        sViewsWithIds.put(R.id.RecentsPagerFragment_view_pager, 2);
    }

    public RecentsPagerBindingImpl(@NonNull View view, androidx.databinding.DataBindingComponent bindingComponent) {
        // Three slots: the root at 0 plus the two IDs from sViewsWithIds.
        this(bindingComponent, view, androidx.databinding.ViewDataBinding.mapBindings(bindingComponent, view, 3, null, sViewsWithIds));
    }

    private RecentsPagerBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View view, Object[] bindings) {
        // The pager comes from slot 2 and the tab layout from slot 1, in the order the base
        // constructor's parameters expect.
        super(bindingComponent, view, (ViewPager2) bindings[2], (TabLayout) bindings[1]);
        LinearLayout rootLayout = (LinearLayout) bindings[0];
        rootLayout.setTag(null);
        this.setRootTag(view);
        this.invalidateAll();
    }

    @Override
    public final boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    public final void executeBindings() {
        synchronized (this) {
            // With no values to bind, the pass only clears the flags, so hasPendingBindings() then
            // reports false.
            this.mDirtyFlags = 0L;
        }
    }

    @Override
    public final boolean hasPendingBindings() {
        synchronized (this) {
            if (this.mDirtyFlags == 0L) {
                return false;
            }
        }
        return true;
    }

    @Override
    public final void invalidateAll() {
        // 1 makes hasPendingBindings() report pending work until the next executeBindings() call clears it.
        synchronized (this) {
            this.mDirtyFlags = 1L;
        }
        this.requestRebind();
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // No variable ID is accepted, so every call reports false.
        return false;
    }
}
