/*
 * Wraps a popup layout whose only exposed view is the recycler at slot 3, passed on to
 * RecyclerBindingBase. mapBindings fills four slots: slot 0 is the root CoordinatorLayout found by
 * its tag, and slots 1–3 come from viewIdMap by view id.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.privatia.shield.R;

/**
 * Binds a popup around a recycler view. Nothing is observed, so executeBindings() only clears pending bits and
 * m0 always returns false.
 */
public final class ExpListPopupBinding extends RecyclerBindingBase {

    public static final SparseIntArray viewIdMap = new SparseIntArray();

    /**
     * Starts as all ones; the constructor's invalidateAll() replaces it with bit 1.
     */
    public long dirtyFlags = -1L;

    public ExpListPopupBinding(@NonNull View rootView, androidx.databinding.DataBindingComponent bindingComponent) {
        // The slot count of 4 is the highest viewIdMap index plus one.
        this(bindingComponent, rootView, androidx.databinding.ViewDataBinding.mapBindings(bindingComponent, rootView, 4, null, viewIdMap));
    }

    private ExpListPopupBinding(androidx.databinding.DataBindingComponent bindingComponent, View rootView, Object[] bindings) {
        super(bindingComponent, rootView, (RecyclerView) bindings[3]);
        ((CoordinatorLayout) bindings[0]).setTag(null);
        // Stores this binding on the root view so DataBindingUtil.getBinding on the root finds it.
        setRootTag(rootView);
        invalidateAll();
    }

    static {
        viewIdMap.put(R.id.lstExpList, 1);
        viewIdMap.put(R.id.PopupEmailsMain_main_tv, 2);
        viewIdMap.put(R.id.PopupEmails_main_rv, 3);
    }

    @Override
    public final void executeBindings() {
        synchronized (this) {
            this.dirtyFlags = 0L;
        }
    }

    @Override
    public final void invalidateAll() {
        synchronized (this) {
            // Bit 1 marks the initial pass. With no bound expressions, it only makes hasPendingBindings() report
            // pending work until executeBindings() runs.
            this.dirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public final boolean hasPendingBindings() {
        synchronized (this) {
            if (dirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public final boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    /**
     * Every variable id returns false, so a caller using the generic setVariable path learns that
     * this layout accepts no variables.
     */
    @Override
    public boolean setVariable(int variableId, Object variable) {
        return false;
    }
}
