/*
 * Binds a toolbar's leading icon, title and trailing action icon to a ToolbarModel and routes taps
 * on the two icons to the model's callbacks. setViewModel marks bit 1 and requests a rebind, and
 * executeBindings copies the title, the action drawable and the showIcon flag into the views in
 * one pass. The model is read as plain fields, not observed, so a change inside it shows only
 * after setViewModel or invalidateAll.
 */
package app.databinding;

import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import androidx.databinding.adapters.TextViewBindingAdapter;
import app.callback.ClickListener;
import app.toolbar.ToolbarModel;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class ToolbarFragmentBindingImpl extends ToolbarFragmentBinding implements ClickListener.ClickHandler {
    /**
     * Bits: 1 model, 2 full refresh; bits 4 and 8 record showIcon only within executeBindings.
     */
    public long dirtyFlags = -1L;
    public final ImageView iconView;
    public final TextView titleView;

    public final ImageView actionIconView;

    public final ClickListener iconClickListener;
    public final ClickListener actionClickListener;

    public ToolbarFragmentBindingImpl(View view, DataBindingComponent c) {
        // No id map: all four views come from layout tags, from slot 0 (toolbar) to slot 3 (action
        // icon).
        this(view, c, ViewDataBinding.mapBindings(c, view, 4, null, null));
    }

    private ToolbarFragmentBindingImpl(View view, DataBindingComponent c, Object[] roots) {
        super(c, view, (Toolbar) roots[0]);
        iconView = (ImageView) roots[1];
        iconView.setTag(null);
        titleView = (TextView) roots[2];
        titleView.setTag(null);
        actionIconView = (ImageView) roots[3];
        actionIconView.setTag(null);
        toolbar.setTag(null);
        setRootTag(view);
        iconClickListener = new ClickListener(this, 1);
        actionClickListener = new ClickListener(this, 2);
        invalidateAll();
    }

    @Override
    public void setViewModel(ToolbarModel model) {
        viewModel = model;
        synchronized (this) {
            this.dirtyFlags |= 1L;
        }
        notifyPropertyChanged(19);
        requestRebind();
    }

    @Override
    public void executeBindings() {
        long l;
        String title;
        boolean showIcon;
        Drawable drawable;
        synchronized (this) {
            l = dirtyFlags;
            dirtyFlags = 0;
        }

        drawable = null;
        int i = 0;
        title = null;
        showIcon = false;

        ToolbarModel model = viewModel;

        // A null model leaves drawable and title null and showIcon false, which hides the leading
        // icon.
        if ((l & 3) != 0) {
            if (model != null) {
                drawable = model.actionIcon;
                title = model.title;
                showIcon = model.showIcon;
            }
            if ((l & 3) != 0) {
                if (showIcon) {
                    l |= 8;
                } else {
                    l |= 4;
                }
            }

            // 0 is View.VISIBLE and 8 is View.GONE, which also frees the icon's space in the
            // layout.
            i = showIcon ? 0 : 8;
        }
        if ((l & 2) != 0) {
            // Set only on a full refresh; the listeners read the model when a tap arrives, so a
            // new model needs no re-attach.
            iconView.setOnClickListener(iconClickListener);
            actionIconView.setOnClickListener(actionClickListener);
        }
        if ((l & 3) != 0) {
            iconView.setVisibility(i);
            TextViewBindingAdapter.setText(titleView, title);
            actionIconView.setImageDrawable(drawable);
        }
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (this.dirtyFlags == 0) {
                return false;
            }
        }
        return true;
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            dirtyFlags = 2L;
        }
        requestRebind();
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    public void onItemClicked(int id) {
        // Id 1 is the leading icon and id 2 the action icon; a missing model or callback drops the
        // tap, and other ids are ignored.
        switch (id) {
            case 1:
                ToolbarModel model = viewModel;
                if (model == null)
                    return;
                Function0<Unit> r = model.onIconClick;
                if (r == null)
                    return;
                r.invoke();
                break;
            case 2:
                ToolbarModel model2 = viewModel;
                if (model2 == null)
                    return;
                Function0<Unit> r2 = model2.onActionClick;
                if (r2 == null)
                    return;
                r2.invoke();
                break;
        }
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        if (19 == variableId) {
            setViewModel((ToolbarModel) variable);
        }
        else {
            return false;
        }
        return true;
    }
}
