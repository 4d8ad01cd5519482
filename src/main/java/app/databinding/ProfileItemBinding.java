/*
 * Abstract data binding for the item_filter_record row. It holds the row's icon, avatar, name,
 * chevron and value views plus two variables, itemListener of type SearchListItem.FilterItem and
 * callback of type Listener, each set through its abstract setter. No observable local-field slots
 * are reserved. inflate uses inflateInternal with DataBindingUtil's default component, and the
 * library picks the concrete class from the layout id.
 */
package app.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.utils.widget.ImageFilterView;
import androidx.databinding.ViewDataBinding;

import blocked.search.adapter.Listener;
import blocked.search.adapter.SearchListItem;

public abstract class ProfileItemBinding extends ViewDataBinding {
    @NonNull
    public final ImageView icon;
    @NonNull
    public final ImageFilterView avatar;
    @NonNull
    public final TextView nameText;
    @NonNull
    public final ImageView chevron;
    @NonNull
    public final TextView valueText;
    public static final int layoutId = 0;
    public SearchListItem.FilterItem itemListener;
    public Listener callback;

    public ProfileItemBinding(Object dataBindingComponent, View root, ImageView icon, ImageFilterView avatar, TextView nameText, ImageView chevron, TextView valueText) {
        // Zero slots means subclasses cannot register observable fields, so rows refresh through
        // their setters or invalidateAll.
        super(dataBindingComponent, root, 0);
        this.icon = icon;
        this.avatar = avatar;
        this.nameText = nameText;
        this.chevron = chevron;
        this.valueText = valueText;
    }

    public abstract void setCallback(Listener listener);

    public abstract void setItemListener(SearchListItem.FilterItem filterItem);

    public static ProfileItemBinding inflate(@androidx.annotation.NonNull android.view.LayoutInflater inflater, @androidx.annotation.Nullable android.view.ViewGroup root, boolean attachToRoot) {
        return inflateInternal(inflater, com.privatia.shield.R.layout.item_filter_record, root, attachToRoot, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }
}
