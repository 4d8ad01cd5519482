/*
 * Abstract data binding for one row of lookup results, built from the item_lookup_result layout.
 * It exposes five views and two bound variables, a SearchListItem contact and a Listener action,
 * whose setters a concrete subclass implements.
 */
package app.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.utils.widget.ImageFilterView;
import androidx.databinding.ViewDataBinding;

import blocked.search.adapter.Listener;
import blocked.search.adapter.SearchListItem;

public abstract class AvatarItemBinding extends ViewDataBinding {

    public SearchListItem contact;

    public Listener action;

    public abstract void setAction(@Nullable Listener action);

    public abstract void setContact(@Nullable SearchListItem contact);


    @NonNull
    public final ImageView avatar;


    @NonNull
    public final ImageFilterView badge;


    @NonNull
    public final ImageView icon;


    @NonNull
    public final TextView subtitle;


    @NonNull
    public final TextView title;

    /**
     * Arguments run avatar, badge, title, icon, subtitle, which is not the order the fields are
     * declared in, so callers must follow this signature rather than the field list.
     */
    public AvatarItemBinding(Object _bindingComponent, View _root,
                             ImageView avatar, ImageFilterView badge,
                             TextView title, ImageView icon, TextView subtitle) {
        // No observed local fields are reserved, so the base class tracks no child binding or
        // observable here.
        super(_bindingComponent, _root, 0);
        this.avatar = avatar;
        this.badge = badge;
        this.title = title;
        this.icon = icon;
        this.subtitle = subtitle;
    }


    public static AvatarItemBinding inflate(@androidx.annotation.NonNull android.view.LayoutInflater inflater, @androidx.annotation.Nullable android.view.ViewGroup root, boolean attachToRoot) {
        return inflateInternal(inflater, com.privatia.shield.R.layout.item_lookup_result, root, attachToRoot, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }
}
