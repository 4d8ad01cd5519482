/*
 * Abstract data binding base whose inflate builds the item_not_found_in_lookup layout through the
 * library's default component.
 */
package app.databinding;

import android.view.View;

import androidx.databinding.ViewDataBinding;

public abstract class ViewBindingBase extends ViewDataBinding {

    /**
     * Takes root first and reorders the arguments for the base constructor, which expects the
     * component first.
     */
    public ViewBindingBase(View _root, int _localFieldCount,
                           Object _bindingComponent) {

        super(_bindingComponent, _root, _localFieldCount);
    }


    public static ViewBindingBase inflate(@androidx.annotation.NonNull android.view.LayoutInflater inflater, @androidx.annotation.Nullable android.view.ViewGroup root, boolean attachToRoot) {
        return inflateInternal(inflater, com.privatia.shield.R.layout.item_not_found_in_lookup, root, attachToRoot, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }
}
