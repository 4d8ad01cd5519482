/*
 * Abstract binding for a layout with one Toolbar. A subclass binds a ToolbarItem through
 * setViewModel(), and no observed fields are tracked at this level.
 */
package app.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.Toolbar;

import toolbar.ToolbarItem;

public abstract class ToolbarBaseBinding extends androidx.databinding.ViewDataBinding {
    public ToolbarItem viewModel;
    @NonNull
    public final Toolbar toolbar;

    public ToolbarBaseBinding(Object component, View view, Toolbar toolbar) {
        super(component, view, 0);
        this.toolbar = toolbar;
    }

    public abstract void setViewModel(ToolbarItem item);
}
