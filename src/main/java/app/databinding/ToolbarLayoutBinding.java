/*
 * Binds a toolbar's title text and close button to a FilterOptionItem. The item's text fills
 * titleView, its visible flag shows or hides closeButton, and a click on closeButton runs the
 * item's onClick function. No LiveData is observed, so only setViewModel or invalidateAll mark
 * work, and executeBindings applies it.
 */
package app.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.Toolbar;
import androidx.databinding.DataBindingComponent;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

import androidx.databinding.adapters.TextViewBindingAdapter;
import app.callback.ClickListener;
import filter.FilterOptionItem;

public final class ToolbarLayoutBinding extends ToolbarBasicBinding implements ClickListener.ClickHandler {

    /**
     * Bits: 0x1 view model replaced, 0x2 full rebind; executeBindings adds 0x4 or 0x8 to its local
     * copy only. The field holds -1 until invalidateAll.
     */
    public long dirtyFlags = -1L;

    @NonNull
    public final ImageView closeButton;

    @NonNull
    public final TextView titleView;

    public final ClickListener clickCallback;

    public ToolbarLayoutBinding(@NonNull final View view, final DataBindingComponent bindingComponent) {
        // Three slots: 0 the Toolbar passed to the superclass, 1 closeButton, 2 titleView.
        this(view, bindingComponent, mapBindings(bindingComponent, view, 3, null, null));
    }

    private ToolbarLayoutBinding(View view, DataBindingComponent bindingComponent, Object[] bindings) {
        super(bindingComponent, view, (Toolbar) bindings[0]);
        this.closeButton = (ImageView) bindings[1];
        this.closeButton.setTag(null);
        this.titleView = (TextView) bindings[2];
        this.titleView.setTag(null);
        toolbar.setTag(null);

        setRootTag(view);
        // Created before invalidateAll so the first pass attaches a non-null listener.
        this.clickCallback = new ClickListener(this, 1);
        invalidateAll();
    }

    @Override
    public final void invalidateAll() {
        synchronized (this) {
            // 0x2 lies in mask 0x3, so a full pass rereads the item and also reattaches the
            // listener.
            dirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public final void setViewModel(FilterOptionItem Variable) {
        this.viewModel = Variable;
        synchronized (this) {
            // The item's fields are read directly rather than observed. A later change to text or
            // visible on the same object shows only after another setViewModel or invalidateAll.
            dirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(19);
        requestRebind();
    }

    @Override
    public final boolean hasPendingBindings() {
        synchronized (this) {
            return dirtyFlags != 0;
        }
    }

    @Override
    public final boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    public final void executeBindings() {
        long dirtyFlags = 0;
        synchronized (this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }

        FilterOptionItem viewModel = this.viewModel;

        String titleText = null;
        int closeButtonVisibility = 0;
        if ((dirtyFlags & 0x3L) != 0L) {
            // With a null item the title becomes null and the close button GONE.
            titleText = viewModel != null ? viewModel.text : null;
            boolean closeButtonVisible = viewModel != null ? viewModel.visible : false;

            if ((dirtyFlags & 0x3L) != 0L) {
                if (closeButtonVisible) {
                    dirtyFlags |= 0x8L;
                } else {
                    dirtyFlags |= 0x4L;
                }
            }
            // Example: visible true gives View.VISIBLE, and false gives View.GONE, which also
            // removes the button from layout.
            closeButtonVisibility = closeButtonVisible ? View.VISIBLE : View.GONE;
        }
        // The click listener is attached only on a full rebind.
        if ((dirtyFlags & 0x2L) != 0L) {
            this.closeButton.setOnClickListener(clickCallback);
        }
        if ((dirtyFlags & 0x3L) != 0L) {
            this.closeButton.setVisibility(closeButtonVisibility);
            TextViewBindingAdapter.setText(this.titleView, titleText);
        }
    }

    @Override
    public final void onItemClicked(int callbackId) {
        // callbackId is not checked because only callback id 1 exists. A null item or null onClick
        // makes the click do nothing.
        FilterOptionItem viewModel = this.viewModel;

        if (viewModel != null) {

            Function0<Unit> onClick = viewModel.onClick;

            if (onClick != null) {
                onClick.invoke();
            }
        }
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // Only id 19 is accepted; a value of another type throws ClassCastException, and other ids
        // return false.
        if (19 == variableId) {
            setViewModel((FilterOptionItem) variable);
        }
        else {
            return false;
        }
        return true;
    }
}
