/*
 * Abstract data binding for the item_try_premium layout. The constructor keeps the action button,
 * and inflate builds a concrete instance from the layout resource. Subclasses implement setItem
 * and setViewModel, which store a Listener and a SearchListItem for the layout's expressions.
 */
package app.databinding;

import android.view.View;

import androidx.annotation.NonNull;

import com.privatia.shield.core.components.StmlButton;

import blocked.search.adapter.Listener;
import blocked.search.adapter.SearchListItem;

/**
 * Holds one action button. item and viewModel stay null until the abstract setters assign them.
 */
public abstract class ItemTryPremiumBinding extends androidx.databinding.ViewDataBinding {

    public static final int DEFAULT_FLAG = 0;
    @NonNull
    public final StmlButton actionButton;
    public Listener item;
    public SearchListItem viewModel;

    public ItemTryPremiumBinding(Object bindingComponent, View root, StmlButton actionButton) {
        // The 0 is the count of observed local fields, so no field change can mark this binding
        // dirty.
        super(bindingComponent, root, 0);
        this.actionButton = actionButton;
    }

    public abstract void setItem(Listener item);

    public abstract void setViewModel(SearchListItem viewModel);

    public static ItemTryPremiumBinding inflate(@androidx.annotation.NonNull android.view.LayoutInflater inflater, @androidx.annotation.Nullable android.view.ViewGroup root, boolean attachToRoot) {
        // Uses DataBindingUtil's default component, which stays null unless the app has set one.
        return inflateInternal(inflater, com.privatia.shield.R.layout.item_try_premium, root, attachToRoot, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }
}
