/*
 * Binds the search-list button row: the button gets its click listener once, and each click hands
 * the current item to the current listener. setItem and setListener only store values and mark
 * bits, because both are read at click time rather than pushed into views. Pending work is tracked
 * in dirtyFlags, which executeBindings() snapshots and clears.
 */
package app.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.LinearLayoutCompat;

import app.callback.ClickListener;
import blocked.search.adapter.Listener;
import blocked.search.adapter.SearchListItem;
import com.privatia.shield.core.components.StmlButton;

public final class ButtonLayoutBinding extends ButtonBinding implements ClickListener.ClickHandler {

    // Bit 0: item, bit 1: listener, bit 2: initial binding
    public long dirtyFlags = -1L;
    /**
     * Built once with this binding as handler and id 1. onItemClicked ignores the id, so every
     * click on the button takes the same path.
     */
    public final ClickListener mCallback2;

    public ButtonLayoutBinding(@NonNull View rootView, androidx.databinding.DataBindingComponent bindingComponent) {
        // Two slots: index 0 is the root LinearLayoutCompat and index 1 the button, both found
        // through the layout's binding tags.
        this(bindingComponent, rootView, androidx.databinding.ViewDataBinding.mapBindings(bindingComponent, rootView, 2, null, null));
    }

    private ButtonLayoutBinding(androidx.databinding.DataBindingComponent bindingComponent, View rootView, Object[] bindings) {
        super(bindingComponent, rootView, (StmlButton) bindings[1]);
        this.button.setTag(null);
        ((LinearLayoutCompat) bindings[0]).setTag(null);
        setRootTag(rootView);
        // listeners
        mCallback2 = new ClickListener(this, 1);
        // Replaces the all-ones start value with bit 2 alone, so the first executeBindings()
        // attaches the click listener.
        invalidateAll();
    }

    @Override
    public final void setListener(Listener callback) {
        this.listener = callback;
        synchronized (this) {
            dirtyFlags |= 0x2L;
        }
        // Id 5 is the same id setVariable routes to setListener; id 19 likewise pairs with
        // setItem.
        notifyPropertyChanged(5);
        requestRebind();
    }

    @Override
    public final void setItem(SearchListItem item) {
        this.item = item;
        synchronized (this) {
            dirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(19);
        requestRebind();
    }

    @Override
    public final void executeBindings() {
        long dirtyFlags;
        synchronized (this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0L;
        }
        // The item and listener bits are cleared here but change no view; only the initial pass
        // has work to do.
        if ((dirtyFlags & 0x4L) != 0) {
            this.button.setOnClickListener(this.mCallback2);
        }
    }

    @Override
    public final void onItemClicked(int sourceId) {
        SearchListItem item = this.item;
        boolean listenerJavaLangObjectNull = false;
        Listener listener = this.listener;

        // A null listener makes the click a no-op, while a null item is still passed on to a
        // listener that exists.
        listenerJavaLangObjectNull = (listener) != (null);
        if (listenerJavaLangObjectNull) {
            listener.onItemClick(item);
        }
    }

    @Override
    public final void invalidateAll() {
        synchronized (this) {
            this.dirtyFlags = 0x4L;
        }
        requestRebind();
    }

    @Override
    public final boolean hasPendingBindings() {
        synchronized (this) {
            if (dirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public final boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        if (5 == variableId) {
            setListener((Listener) variable);
        }
        else if (19 == variableId) {
            setItem((SearchListItem) variable);
        }
        else {
            return false;
        }
        return true;
    }
}
