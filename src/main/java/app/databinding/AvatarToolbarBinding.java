/*
 * Base binding for a layout with an avatar image and a toolbar, carrying a HeaderViewModel that a
 * subclass applies through setViewModel.
 */
package app.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.utils.widget.ImageFilterView;

import header.HeaderViewModel;

public abstract class AvatarToolbarBinding extends androidx.databinding.ViewDataBinding {

    @NonNull
    public final ImageFilterView avatarView;
    @NonNull
    public final Toolbar toolbar;
    public HeaderViewModel viewModel;

    public AvatarToolbarBinding(Object bindingComponent, View root, ImageFilterView avatarView, Toolbar toolbar) {
        // 0 local observable fields: this binding tracks no LiveData or observable objects itself.
        super(bindingComponent, root, 0);
        this.avatarView = avatarView;
        this.toolbar = toolbar;
    }

    public abstract void setViewModel(HeaderViewModel viewModel);
}
