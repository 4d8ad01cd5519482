/*
 * Binds one list row whose only bound view is a label that shows a description string resource
 * taken from a BlockListItem.EmptyBlockListDesc. setBlockSettings stores the item, sets a dirty
 * bit and calls requestRebind to schedule a pass. executeBindings then takes and clears the bits
 * under the lock and writes the label text. invalidateAll marks the whole binding dirty, so the
 * next pass rewrites the label whatever else changed.
 */
package app.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.privatia.shield.more.block_settings.ui.BlockListItem;

import androidx.databinding.adapters.TextViewBindingAdapter;

public final class BlockSettingsItemBinding extends BlockSettingsBinding2 {

    // views
    @NonNull
    public final TextView labelView;
    // dirty flag
    public long dirtyFlags = -1;
    /* flag mapping
        flag 0 (0x1L): blockSettings
        flag 1 (0x2L): invalidate all
    flag mapping end*/

    public BlockSettingsItemBinding(@NonNull View root, androidx.databinding.DataBindingComponent bindingComponent) {
        // 1 bindings
        this(bindingComponent, root, androidx.databinding.ViewDataBinding.mapBindings(bindingComponent,
                root, 1, null, null));
    }

    /**
     * mapBindings was asked for a single slot with no include or id table, so bindings[0] is the
     * only view available here. The invalidateAll at the end forces the first pass to set the
     * label's text.
     */
    private BlockSettingsItemBinding(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(root, 0, bindingComponent);
        this.labelView = (TextView) bindings[0];
        this.labelView.setTag(null);
        setRootTag(root);
        invalidateAll();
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
        return false;
    }

    @Override
    public void executeBindings() {
        // Copying and then zeroing the flags inside one lock means a setter running during this
        // pass sets fresh bits for the next pass instead of having them wiped.
        long dirtyFlags = 0;
        synchronized (this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        // field/expression values
        BlockListItem.EmptyBlockListDesc blockSettings = this.blockSettings;
        // dirty flag values
        boolean blockSettingsChanged = (dirtyFlags & 0x3L) != 0;
        CharSequence blockSettingsDesc;

        if (blockSettingsChanged) {
            // desc is read as a string resource id; with no item set, the label is cleared.
            int descId = blockSettings != null ? blockSettings.getDesc() : 0;
            blockSettingsDesc = blockSettings != null ? labelView.getContext().getText(descId) : null;
        } else {
            // Nothing changed here, and in that case the setText below is
            // skipped.
            blockSettingsDesc = null;
        }

        if (blockSettingsChanged) {
            TextViewBindingAdapter.setText(this.labelView, blockSettingsDesc);
        }
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            dirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public void setBlockSettings(BlockListItem.EmptyBlockListDesc blockSettings) {
        this.blockSettings = blockSettings;
        synchronized (this) {
            // OR-ing keeps an invalidate-all bit that is already pending. After invalidateAll the
            // flags read 0x2 and this setter makes them 0x3; the 0x3 mask in executeBindings
            // treats both values the same way.
            dirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(19);
        requestRebind();
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // Variable id 19 is the only one this layout accepts, and any other id returns false. A
        // value of another type fails the cast.
        if (19 == variableId) {
            setBlockSettings((BlockListItem.EmptyBlockListDesc) variable);
        }
        else {
            return false;
        }
        return true;
    }
}
