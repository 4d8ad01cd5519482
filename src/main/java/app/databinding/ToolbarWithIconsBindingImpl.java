/*
 * Binds a toolbar with a back icon, a title and a menu icon to a ToolbarItem. The item's title and
 * its back and menu visibility flags are copied to the views, and clicks run the item's
 * onBackClick or onMenuClick functions. setViewModel sets bit 1 and invalidateAll sets bit 2;
 * either one refreshes the views in executeBindings, but only bit 2 attaches the two
 * ClickListeners. onItemClicked reads the current view model at click time, so a later
 * setViewModel redirects clicks without attaching the listeners again.
 */
package app.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.Toolbar;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

import androidx.databinding.adapters.TextViewBindingAdapter;
import app.callback.ClickListener;
import toolbar.ToolbarItem;

public final class ToolbarWithIconsBindingImpl extends ToolbarBaseBinding implements ClickListener.ClickHandler {

    public final ClickListener mCallback5;
    public final ClickListener mCallback6;
    public long mDirtyFlags = -1L;
    @NonNull
    public final ImageView backIcon;
    @NonNull
    public final TextView titleText;
    @NonNull
    public final ImageView menuIcon;

    public ToolbarWithIconsBindingImpl(@NonNull View view, androidx.databinding.DataBindingComponent bindingComponent) {
        // Four slots: the Toolbar root at 0, the back icon at 1, the title at 2 and the menu icon
        // at 3.
        this(bindingComponent, view, androidx.databinding.ViewDataBinding.mapBindings(bindingComponent, view, 4, null, null));
    }

    private ToolbarWithIconsBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View view, Object[] bindings) {
        super(bindingComponent, view, (Toolbar) bindings[0]);
        this.backIcon = (ImageView) bindings[1];
        this.backIcon.setTag(null);
        this.titleText = (TextView) bindings[2];
        this.titleText.setTag(null);
        this.menuIcon = (ImageView) bindings[3];
        this.menuIcon.setTag(null);
        this.toolbar.setTag(null);
        this.setRootTag(view);
        // The menu icon gets ID 2 and the back icon ID 1, matching the branches of onItemClicked.
        this.mCallback6 = new ClickListener(this, 2);
        this.mCallback5 = new ClickListener(this, 1);
        this.invalidateAll();
    }

    @Override
    public final void setViewModel(ToolbarItem viewModel) {
        this.viewModel = viewModel;
        synchronized (this) {
            this.mDirtyFlags |= 1L;
        }
        // 19 is the variable ID that setVariable routes here.
        this.notifyPropertyChanged(19);
        this.requestRebind();
    }

    /**
     * Always returns false, so in this class only setViewModel and invalidateAll() set dirty bits.
     */
    @Override
    public final boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    public final void executeBindings() {
        long dirtyFlags;
        synchronized (this) {
            dirtyFlags = this.mDirtyFlags;
            this.mDirtyFlags = 0L;
        }
        ToolbarItem item = this.viewModel;
        // Mask 3 is set by setViewModel or invalidateAll, the only two sources of dirty bits here.
        long itemFlags = dirtyFlags & 3L;
        int backVisibility = 0;
        String title = null;
        int menuVisibility = 0;
        if (itemFlags != 0L) {
            boolean backVisible;
            boolean menuVisible;
            // A null item leaves the title null and hides both icons.
            if (item != null) {
                title = item.title;
                backVisible = item.backVisible;
                menuVisible = item.menuVisible;
            } else {
                menuVisible = false;
                backVisible = false;
            }
            if (itemFlags != 0L) {
                dirtyFlags |= backVisible ? 32L : 16L;
            }
            if ((dirtyFlags & 3L) != 0L) {
                dirtyFlags |= menuVisible ? 8L : 4L;
            }
            // 0 is View.VISIBLE and 8 is View.GONE; for example, backVisible true and menuVisible
            // false shows the back icon and hides the menu icon.
            backVisibility = backVisible ? 0 : 8;
            menuVisibility = menuVisible ? 0 : 8;
        }
        // Only invalidateAll sets bit 2, so a setViewModel call alone does not reattach the
        // listeners.
        if ((dirtyFlags & 2L) != 0L) {
            this.backIcon.setOnClickListener(this.mCallback5);
            this.menuIcon.setOnClickListener(this.mCallback6);
        }
        // A null title clears the text view.
        if ((dirtyFlags & 3L) != 0L) {
            this.backIcon.setVisibility(backVisibility);
            TextViewBindingAdapter.setText(this.titleText, title);
            this.menuIcon.setVisibility(menuVisibility);
        }
    }

    @Override
    public final boolean hasPendingBindings() {
        synchronized (this) {
            if (this.mDirtyFlags == 0L) {
                return false;
            }
        }
        return true;
    }

    @Override
    public final void onItemClicked(int sourceId) {
        Function0<Unit> action;
        // Unknown IDs return at once; a null item or a null action also returns without invoking
        // anything.
        if (sourceId != 1) {
            if (sourceId != 2) {
                return;
            }
            ToolbarItem item = this.viewModel;
            if (item == null) {
                return;
            }
            action = item.onMenuClick;
            if (action == null) {
                return;
            }
        } else {
            ToolbarItem item = this.viewModel;
            if (item == null) {
                return;
            }
            action = item.onBackClick;
            if (action == null) {
                return;
            }
        }
        action.invoke();
    }

    @Override
    public final void invalidateAll() {
        synchronized (this) {
            // Assigns instead of OR-ing, but bit 2 is inside mask 3, so a view model set earlier
            // is still applied in the next pass.
            this.mDirtyFlags = 2L;
        }
        this.requestRebind();
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // Other IDs return false; a value that is not a ToolbarItem makes the cast throw
        // ClassCastException.
        if (19 == variableId) {
            setViewModel((ToolbarItem) variable);
        }
        else {
            return false;
        }
        return true;
    }
}
