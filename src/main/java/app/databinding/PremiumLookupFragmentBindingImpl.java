/*
 * Binds the premium lookup screen, whose only bound content is an included toolbar_search layout;
 * this binding updates no views of its own and takes no variables. It acts as a container:
 * invalidateAll and hasPendingBindings pass through to the included binding, and executeBindings
 * forwards to it through executeBindingsOn. Its own dirty bits, 1 for a change in the included
 * binding and 2 for a full refresh, are cleared on each pass without selecting any views to
 * update.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.privatia.shield.R;

public final class PremiumLookupFragmentBindingImpl extends PremiumLookupFragmentBinding {
    public static final ViewDataBinding.IncludedLayouts includes;
    public static final SparseIntArray viewIdMap;
    public long dirtyFlags;

    static {
        String[] strArr = new String[]{"toolbar_search"};
        includes = new ViewDataBinding.IncludedLayouts(3);
        // The include tagged toolbar_search under view 0 lands in slot 1 and is built from
        // R.layout.toolbar_search; 3 is the total slot count.
        includes.setIncludes(0, strArr, new int[]{1}, new int[]{R.layout.toolbar_search});
        viewIdMap = new SparseIntArray();
        // The RecyclerView is found by id into slot 2 and is only read locally in the constructor.
        viewIdMap.put(R.id.PremiumLookupFragment_result_rv, 2);
    }

    public PremiumLookupFragmentBindingImpl(@NonNull View root, DataBindingComponent dataBindingComponent) {
        this(root, dataBindingComponent, ViewDataBinding.mapBindings(dataBindingComponent, root, 3, includes, viewIdMap));
    }

    private PremiumLookupFragmentBindingImpl(@NonNull View root, DataBindingComponent dataBindingComponent, Object[] components) {
        super(dataBindingComponent, root, (ToolbarEditBinding) components[1]);
        this.dirtyFlags = -1L;
        RecyclerView recyclerView = (RecyclerView) components[2];
        ((LinearLayoutCompat) components[0]).setTag(null);
        // Registers this binding as the container of the included toolbar.
        ViewDataBinding includedBinding = this.toolbarSearch;
        if (includedBinding != null) {
            setContainedBinding(includedBinding);
        }
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public final void executeBindings() {
        // Clears only its own flags, then runs the included binding through executeBindingsOn, which tracks its own
        // state.
        synchronized (this) {
            this.dirtyFlags = 0L;
        }
        executeBindingsOn(this.toolbarSearch);
    }

    @Override
    public final boolean hasPendingBindings() {
        synchronized (this) {
            if (dirtyFlags != 0) {
                return true;
            }
        }
        return this.toolbarSearch.hasPendingBindings();
    }

    @Override
    public final void invalidateAll() {
        synchronized (this) {
            this.dirtyFlags = 2L;
        }
        // Invalidating the included binding as well makes the next pass redraw the toolbar too.
        this.toolbarSearch.invalidateAll();
        requestRebind();
    }

    @Override
    public final boolean onFieldChange(int localFieldId, Object value, int fieldId) {
        switch (localFieldId) {
            case 0:
                return onChangeToolbarSearch((ToolbarEditBinding) value, fieldId);
            default:
                return false;
        }
    }

    private boolean onChangeToolbarSearch(ToolbarEditBinding toolbarSearch, int fieldId) {
        // Only field id 0 counts; other ids return false, so no rebind is scheduled.
        if (fieldId != 0) {
            return false;
        }
        synchronized (this) {
            this.dirtyFlags |= 1L;
        }
        return true;
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // No variables are declared, so every id is rejected.
        return false;
    }
}
