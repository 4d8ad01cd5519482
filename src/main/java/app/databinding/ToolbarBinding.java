/*
 * Declares a toolbar binding with a BackToolbarViewModel; it observes no fields and has no inflate
 * helper, so the view comes from a subclass or caller.
 */
package app.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.Toolbar;

import toolbar.BackToolbarViewModel;

public abstract class ToolbarBinding extends androidx.databinding.ViewDataBinding {
    @NonNull
    public final Toolbar toolbar;
    public BackToolbarViewModel viewModel;

    public ToolbarBinding(Object o, View root, Toolbar toolbar) {
        super(o, root, 0);
        this.toolbar = toolbar;
    }

    public abstract void setViewModel(BackToolbarViewModel viewModel);
}
