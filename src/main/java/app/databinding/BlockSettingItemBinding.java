/*
 * Concrete binding for the settings header row. setSettingItem stores the item, marks it dirty and
 * requests a rebind; executeBindings later reads the item's description as a resource and puts it
 * into the label. Dirty bits are 0x1 for a new item and 0x2 for a full refresh, guarded by the
 * instance lock. executeBindings takes and clears them in one step, so a change that arrives
 * during binding is kept for the next pass.
 */
package app.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.databinding.DataBindingComponent;

import com.privatia.shield.more.block_settings.ui.BlockListItem.BlockListHeader;

import androidx.databinding.adapters.TextViewBindingAdapter;

public final class BlockSettingItemBinding extends BlockSettingBaseBinding {


    @NonNull
    public final TextView label;

    /**
     * Starts at -1 only until the constructor's invalidateAll replaces it with 0x2.
     */
    public long dirtyFlags = -1;

    public BlockSettingItemBinding(@NonNull View root, DataBindingComponent bindingComponent) {
        super(root, 0, bindingComponent);
        // Two view slots: index 0 is the LinearLayoutCompat root and index 1 is the label.
        final Object[] bindings = mapBindings(bindingComponent, root, 2, null, null);
        this.label = (TextView) bindings[1];
        this.label.setTag(null);
        ((LinearLayoutCompat) bindings[0]).setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Assigning instead of OR-ing drops a pending item bit, which is fine because 0x2
            // alone already forces the label to rebind.
            dirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (dirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }


    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observable fields are tracked, so outside changes never mark this binding dirty.
        return false;
    }


    @Override
    public void setSettingItem(@Nullable BlockListHeader settingItem) {
        this.settingItem = settingItem;
        synchronized (this) {
            dirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(19);
        super.requestRebind();
    }

    @Override
    public void executeBindings() {
        long dirtyFlags = 0;
        synchronized (this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        final BlockListHeader settingItem = this.settingItem;
        CharSequence getContextSettingItemDescGetContextTextSettingItemDesc = null;

        // Example: after setSettingItem the flags are 0x1, and 0x1 & 0x3 is nonzero, so the label
        // is rebound; 0x2 after invalidateAll passes the same test.
        if ((dirtyFlags & 0x3L) != 0) {


            final int settingItemDesc;
            if (settingItem != null) {
                settingItemDesc = settingItem.getDesc();
            } else {
                settingItemDesc = 0;
            }
            // getDesc is used as a string resource id and read with the root view's context
            // through getText, so styled text is kept.
            getContextSettingItemDescGetContextTextSettingItemDesc = getRoot().getContext().getText(settingItemDesc);
        }
        if ((dirtyFlags & 0x3L) != 0) {
            TextViewBindingAdapter.setText(this.label, getContextSettingItemDescGetContextTextSettingItemDesc);
        }
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // Id 19 is the only variable this layout accepts; any other id returns false so the caller
        // can tell it was not applied.
        if (19 == variableId) {
            setSettingItem((BlockListHeader) variable);
        }
        else {
            return false;
        }
        return true;
    }
}
