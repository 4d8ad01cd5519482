package app.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.databinding.e_2;
import androidx.databinding.k_2;
import androidx.lifecycle.e0_2;
import androidx.recyclerview.widget.RecyclerView;

import com.privatia.shield.R;

public final class AdvancedBlockListBinding extends RecyclerBinding  {
    public static final k_2.d_2 sIncludes;
    public static final SparseIntArray sViewsWithIds;
    static {
        // One include under root slot 0: toolbar_basic lands in slot 1, and the RecyclerView id
        // maps to slot 2, filling the three slots requested from k0.
        sIncludes = new k_2.d_2(3);
        sIncludes.a(0,
            new int[] {1},
            new int[] {R.layout.toolbar_basic},
            new String[] {"toolbar_basic"});
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.FragmentAdvancedBlockItem_main_rv, 2);
    }

    public long mDirtyFlags = -1L;

    public AdvancedBlockListBinding(@NonNull View root, e_2 bindingComponent) {
        this(bindingComponent, root, k_2.k0(bindingComponent, root, 3, sIncludes, sViewsWithIds));
    }

    private AdvancedBlockListBinding(e_2 bindingComponent, View root,
            Object[] bindings) {

        // Slot 0 is the root LinearLayoutCompat, slot 1 the included ToolbarBasicBinding, slot 2
        // the RecyclerView.
        super(bindingComponent, root, (RecyclerView) bindings[2], (ToolbarBasicBinding) bindings[1]
        );
        ((LinearLayoutCompat) bindings[0]).setTag(null);
        // the included toolbar binding reports to this binding as its container
        k_2 containedBinding = this.includedLayout;
        if (containedBinding != null) {
            containedBinding.y = this;
        }
        z0(root);
        f0();
    }

    @Override
    public void f0() {
        synchronized (this) {
            mDirtyFlags = 0x2L;
        }
        // The included toolbar is fully rebound together with this binding.
        includedLayout.f0();
        q0();
    }

    @Override
    public boolean Z() {
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        // Pending work in the include counts as pending here, even with no own bits set.
        if (includedLayout.Z()) {
            return true;
        }
        return false;
    }

    @Override
    public void x0(e0_2 lifecycleOwner) {
        super.x0(lifecycleOwner);
        // Forwards the lifecycle owner so the included toolbar uses the same one.
        includedLayout.x0(lifecycleOwner);
    }

    @Override
    public boolean m0(int localFieldId, int fieldId, Object object) {
        switch (localFieldId) {
        case 0 :
            return onChangeIncludedLayout((ToolbarBasicBinding) object, fieldId);
        }
        return false;
    }
    private boolean onChangeIncludedLayout(ToolbarBasicBinding includedLayout, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }

    /**
     * No expressions of its own: flags are cleared unread and the work is handed to the include.
     */
    @Override
    public void M() {
        synchronized (this) {
            mDirtyFlags = 0;
        }
        includedLayout.N();
    }
}
