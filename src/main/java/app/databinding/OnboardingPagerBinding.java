/*
 * Binds the onboarding pager layout, which has no variables. It locates the ViewPager2 and the
 * root, hands the pager to the parent binding and clears the root's binding tag. executeBindings
 * only clears the dirty bits, and setVariable rejects every id.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewpager2.widget.ViewPager2;

import com.privatia.shield.R;

public final class OnboardingPagerBinding extends ViewPagerDataBinding {
    /**
     * Maps the pager's view id to slot 1 of the bindings array, so mapBindings finds that view by
     * id rather than by binding tag.
     */
    public static final SparseIntArray VIEW_INDEXES = new SparseIntArray();
    public long dirtyFlags = -1L;

    static {
        VIEW_INDEXES.put(R.id.OnboardingPagerFragment_view_pager, 1);
    }

    public OnboardingPagerBinding(@NonNull View view, androidx.databinding.DataBindingComponent component) {
        this(view, component, androidx.databinding.ViewDataBinding.mapBindings(component, view, 2, null, VIEW_INDEXES));
    }

    private OnboardingPagerBinding(View view, androidx.databinding.DataBindingComponent component, Object[] bindings) {
        // Slot 1 is the pager; slot 0 is the root ConstraintLayout, whose layout tag is cleared
        // next so that the marker does not stay on the view.
        super(component, view, (ViewPager2) bindings[1]);
        ((ConstraintLayout) bindings[0]).setTag(null);
        setRootTag(view);
        invalidateAll();
    }

    @Override
    public final void executeBindings() {
        synchronized (this) {
            dirtyFlags = 0L;
        }
    }

    @Override
    public final boolean hasPendingBindings() {
        synchronized (this) {
            if (dirtyFlags == 0L) {
                return false;
            }
        }
        return true;
    }

    @Override
    public final void invalidateAll() {
        synchronized (this) {
            dirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public final boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        return false;
    }
}
