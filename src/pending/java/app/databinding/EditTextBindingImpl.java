package app.databinding;

import android.view.View;
import android.widget.EditText;

import app.adapters.TextBindingAdapters;

/**
 * Unlike the other bindings, the constructor neither sets dirtyFlags nor calls f0(). Nothing is
 * pending until f0() runs.
 */
public final class EditTextBindingImpl extends EditTextBinding {
    public long dirtyFlags;

    public EditTextBindingImpl(Object dataBindingComponent, View root, EditText inputField) {
        super(dataBindingComponent, root, inputField);
    }

    @Override
    public final void M() {
        long l;
        synchronized (this) {
            l = this.dirtyFlags;
            this.dirtyFlags = 0L;
        }
        // Mask 3 includes bit 2, which f0() sets. Every full refresh passes null as the field's
        // text.
        if ((l & 3L) != 0L) {
            TextBindingAdapters.setText(this.inputField, null);
        }
    }

    @Override
    public final boolean Z() {
        synchronized (this) {
            return dirtyFlags != 0;
        }
    }

    @Override
    public final void f0() {
        synchronized (this) {
            this.dirtyFlags = 2L;
        }
        q0();
    }

    @Override
    public final boolean m0(int localFieldId, int fieldId, Object object) {
        return false;
    }
}
