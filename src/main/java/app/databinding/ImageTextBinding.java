/*
 * Declares the binding for an advanced-blocking list row with an icon and a title, plus an
 * AdvancedBlockItemCallbacks view model and a list-item variable whose setters a concrete subclass
 * supplies.
 */
package app.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import app.settings.AdvancedBlockItemCallbacks;
import com.privatia.shield.more.block_settings.ui.BlockListItem;

public abstract class ImageTextBinding extends androidx.databinding.ViewDataBinding {
    public static final int layoutId = 0;
    @NonNull
    public final ImageView imageView;
    @NonNull
    public final TextView titleView;
    public AdvancedBlockItemCallbacks viewModel;
    public BlockListItem.ListItem listener;

    public ImageTextBinding(View root, ImageView imageView, TextView titleView, Object o) {
        // layoutId 0 is passed as the observable-field count, so nothing is observed.
        super(o, root, layoutId);
        this.imageView = imageView;
        this.titleView = titleView;
    }

    public abstract void setViewModel(AdvancedBlockItemCallbacks viewModel);

    public abstract void setListener(BlockListItem.ListItem listener);

    public static ImageTextBinding inflate(android.view.LayoutInflater inflater, android.view.ViewGroup root, boolean attachToRoot) {
        // Inflates unattached and adds the view by hand, so attachToRoot true needs a non-null
        // root; the returned binding wraps the inflated view, never root.
        View view = inflater.inflate(com.privatia.shield.R.layout.item_advanced_blocking_list_item, root, false);
        if (attachToRoot) {
            root.addView(view);
        }
        return new ImageTextBindingImpl(view, null);
    }
}
