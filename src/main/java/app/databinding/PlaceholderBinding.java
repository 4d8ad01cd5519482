/*
 * Binds the loading placeholder row, which exposes no variables or views of its own.
 */
package app.databinding;

import android.view.View;

import androidx.databinding.ViewDataBinding;

public abstract class PlaceholderBinding extends ViewDataBinding    {

    public static final int ID_NONE = 0;

    public PlaceholderBinding(View root, int localFieldCount, Object bindingComponent) {
        super(bindingComponent, root, localFieldCount);
    }

    /**
     * Inflates the loading item layout through inflateInternal with the library's default binding
     * component. attachToRoot false leaves adding the view to the caller.
     */
    public static PlaceholderBinding inflate(@androidx.annotation.NonNull android.view.LayoutInflater inflater, @androidx.annotation.Nullable android.view.ViewGroup root, boolean attachToRoot) {
        return inflateInternal(inflater, com.privatia.shield.R.layout.item_loading, root, attachToRoot, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }
}
