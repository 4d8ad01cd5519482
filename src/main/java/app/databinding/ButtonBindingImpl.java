/*
 * Concrete binding for a layout whose root is a LinearLayoutCompat holding one StmlButton;
 * onItemClicked passes the stored SearchListItem to the stored Listener. setItem and setViewModel
 * store their variable, mark dirty bit 2 or 1 and request a rebind, but executeBindings acts only
 * on bit 4, which invalidateAll sets, to attach the click listener. Clicks therefore use whatever
 * item and viewModel are stored at click time, not values captured at bind time.
 */
package app.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import app.callback.ClickListener;
import blocked.search.adapter.Listener;
import blocked.search.adapter.SearchListItem;
import com.privatia.shield.core.components.StmlButton;

public final class ButtonBindingImpl extends ItemTryPremiumBinding implements ClickListener.ClickHandler {
    public final ClickListener clickListener;
    public long dirtyFlags;

    public ButtonBindingImpl(@NonNull View root, DataBindingComponent dataBindingComponent) {
        // Two binding slots are mapped from the view tree, index 0 the root layout and index 1 the
        // button, both found by binding tags since no id map is given.
        this(root, dataBindingComponent, ViewDataBinding.mapBindings(dataBindingComponent, root, 2, null, null));
    }

    private ButtonBindingImpl(@NonNull View root, DataBindingComponent dataBindingComponent, Object[] components) {
        super(dataBindingComponent, root, (StmlButton) components[1]);
        this.dirtyFlags = -1L;
        this.actionButton.setTag(null);
        ((LinearLayoutCompat) components[0]).setTag(null);
        setRootTag(root);
        // Created before invalidateAll so the listener exists when the first executeBindings
        // attaches it.
        this.clickListener = new ClickListener(this, 1);
        invalidateAll();
    }

    @Override
    public final void setItem(Listener listener) {
        this.item = listener;
        synchronized (this) {
            this.dirtyFlags |= 2L;
        }
        notifyPropertyChanged(5);
        requestRebind();
    }

    @Override
    public final void setViewModel(SearchListItem viewModel) {
        this.viewModel = viewModel;
        synchronized (this) {
            this.dirtyFlags |= 1L;
        }
        notifyPropertyChanged(19);
        requestRebind();
    }

    @Override
    public final void executeBindings() {
        long l;
        synchronized (this) {
            l = this.dirtyFlags;
            this.dirtyFlags = 0L;
        }
        if ((4 & l) != 0) {
            this.actionButton.setOnClickListener(clickListener);
        }
    }

    @Override
    public final boolean hasPendingBindings() {
        synchronized (this) {
            return dirtyFlags != 0;
        }
    }

    @Override
    public final void invalidateAll() {
        synchronized (this) {
            this.dirtyFlags = 4L;
        }
        requestRebind();
    }

    @Override
    public final boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    public final void onItemClicked(int i) {
        // The viewModel may be null here and is passed on as is; only a null listener stops the
        // call.
        SearchListItem searchListItem = this.viewModel;
        Listener listener = this.item;
        if (listener != null) {
            listener.onItemClick(searchListItem);
        }
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        if (5 == variableId) {
            setItem((Listener) variable);
        }
        else if (19 == variableId) {
            setViewModel((SearchListItem) variable);
        }
        else {
            return false;
        }
        return true;
    }
}
