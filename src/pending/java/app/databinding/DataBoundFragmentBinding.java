package app.databinding;

import android.view.View;

import androidx.databinding.ViewDataBinding;

import app.account.AccountType2;
import app.settings.AdvancedBlockItemFragment2;
import app.settings.TypeSelector;

/**
 * Base for a screen bound to an AccountType2 model and an AdvancedBlockItemListener. Both fields
 * start null, and this class assigns neither.
 */
public abstract class DataBoundFragmentBinding extends ViewDataBinding {
    public final static int layoutId = 0;
    public AccountType2 model;
    public AdvancedBlockItemFragment2.AdvancedBlockItemListener listener;

    public abstract void setScreenState(TypeSelector typeSelector);

    public abstract void setScreenModel(AccountType2 accountType2);

    public DataBoundFragmentBinding(View root, int localFieldCount, Object dataBindingComponent) {
        super(dataBindingComponent, root, localFieldCount);
    }
}
