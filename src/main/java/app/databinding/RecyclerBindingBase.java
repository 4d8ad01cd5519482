/*
 * Holds the single RecyclerView of the popup_emails layout and inflates that layout through the
 * data binding library.
 */
package app.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

public abstract class RecyclerBindingBase extends ViewDataBinding {
    public static final int sdkInt;
    @NonNull
    public final RecyclerView recyclerView;

    static {
        sdkInt = 0;
    }

    public RecyclerBindingBase(Object _bindingComponent, View _root, RecyclerView _recyclerView) {
        // Zero observable local fields, so this binding tracks no changes.
        super(_bindingComponent, _root, 0);
        this.recyclerView = _recyclerView;
    }

    @NonNull
    public static RecyclerBindingBase inflate(@NonNull android.view.LayoutInflater inflater, android.view.ViewGroup root, boolean attachToRoot) {
        // Passes a null binding component, so no custom component is supplied for adapters.
        return ViewDataBinding.inflateInternal(inflater, com.privatia.shield.R.layout.popup_emails, root, attachToRoot, null);
    }
}
