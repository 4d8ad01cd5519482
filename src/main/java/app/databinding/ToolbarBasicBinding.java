/*
 * Abstract binding for the toolbar_basic layout, holding its Toolbar and a FilterOptionItem
 * variable; a subclass supplies setViewModel.
 */
package app.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.Toolbar;
import androidx.databinding.ViewDataBinding;

import filter.FilterOptionItem;

public abstract class ToolbarBasicBinding extends ViewDataBinding {

    public static final int RESERVED_INDEX = 0;
    // views
    @NonNull
    public final Toolbar toolbar;
    // variables
    public FilterOptionItem viewModel;

    public ToolbarBasicBinding(Object _bindingComponent, View _root,
            Toolbar toolbar) {
        // Passes zero observable field slots, so this class itself tracks no LiveData.
        super(_bindingComponent, _root, 0);
        this.toolbar = toolbar;
    }


    public abstract void setViewModel(FilterOptionItem viewModel);
}
