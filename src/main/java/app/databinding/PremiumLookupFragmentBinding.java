/*
 * Abstract data binding for fragment_premium_lookup that holds the binding of an included search
 * toolbar; it reserves one local-field slot, which subclasses use to watch that included binding.
 */
package app.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

public abstract class PremiumLookupFragmentBinding extends ViewDataBinding {
    @NonNull
    public final ToolbarEditBinding toolbarSearch;
    public static final int layoutId = 0;

    public PremiumLookupFragmentBinding(Object dataBindingComponent, View root, ToolbarEditBinding toolbarSearch) {
        super(dataBindingComponent, root, 1);
        this.toolbarSearch = toolbarSearch;
    }

    @NonNull
    public static PremiumLookupFragmentBinding inflate(@NonNull android.view.LayoutInflater inflater, android.view.ViewGroup root, boolean attachToRoot) {
        // DataBindingUtil picks the implementation for the layout, and the generic result is cast
        // to this type.
        return androidx.databinding.DataBindingUtil.inflate(inflater, com.privatia.shield.R.layout.fragment_premium_lookup, root, attachToRoot);
    }
}
