/*
 * Binds a layout made of a root LinearLayoutCompat, an included toolbar_basic layout and a
 * RecyclerView, and has no variables of its own. The static tables tell mapBindings where each
 * view lands in a three-slot array. The constructor hands slots 1 and 2 to the RecyclerBinding
 * superclass. The invalidate, pending-check, lifecycle and execute calls are each forwarded to the
 * included toolbar binding, so both rebind together.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.LifecycleOwner;
import androidx.recyclerview.widget.RecyclerView;

import com.privatia.shield.R;

public final class AdvancedBlockListBinding extends RecyclerBinding  {
    public static final ViewDataBinding.IncludedLayouts sIncludes;
    public static final SparseIntArray sViewsWithIds;
    static {
        // Slot 0 is the root, slot 1 receives the included toolbar_basic binding and slot 2 the
        // RecyclerView found by the id below; the size 3 matches the count passed to mapBindings.
        sIncludes = new ViewDataBinding.IncludedLayouts(3);
        sIncludes.setIncludes(0, new String[] {"toolbar_basic"}, new int[] {1}, new int[] {R.layout.toolbar_basic});
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.FragmentAdvancedBlockItem_main_rv, 2);
    }

    /**
     * Bit 0x1 marks a change reported by the included layout and 0x2 a full invalidation; -1 keeps
     * every bit set until the constructor's invalidateAll call narrows it.
     */
    public long mDirtyFlags = -1L;

    public AdvancedBlockListBinding(@NonNull View root, DataBindingComponent bindingComponent) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
    }

    private AdvancedBlockListBinding(DataBindingComponent bindingComponent, View root,
            Object[] bindings) {

        // The casts depend on the slot layout set up in the static tables, so a changed layout
        // needs these indices changed with it.
        super(bindingComponent, root, (RecyclerView) bindings[2], (ToolbarBasicBinding) bindings[1]
        );
        ((LinearLayoutCompat) bindings[0]).setTag(null);
        // the included toolbar binding reports to this binding as its container
        ViewDataBinding containedBinding = this.includedLayout;
        if (containedBinding != null) {
            setContainedBinding(containedBinding);
        }
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            mDirtyFlags = 0x2L;
        }
        // Invalidating the included layout as well makes a full rebind refresh the toolbar too,
        // not just this binding's flags.
        includedLayout.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        // Pending work in the included toolbar counts as pending here, so a caller checking this
        // binding also sees toolbar changes.
        if (includedLayout.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public void setLifecycleOwner(LifecycleOwner lifecycleOwner) {
        super.setLifecycleOwner(lifecycleOwner);
        includedLayout.setLifecycleOwner(lifecycleOwner);
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
        case 0 :
            return onChangeIncludedLayout((ToolbarBasicBinding) object, fieldId);
        }
        return false;
    }
    private boolean onChangeIncludedLayout(ToolbarBasicBinding includedLayout, int fieldId) {
        // Only field id 0 from the included binding marks this binding dirty; any other id returns
        // false, which tells the base class no rebind is needed.
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }

    @Override
    public void executeBindings() {
        // The flags are cleared without being read because the only work is rebinding the include;
        // executeBindingsOn runs the toolbar binding's pending bindings.
        synchronized (this) {
            mDirtyFlags = 0;
        }
        executeBindingsOn(includedLayout);
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // No variable ids are accepted, so every setVariable call reports false.
        return false;
    }
}
