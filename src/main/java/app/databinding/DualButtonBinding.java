/*
 * Base binding for the remove-account dialog layout, holding a positive MaterialButton, a negative
 * StmlButton and a RemoveAccountDialogActions listener. The concrete class stores the listener in
 * setViewState, and getViewState reads the same field, so both methods see one value.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;

import com.google.android.material.button.MaterialButton;
import com.privatia.shield.R;
import com.privatia.shield.core.components.StmlButton;

import account.RemoveAccountDialogFragment.RemoveAccountDialogActions;

public abstract class DualButtonBinding extends androidx.databinding.ViewDataBinding {

    public static final int DEFAULT_FLAG = 0;
    @NonNull
    public final MaterialButton positiveButton;
    @NonNull
    public final StmlButton negativeButton;
    public RemoveAccountDialogActions listener;

    public DualButtonBinding(Object bindingComponent, View root, MaterialButton positiveButton, StmlButton negativeButton) {
        super(bindingComponent, root, 0);
        this.positiveButton = positiveButton;
        this.negativeButton = negativeButton;
    }

    public abstract void setViewState(RemoveAccountDialogActions viewState);

    /**
     * Returns null until a listener has been stored, for example before setViewState is first
     * called.
     */
    @Nullable
    public RemoveAccountDialogActions getViewState() {
        return listener;
    }

    @NonNull
    public static DualButtonBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        // Inflates dialog_remove_account with the default component; attachToRoot decides whether
        // the view is added to root.
        return inflateInternal(inflater, R.layout.dialog_remove_account, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
}
