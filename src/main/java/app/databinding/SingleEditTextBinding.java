/*
 * Data binding for a layout with one EditText and no variables. invalidateAll sets a single
 * pending bit and requests a rebind, executeBindings clears the bit, and hasPendingBindings
 * reports whether it is set.
 */
package app.databinding;

import android.view.View;
import android.widget.EditText;

import androidx.annotation.NonNull;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

/**
 * Binding of item_edit_profile_number, which the app's DataBinderMapperImpl builds inline: one
 * EditText and no variables, so a pass only clears the dirty flags.
 */
public final class SingleEditTextBinding extends ViewDataBinding {

    @NonNull
    public final EditText editText;

    /**
     * Only bit 1 is ever set, and every read and write happens under the lock on this.
     */
    public long dirtyFlags;

    public SingleEditTextBinding(DataBindingComponent component, View root, EditText editText) {
        // The 0 is the count of observable local fields, so no field is observed and onFieldChange
        // has nothing to react to.
        super(component, root, 0);
        this.editText = editText;
    }

    @Override
    protected void executeBindings() {
        synchronized (this) {
            dirtyFlags = 0L;
        }
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            dirtyFlags = 1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            return dirtyFlags != 0L;
        }
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }
}
