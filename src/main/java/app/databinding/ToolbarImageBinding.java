/*
 * Abstract base for a toolbar layout with an icon. It holds the toolbar, the icon view and the
 * view model that a subclass binds. The views arrive through the constructor already found.
 * setViewModel and every view update are left to subclasses such as ToolbarTitleBinding.
 */
package app.databinding;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.Toolbar;
import androidx.databinding.ViewDataBinding;

import component.ToolbarViewModel;

public abstract class ToolbarImageBinding extends ViewDataBinding    {
    public ToolbarViewModel viewModel;
public static final int ID_NONE = 0;
@NonNull
    public final ImageView iconView;
@NonNull
    public final androidx.appcompat.widget.Toolbar toolbar;
public ToolbarImageBinding(Object bindingComponent, android.view.View root, ImageView iconView,
 Toolbar toolbar        )    {
        // A local field count of zero means no observable fields are tracked.
        super(bindingComponent, root, 0);
        this.iconView = iconView;
        this.toolbar = toolbar;
    }
public abstract void setViewModel(ToolbarViewModel viewModel);
}
