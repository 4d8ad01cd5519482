/*
 * Abstract data binding for a settings section header that holds a BlockListHeader, and inflate
 * always produces the concrete BlockSettingItemBinding.
 */
package app.databinding;

import android.view.View;

import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.privatia.shield.more.block_settings.ui.BlockListItem.BlockListHeader;

public abstract class BlockSettingBaseBinding extends ViewDataBinding {

    public BlockListHeader settingItem;

    public abstract void setSettingItem(@Nullable BlockListHeader setting_item);


    /**
     * Takes root first and reorders the arguments for the base constructor, which expects the
     * component first.
     */
    public BlockSettingBaseBinding(View _root, int _localFieldCount, Object _bindingComponent) {
        super(_bindingComponent, _root, _localFieldCount);
    }

    public static BlockSettingBaseBinding inflate(android.view.LayoutInflater inflater, android.view.ViewGroup root, boolean attachToRoot) {
        // The view is inflated detached and added by hand, so root must be non-null when
        // attachToRoot is true.
        View view = inflater.inflate(com.privatia.shield.R.layout.item_advanced_blocking_item_header, root, false);
        if (attachToRoot) {
            root.addView(view);
        }
        return new BlockSettingItemBinding(view, null);
    }
}
