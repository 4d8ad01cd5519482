/*
 * Declares the views of the item_recent_call layout (an icon, a photo, three text views plus a
 * footer, and an action view) and two variables, a RecentCallUi and a ClickActionWrapper. A
 * subclass supplies their setters and the binding logic, and inflate creates the binding from that
 * layout.
 */
package app.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.utils.widget.ImageFilterView;
import androidx.databinding.ViewDataBinding;

import app.blocked.nav.ClickActionWrapper;

import calllog.RecentCallUi;

public abstract class ListItemBinding extends ViewDataBinding {

    public static final int RESERVED_INDEX = 0;
    // views
    @NonNull
    public final ImageView icon;
    @NonNull
    public final ImageFilterView photo;
    @NonNull
    public final TextView titleText;
    @NonNull
    public final TextView detailText;
    @NonNull
    public final TextView categoryText;
    @NonNull
    public final ImageFilterView actionView;
    @NonNull
    public final TextView footerText;
    // variables
    public RecentCallUi listItem;
    public ClickActionWrapper viewModel;

    /**
     * The argument order differs from the field order and from the other bindings. The root comes
     * first, the two ImageFilterViews follow the text views, and the binding component is last, so
     * callers must match this exact order.
     */
    public ListItemBinding(View _root,
            ImageView icon,
            TextView titleText,
            TextView detailText,
            TextView categoryText,
            TextView footerText,
            ImageFilterView photo,
            ImageFilterView actionView,
            Object _bindingComponent) {
        // Zero observable slots are reserved in this base class.
        super(_bindingComponent, _root, RESERVED_INDEX);

        this.icon = icon;
        this.photo = photo;
        this.titleText = titleText;
        this.detailText = detailText;
        this.categoryText = categoryText;
        this.actionView = actionView;
        this.footerText = footerText;
    }


    public abstract void setListItem(RecentCallUi listItem);

    public abstract void setViewModel(ClickActionWrapper viewModel);

    public static ListItemBinding inflate(@androidx.annotation.NonNull android.view.LayoutInflater inflater, @androidx.annotation.Nullable android.view.ViewGroup root, boolean attachToRoot) {
        return inflateInternal(inflater, com.privatia.shield.R.layout.item_recent_call, root, attachToRoot, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }
}
