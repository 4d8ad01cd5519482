package app.databinding;

import android.view.View;
import android.widget.EditText;

import androidx.databinding.adapters.TextViewBindingAdapter;

/**
 * Unlike the other bindings, the constructor neither sets dirtyFlags nor calls invalidateAll(). Nothing is
 * pending until invalidateAll() runs.
 */
public final class EditTextBindingImpl extends EditTextBinding {
    public long dirtyFlags;

    public EditTextBindingImpl(Object dataBindingComponent, View root, EditText inputField) {
        super(dataBindingComponent, root, inputField);
    }

    @Override
    public final void executeBindings() {
        long l;
        synchronized (this) {
            l = this.dirtyFlags;
            this.dirtyFlags = 0L;
        }
        // Mask 3 includes bit 2, which invalidateAll() sets. Every full refresh passes null as the field's
        // text.
        if ((l & 3L) != 0L) {
            TextViewBindingAdapter.setText(this.inputField, null);
        }
    }

    @Override
    public final boolean hasPendingBindings() {
        synchronized (this) {
            return dirtyFlags != 0;
        }
    }

    @Override
    public final void invalidateAll() {
        synchronized (this) {
            this.dirtyFlags = 2L;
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
