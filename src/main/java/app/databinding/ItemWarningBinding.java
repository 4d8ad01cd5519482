/*
 * Binding for a warning item layout that may have several root views. It finds the title, body and
 * action button across all roots and tags each root with this binding. It has no variables, so a
 * bind pass only clears the dirty flag.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.databinding.DataBindingComponent;


import com.privatia.shield.R;

public final class ItemWarningBinding extends ActionBinding {
    public static final SparseIntArray viewIds = new SparseIntArray();
    public long dirtyFlags = -1L;

    static {
        viewIds.put(R.id.itemWarning_title, 1);
        viewIds.put(R.id.itemWarning_body, 2);
        // Slot 0 is the root layout, found by its layout tag; slots 1 to 3 are found by these ids.
        viewIds.put(R.id.itemWarning_action_btn, 3);
    }

    public ItemWarningBinding(DataBindingComponent component, @NonNull View[] roots) {
        this(component, roots, mapViews(component, roots));
    }

    private ItemWarningBinding(DataBindingComponent component, @NonNull View[] roots, Object[] binds) {
        super(component, roots[0], (Button) binds[3], (TextView) binds[2], (TextView) binds[1]);
        ((LinearLayoutCompat) binds[0]).setTag(null);
        for (View c : roots) {
            // Every root is tagged, not just the first, so any of them leads back to this binding.
            c.setTag(androidx.databinding.library.R.id.dataBinding, this);
        }
        invalidateAll();
    }

    // Collects the bound views of every root view into one array
    private static Object[] mapViews(DataBindingComponent c, @NonNull View[] r) {
        SparseIntArray s = ItemWarningBinding.viewIds;
        // Four slots: slot 0 for the root layout and slots 1 to 3 from viewIds.
        return mapBindings(c, r, 4, null, s);
    }

    @Override
    public void executeBindings() {
        synchronized (this) {
            // There is nothing to bind; clearing the flag is what makes hasPendingBindings return
            // false afterwards.
            this.dirtyFlags = 0;
        }
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (this.dirtyFlags == 0) {
                return false;
            }
        }
        return true;
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            this.dirtyFlags = 1;
        }
        requestRebind();
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // No variables are declared, so every id is rejected.
        return false;
    }
}
