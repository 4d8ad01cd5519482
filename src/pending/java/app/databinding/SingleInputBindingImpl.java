package app.databinding;

import android.view.View;
import android.widget.EditText;

import adapters.TextBindingAdapters;

public final class SingleInputBindingImpl extends SingleInputBinding {

    /**
     * Starts at 0, and the constructor does not call f0(), so no pass is pending until f0() runs.
     */
    public long mDirtyFlags;

    public SingleInputBindingImpl(Object bindingComponent, View root, EditText inputField) {
        super(bindingComponent, root, inputField);
    }

    @Override
    public final boolean Z() {
        synchronized (this) {
            if (this.mDirtyFlags == 0L) {
                return false;
            }
        }
        return true;
    }

    @Override
    public final boolean m0(int localFieldId, int fieldId, Object object) {
        return false;
    }

    @Override
    public final void M() {
        long dirtyFlags;
        synchronized (this) {
            dirtyFlags = this.mDirtyFlags;
            this.mDirtyFlags = 0L;
        }
        // Any pending bit in mask 3 sets null text on the input. This includes the pass that bit 2
        // from f0() triggers.
        if ((dirtyFlags & 3L) != 0L) {
            TextBindingAdapters.setText(this.inputField, null);
        }
    }

    @Override
    public final void f0() {
        synchronized (this) {
            this.mDirtyFlags = 2L;
        }
        this.q0();
    }
}
