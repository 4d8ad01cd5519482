package app.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.databinding.e_2;
import androidx.databinding.k_2;

import app.callback.ClickHandler;
import blocked.search.adapter.Listener;
import blocked.search.adapter.SearchListItem;
import com.privatia.shield.core.components.StmlButton;

/**
 * Binding for a list row button. dirtyFlags bits: 1 = view model, 2 = item listener, 4 = full
 * refresh. Only bit 4 touches the view.
 */
public final class ButtonBindingImpl extends ButtonBinding implements ClickHandler.ClickListener {
    public final ClickHandler clickListener;
    public long dirtyFlags;

    public ButtonBindingImpl(@NonNull View root, e_2 dataBindingComponent) {
        // Two slots: 0 is the root layout, 1 is the button.
        this(root, dataBindingComponent, k_2.k0(dataBindingComponent, root, 2, null, null));
    }

    private ButtonBindingImpl(@NonNull View root, e_2 dataBindingComponent, Object[] components) {
        super(dataBindingComponent, root, (StmlButton) components[1]);
        this.dirtyFlags = -1L;
        this.actionButton.setTag(null);
        ((LinearLayoutCompat) components[0]).setTag(null);
        z0(root);
        this.clickListener = new ClickHandler(this, 1);
        f0();
    }

    @Override
    public final void setItem(Listener listener) {
        // No view depends on item directly. onClick reads it when the button is tapped.
        this.item = listener;
        synchronized (this) {
            this.dirtyFlags |= 2L;
        }
        z(5);
        q0();
    }

    @Override
    public final void setViewModel(SearchListItem viewModel) {
        this.viewModel = viewModel;
        synchronized (this) {
            this.dirtyFlags |= 1L;
        }
        z(19);
        q0();
    }

    @Override
    public final void M() {
        long l;
        synchronized (this) {
            l = this.dirtyFlags;
            this.dirtyFlags = 0L;
        }
        // The listener is attached once per full refresh. Replacing viewModel or item needs no
        // rebinding, because onClick reads both.
        if ((4 & l) != 0) {
            this.actionButton.setOnClickListener(clickListener);
        }
    }

    @Override
    public final boolean Z() {
        synchronized (this) {
            return dirtyFlags != 0;
        }
    }

    @Override
    public final void f0() {
        synchronized (this) {
            this.dirtyFlags = 4L;
        }
        q0();
    }

    @Override
    public final boolean m0(int localFieldId, int fieldId, Object object) {
        return false;
    }

    @Override
    public final void onClick(int i) {
        // Both are read at click time. With no listener the tap is ignored. A null viewModel is
        // still passed to a listener that is set.
        SearchListItem searchListItem = this.viewModel;
        Listener listener = this.item;
        if (listener != null) {
            listener.onItemClick(searchListItem);
        }
    }
}
