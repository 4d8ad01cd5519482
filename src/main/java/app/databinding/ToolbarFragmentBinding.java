/*
 * Abstract binding holding a Toolbar and a ToolbarModel variable that subclasses set through
 * setViewModel; no observable local-field slots are reserved, so no field observers drive it.
 */
package app.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.Toolbar;
import androidx.databinding.ViewDataBinding;

import app.toolbar.ToolbarModel;

public abstract class ToolbarFragmentBinding extends ViewDataBinding {
    @NonNull
    public final Toolbar toolbar;
    public ToolbarModel viewModel;

    public ToolbarFragmentBinding(Object dataBindingComponent, View root, Toolbar toolbar) {
        super(dataBindingComponent, root, 0);
        this.toolbar = toolbar;
    }

    public abstract void setViewModel(ToolbarModel toolbarModel);
}
