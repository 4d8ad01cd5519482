/*
 * Binds a clickable row to an AccountType model and a selection listener: the row's text comes
 * from the model's titleRes, and a tap hands the model to the listener. setScreenModel and
 * setScreenState mark bits in dirtyFlags and request a rebind, and executeBindings applies them
 * from a locked snapshot. setVariable sends ids 19 and 5 to those two setters.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import model.AccountType;
import androidx.databinding.adapters.TextViewBindingAdapter;
import app.callback.ClickListener;
import app.settings.AdvancedBlockSettingsFragment;
import app.settings.TypeSelector;

import com.privatia.shield.R;

public final class DataBoundFragmentBindingImpl extends DataBoundFragmentBinding implements ClickListener.ClickHandler {
    public static final SparseIntArray viewIds = new SparseIntArray();
    /**
     * Bits: 1 model, 2 listener, 4 full refresh from invalidateAll.
     */
    public long dirtyFlags = -1L;
    public final LinearLayout rootLayout;

    public final TextView titleView;

    public final ClickListener rootClickListener;
    static {
        // The arrow image is the only view found by id; slots 0 and 1 come from layout tags.
        viewIds.put(R.id.RecentCallItem_category_arrow_detail, 2);
    }

    public DataBoundFragmentBindingImpl(@NonNull View view, DataBindingComponent bindingComponent) {
        this(view, bindingComponent, ViewDataBinding.mapBindings(bindingComponent, view, 3, null, viewIds));
    }

    private DataBoundFragmentBindingImpl(View view, DataBindingComponent bindingComponent, Object[] objArr) {
        // 0 local fields, which is why onFieldChange always returns false.
        super(view, 0, bindingComponent);
        final ImageView arrowDetailView = (ImageView) objArr[2];
        rootLayout = (LinearLayout) objArr[0];
        rootLayout.setTag(null);
        titleView = (TextView) objArr[1];
        titleView.setTag(null);
        setRootTag(view);
        rootClickListener = new ClickListener(this, 1);
        invalidateAll();
    }

    @Override
    public final void setScreenState(TypeSelector uiState) {
        this.listener = uiState;
        synchronized (this) {
            // No view reads bit 2; the listener is looked up when a tap arrives, so this bit only
            // keeps hasPendingBindings true until the next bind.
            this.dirtyFlags |= 2;
        }
        notifyPropertyChanged(5);
        requestRebind();
    }

    @Override
    public final void setScreenModel(AccountType model) {
        this.model = model;
        synchronized (this) {
            this.dirtyFlags |= 1;
        }
        notifyPropertyChanged(19);
        requestRebind();
    }

    @Override
    public final void executeBindings() {
        long dirty;
        synchronized (this) {
            dirty = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        CharSequence textstr;
        AccountType model = this.model;

        // Mask 5 means model or full refresh. A null model or a titleRes of 0 gives null text
        // without a resource lookup, since getText(0) would throw Resources.NotFoundException.
        if ((dirty & 5) != 0) {
            int titleRes = model != null ? model.titleRes : 0;
            textstr = titleRes != 0 ? getRoot().getContext().getText(titleRes) : null;
        } else {
            textstr = null;
        }

        if ((dirty & 4) != 0) {
            // Attached once per full refresh; the listener object stays the same for the binding's
            // whole life.
            rootLayout.setOnClickListener(rootClickListener);
        }

        if ((dirty & 5) != 0) {
            TextViewBindingAdapter.setText(titleView, textstr);
        }
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            return this.dirtyFlags != 0;
        }
    }

    @Override
    public void onItemClicked(int i) {
        // Reads the current model and listener when the tap arrives. A null model is still passed
        // on, and a null listener drops the tap.
        AccountType model = this.model;

        AdvancedBlockSettingsFragment.AdvancedBlockItemListener listener = this.listener;
        if (listener != null) {
            listener.onItemSelected(model);
        }
    }

    @Override
    public final void invalidateAll() {
        synchronized (this) {
            this.dirtyFlags = 4;
        }
        requestRebind();
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object obj, int fieldId) {
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        if (5 == variableId) {
            setScreenState((TypeSelector) variable);
        }
        else if (19 == variableId) {
            setScreenModel((AccountType) variable);
        }
        else {
            return false;
        }
        return true;
    }
}
