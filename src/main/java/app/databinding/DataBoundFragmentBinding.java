/*
 * Abstract data binding for the item_advanced_blocking row, holding an AccountType model and a
 * listener that doubles as the screen state. getScreenState casts the listener to TypeSelector, so
 * a listener of another type throws ClassCastException, and a null listener comes back as null.
 */
package app.databinding;

import android.view.View;

import androidx.databinding.ViewDataBinding;

import model.AccountType;
import app.settings.AdvancedBlockSettingsFragment;
import app.settings.TypeSelector;

public abstract class DataBoundFragmentBinding extends ViewDataBinding {
    public final static int layoutId = 0;
    public AccountType model;
    public AdvancedBlockSettingsFragment.AdvancedBlockItemListener listener;

    public abstract void setScreenState(TypeSelector typeSelector);

    public abstract void setScreenModel(AccountType accountType2);

    public AccountType getScreenModel() {
        return model;
    }

    public TypeSelector getScreenState() {
        return (TypeSelector) listener;
    }

    /** The pager's list type row (item_advanced_blocking). */
    public static DataBoundFragmentBinding inflate(android.view.LayoutInflater inflater, android.view.ViewGroup root, boolean attachToRoot) {
        // Builds the implementation directly over the inflated view with no binding component,
        // instead of going through DataBindingUtil.
        return new DataBoundFragmentBindingImpl(inflater.inflate(com.privatia.shield.R.layout.item_advanced_blocking, root, attachToRoot), null);
    }

    public DataBoundFragmentBinding(View root, int localFieldCount, Object dataBindingComponent) {
        super(dataBindingComponent, root, localFieldCount);
    }
}
