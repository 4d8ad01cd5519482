package app.databinding;

import android.view.View;
import android.widget.EditText;

import androidx.databinding.adapters.TextViewBindingAdapter;

public final class SingleInputBindingImpl extends SingleInputBinding {

    /**
     * Starts at 0, and the constructor does not call invalidateAll(), so no pass is pending until invalidateAll() runs.
     */
    public long mDirtyFlags;

    public SingleInputBindingImpl(Object bindingComponent, View root, EditText inputField) {
        super(bindingComponent, root, inputField);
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
    public final boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    public final void executeBindings() {
        long dirtyFlags;
        synchronized (this) {
            dirtyFlags = this.mDirtyFlags;
            this.mDirtyFlags = 0L;
        }
        // Any pending bit in mask 3 sets null text on the input. This includes the pass that bit 2
        // from invalidateAll() triggers.
        if ((dirtyFlags & 3L) != 0L) {
            TextViewBindingAdapter.setText(this.inputField, null);
        }
    }

    @Override
    public final void invalidateAll() {
        synchronized (this) {
            this.mDirtyFlags = 2L;
        }
        this.requestRebind();
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        return false;
    }
}
