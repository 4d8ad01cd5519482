/*
 * Declares an abstract data-binding class with one EmptyBlockListDesc variable, blockSettings,
 * which subclasses assign through setBlockSettings(). The static inflate() inflates the empty
 * block-list description item layout and wraps the view in a BlockSettingsItemBinding with no
 * binding component.
 */
package app.databinding;

import android.view.View;

import com.privatia.shield.more.block_settings.ui.BlockListItem.EmptyBlockListDesc;

public abstract class BlockSettingsBinding2 extends androidx.databinding.ViewDataBinding {

    public static final int UNSET;

    public EmptyBlockListDesc blockSettings;

    static {
        UNSET = 0;
    }

    public BlockSettingsBinding2(View _root, int _localFieldCount, Object _bindingComponent) {
        super(_bindingComponent, _root, _localFieldCount);
    }

    public abstract void setBlockSettings(EmptyBlockListDesc blockSettings);


    public static BlockSettingsBinding2 inflate(android.view.LayoutInflater inflater, android.view.ViewGroup root, boolean attachToRoot) {
        // The view is inflated unattached and added to root by hand only when attachToRoot is
        // true, so that case needs a non-null root.
        View view = inflater.inflate(com.privatia.shield.R.layout.item_advanced_blocking_item_empty_block_list_desc, root, false);
        if (attachToRoot) {
            root.addView(view);
        }
        return new BlockSettingsItemBinding(view, null);
    }
}
