/*
 * Declares an abstract data-binding class for a lookup-pack list item, exposing a title, a
 * subtitle and a divider view and holding an item and a click listener variable. Subclasses
 * implement the two setters; inflate() builds the binding from the item layout with the default
 * binding component.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;

import app.premium.model.LookupPack;
import app.premium.LookupClickListener;
import com.privatia.shield.R;

public abstract class ConversationItemBinding extends androidx.databinding.ViewDataBinding {

    public static final int UNSET;
    @NonNull
    public final View divider;
    @NonNull
    public final TextView titleView;
    @NonNull
    public final TextView subtitleView;

    public LookupPack item;
    public LookupClickListener viewState;

    static {
        UNSET = 0;
    }

    public ConversationItemBinding(Object _bindingComponent, View _root,
                                 TextView titleView, View divider, TextView subtitleView
         ) {
        // Zero local fields: the base class tracks no observable fields for this binding.
        super(_bindingComponent, _root, 0);
        this.divider = divider;
        this.titleView = titleView;
        this.subtitleView = subtitleView;
    }

    public abstract void setViewState(LookupClickListener viewState);

    public abstract void setItem(LookupPack item);

    @NonNull
    public static ConversationItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflateInternal(inflater, R.layout.item_lookup_pack, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

}
