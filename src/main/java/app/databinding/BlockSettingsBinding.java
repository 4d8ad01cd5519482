/*
 * Holds the icon and title views of an advanced-blocking country row, plus the item callbacks and
 * the country entry that a subclass binds to them. inflate is the way in: it inflates the row
 * layout and wraps it in ItemAdvancedBlockingItemBindingImpl.
 */
package app.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

import app.settings.AdvancedBlockItemCallbacks;

import com.privatia.shield.more.block_settings.ui.BlockListItem;

public abstract class BlockSettingsBinding extends ViewDataBinding    {
    public static final int ID_NONE = 0;
@NonNull
    public final android.widget.ImageView iconView;
@NonNull
    public final TextView titleView;
public BlockSettingsBinding(android.view.View root, ImageView iconView, TextView titleView,
 Object bindingComponent        )    {
        // A local field count of zero means this binding watches no observable fields of its own.
        super(bindingComponent, root, 0);
        this.iconView = iconView;
        this.titleView = titleView;
    }
public abstract void setViewModel(AdvancedBlockItemCallbacks viewModel);
public abstract void setListener(BlockListItem.Country listener);
public AdvancedBlockItemCallbacks viewModel;
public BlockListItem.Country listener;

    /**
     * With attachToRoot false, root only supplies layout params and the row is not added to it,
     * which lets a list adapter add the row itself. The binding component passed along is null.
     */
    public static BlockSettingsBinding inflate(android.view.LayoutInflater inflater, android.view.ViewGroup root, boolean attachToRoot) {
        return new ItemAdvancedBlockingItemBindingImpl(inflater.inflate(com.privatia.shield.R.layout.item_advanced_blocking_country_item, root, attachToRoot), null);
    }
}
