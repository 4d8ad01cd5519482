/*
 * Concrete binding for a clickable detail row. It shows an email taken from a DialogModel, shows
 * or hides an icon by an enabled flag and, on click, hands the callback to the item's onClick
 * function. Each setter ORs its own dirty bit and requests a rebind. executeBindings reads and
 * clears the bits under the instance lock, then updates only the views those bits touch. The bits
 * are 0x1 callback, 0x2 item, 0x4 enabled and 0x8 full refresh. The item has no view of its own
 * and is read only when the row is clicked.
 */
package app.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.databinding.DataBindingComponent;

import androidx.databinding.adapters.TextViewBindingAdapter;
import app.callback.ClickListener;
import app.model.DialogModel;
import app.emailpopup.ClickListenerHolder;

public final class ItemDetailBinding extends ConfigItemBinding implements ClickListener.ClickHandler {


    @NonNull
    public final LinearLayout container;


    @NonNull
    public final ImageView icon;
    public final ClickListener clickHandler;
    public long dirtyFlags = -1;

    public ItemDetailBinding(@NonNull View root, DataBindingComponent bindingComponent) {
        // Four slots: 0 is the root, 1 the container, 2 the icon and 3 the label, which is handed
        // to the parent as its label view.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4, null, null));
    }

    // Takes the views mapped once by the public constructor.
    private ItemDetailBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, (TextView) bindings[3]);
        this.container = (LinearLayout) bindings[1];
        this.container.setTag(null);
        this.icon = (ImageView) bindings[2];
        this.icon.setTag(null);
        this.labelView.setTag(null);
        ((LinearLayoutCompat) bindings[0]).setTag(null);
        setRootTag(root);
        // One handler with source id 1 serves the container and is reused on every rebind.
        this.clickHandler = new ClickListener(this, 1);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Assigned rather than OR-ed, since 8 on its own already passes every mask below.
            dirtyFlags = 8;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (dirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }


    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }


    @Override
    public void setEnabled(@Nullable Boolean enabled) {
        this.enabled = enabled;
        synchronized (this) {
            dirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(28);
        super.requestRebind();
    }

    @Override
    public void setItem(@Nullable ClickListenerHolder item) {
        this.item = item;
        synchronized (this) {
            dirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(17);
        super.requestRebind();
    }

    @Override
    public void setCallback(@Nullable DialogModel callback) {
        this.callback = callback;
        synchronized (this) {
            dirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(19);
        super.requestRebind();
    }


    @Override
    public void executeBindings() {
        long dirtyFlags = 0;
        synchronized (this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        final DialogModel callback = this.callback;
        String labelTextUtilTextsString = null;
        final Boolean enabled = this.enabled;
        int enabledViewVISIBLEViewINVISIBLE = 0;
        // 0x9 means the callback changed or a full refresh is due; a null callback leaves the
        // label text null.
        if ((dirtyFlags & 0x9L) != 0) {


            if (callback != null) {
                labelTextUtilTextsString = callback.getEmail();
            }
        }
        if ((dirtyFlags & 0xcL) != 0) {


            // safeUnbox turns a null Boolean into false, so an unset enabled flag hides the icon.
            final boolean enabledBoolean = safeUnbox(enabled);
            if ((dirtyFlags & 0xcL) != 0) {
                if (enabledBoolean) {
                    dirtyFlags |= 0x20L;
                } else {
                    dirtyFlags |= 0x10L;
                }
            }


            // Example: setEnabled(false) leaves the flags at 0x4; 0x4 & 0xc is nonzero, so the
            // icon becomes INVISIBLE, which keeps its space in the layout instead of collapsing
            // it.
            enabledViewVISIBLEViewINVISIBLE = enabledBoolean ? View.VISIBLE : View.INVISIBLE;
        }
        if ((dirtyFlags & 0x9L) != 0) {
            TextViewBindingAdapter.setText(this.labelView, labelTextUtilTextsString);
        }
        // Only a full refresh attaches the listener, and the constructor triggers that once.
        if ((dirtyFlags & 0x8L) != 0) {
            this.container.setOnClickListener(this.clickHandler);
        }
        if ((dirtyFlags & 0xcL) != 0) {
            this.icon.setVisibility(enabledViewVISIBLEViewINVISIBLE);
        }
    }


    @Override
    public void onItemClicked(int sourceId) {


        final DialogModel callback = this.callback;
        final ClickListenerHolder item = this.item;
        // Despite their names, both flags are true when the value is present. The click acts only
        // if callback and item are both set.
        final boolean dataBindingRootNull = callback != null;
        final boolean itemNull = item != null;
        if (dataBindingRootNull) {
            if (itemNull) {
                item.getOnClick().invoke(callback);
            }
        }
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // Ids 28, 17 and 19 map to enabled, item and callback; any other id returns false.
        if (28 == variableId) {
            setEnabled((Boolean) variable);
        }
        else if (17 == variableId) {
            setItem((ClickListenerHolder) variable);
        }
        else if (19 == variableId) {
            setCallback((DialogModel) variable);
        }
        else {
            return false;
        }
        return true;
    }
}
