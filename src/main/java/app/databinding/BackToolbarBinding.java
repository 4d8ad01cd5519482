/*
 * Binds a toolbar with a back button, a title and a menu button to a BackToolbarViewModel.
 * setViewModel and invalidateAll set dirty bits and request a rebind. executeBindings then copies
 * the model's title and visible flag onto the views, and attaches the two ClickListeners only on a
 * full invalidation. Clicks come back through onItemClicked with the id each listener was built
 * with, and that method runs the model's back or menu action.
 */
package app.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.Toolbar;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import app.callback.ClickListener;

import toolbar.BackToolbarViewModel;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class BackToolbarBinding extends ToolbarBinding implements ClickListener.ClickHandler {

    /**
     * Bit 0x1 means the view model changed and 0x2 a full invalidation; 0x4 and 0x8 are set only
     * inside executeBindings to record which branch of the visible flag was taken. Starting at -1
     * marks everything dirty until invalidateAll runs.
     */
    public long mDirtyFlags = -1L;
    @NonNull
    public final ImageView backButton;
    @NonNull
    public final TextView titleText;
    @NonNull
    public final ImageView menuButton;
    public final ClickListener backListener;
    public final ClickListener menuListener;

    public BackToolbarBinding(@NonNull View root, DataBindingComponent bindingComponent) {
        // Four slots: 0 is the root Toolbar, and 1 to 3 are the back button, title and menu
        // button; there are no includes or extra id lookups.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 4, null, null));
    }

    private BackToolbarBinding(DataBindingComponent bindingComponent, View root,
            Object[] bindings) {

        super(bindingComponent, root, (Toolbar) bindings[0]);
        this.backButton = (ImageView) bindings[1];
        this.backButton.setTag(null);
        this.titleText = (TextView) bindings[2];
        this.titleText.setTag(null);
        this.menuButton = (ImageView) bindings[3];
        this.menuButton.setTag(null);
        this.toolbar.setTag(null);
        setRootTag(root);
        // listeners
        backListener = new ClickListener(this, 1);
        menuListener = new ClickListener(this, 2);
        // Marks everything dirty so the first executeBindings attaches the listeners and reads the
        // model.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void setViewModel(BackToolbarViewModel viewModel) {

        // The model field is inherited; it is stored before the dirty bit is set so the next
        // executeBindings reads the new value.
        this.viewModel = viewModel;
        synchronized (this) {
            mDirtyFlags |= 0x1L;
        }
        // 19 is the same variable id that setVariable accepts.
        notifyPropertyChanged(19);
        requestRebind();
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
            return false;
    }

    @Override
    public void executeBindings() {
        long dirtyFlags = 0;
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.String viewModelTitle = null;
        boolean viewModelVisible = false;
        int viewModelVisibleViewVISIBLEViewGONE = 0;
        BackToolbarViewModel viewModel = this.viewModel;

        // Mask 0x3 covers a new model and a full invalidation. With a null model the title stays
        // null and visible stays false, so the back button is hidden. Example: a model with
        // visible true gives View.VISIBLE, while visible false or no model gives View.GONE.
        if ((dirtyFlags & 0x3L) != 0) {

                if (viewModel != null) {
                    // read viewModel.title
                    viewModelTitle = viewModel.title;
                    // read viewModel.visible
                    viewModelVisible = viewModel.visible;
                }
            if ((dirtyFlags & 0x3L) != 0) {
                if(viewModelVisible) {
                    dirtyFlags |= 0x8L;
                }else {
                    dirtyFlags |= 0x4L;
                }
            }


            if(viewModelVisible) {
                viewModelVisibleViewVISIBLEViewGONE = View.VISIBLE;
            }else {
                viewModelVisibleViewVISIBLEViewGONE = View.GONE;
            }
        }
        // Listeners are set only on bit 0x2, so setting a new view model does not reattach them;
        // onItemClicked reads this.viewModel at click time instead.
        if ((dirtyFlags & 0x2L) != 0) {
            this.backButton.setOnClickListener(backListener);
            this.menuButton.setOnClickListener(menuListener);
        }
        if ((dirtyFlags & 0x3L) != 0) {
            this.backButton.setVisibility(viewModelVisibleViewVISIBLEViewGONE);
            // Only the back button's visibility follows the model; the menu button keeps the
            // visibility it was inflated with.
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.titleText, viewModelTitle);
        }
    }
    @Override
    public final void onItemClicked(int sourceId) {
        Function0<Unit> methodInvoke;
        // A missing model or a null action makes the click return quietly instead of throwing.
        if (sourceId == 1) {

            BackToolbarViewModel viewModel = this.viewModel;
            if (viewModel == null) {
                return;
            }
            methodInvoke = viewModel.backAction;
            if (methodInvoke == null) {
                return;
            }
            methodInvoke.invoke();
            return;
        } else if (sourceId == 2) {

            BackToolbarViewModel viewModel = this.viewModel;
            if (viewModel == null) {
                return;
            }
            methodInvoke = viewModel.menuAction;
            if (methodInvoke == null) {
                return;
            }
            methodInvoke.invoke();
            return;
        }
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // Any other id is rejected with false and leaves the binding untouched.
        if (19 == variableId) {
            setViewModel((BackToolbarViewModel) variable);
        }
        else {
            return false;
        }
        return true;
    }
}
