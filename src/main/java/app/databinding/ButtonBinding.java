/*
 * Declares the binding for a search-list row with one button, a listener and the row's item.
 * ButtonLayoutBinding supplies the setters and the click handling.
 */
package app.databinding;

import android.view.View;

import androidx.annotation.NonNull;

import blocked.search.adapter.Listener;
import blocked.search.adapter.SearchListItem;
import com.privatia.shield.core.components.StmlButton;

public abstract class ButtonBinding extends androidx.databinding.ViewDataBinding {
    /**
     * Passed to the base constructor as its observable-field count, so this binding observes no
     * LiveData or observable fields.
     */
    public static final int layoutId = 0;
    @NonNull
    public final StmlButton button;
    public Listener listener;
    public SearchListItem item;

    public ButtonBinding(Object o, View root, StmlButton button) {
        super(o, root, layoutId);
        this.button = button;
    }

    public abstract void setListener(Listener listener);

    public abstract void setItem(SearchListItem item);

    public static ButtonBinding inflate(@androidx.annotation.NonNull android.view.LayoutInflater inflater, @androidx.annotation.Nullable android.view.ViewGroup root, boolean attachToRoot) {
        // inflateInternal resolves the concrete binding for this layout through the default
        // DataBindingComponent.
        return inflateInternal(inflater, com.privatia.shield.R.layout.item_not_found_try_premium_view_holder, root, attachToRoot, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }
}
