/*
 * Binds a toolbar with a title text and a clickable icon to a ToolbarViewModel. setViewModel
 * stores the model, sets bit 1 and requests a rebind. executeBindings copies the model's title
 * into the title view and, on a full refresh (bit 2), attaches the icon's click handler. A click
 * then runs the current model's onClick.
 */
package app.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.Toolbar;
import androidx.databinding.DataBindingComponent;

import androidx.databinding.adapters.TextViewBindingAdapter;
import app.callback.ClickListener;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

import component.ToolbarViewModel;

public final class ToolbarTitleBinding extends ToolbarImageBinding implements ClickListener.ClickHandler    {
    @NonNull
    public final TextView titleView;
    public final ClickListener clickListener;
    /**
     * Bit 1 is a new view model and bit 2 a full refresh. The -1 start value is replaced by 2 when
     * the constructor calls invalidateAll.
     */
    public long dirtyFlags = -1L;
    public ToolbarTitleBinding(@NonNull View root, DataBindingComponent bindingComponent)    {
        // There are three slots: 0 is the toolbar, 1 the title text and 2 the icon.
        this(root, bindingComponent, mapBindings(bindingComponent, root, 3, null, null));
    }
    private ToolbarTitleBinding(View root, DataBindingComponent bindingComponent, Object[] bindings)    {
        super(bindingComponent, root, (ImageView) bindings[2], (Toolbar) bindings[0]);
        this.titleView = (TextView) bindings[1];
        this.titleView.setTag(null);
        this.iconView.setTag(null);
        this.toolbar.setTag(null);
        setRootTag(root);
        // Source id 1 is the only id, and onItemClicked does not check it.
        this.clickListener = new ClickListener(this, 1);
        invalidateAll();
    }
@Override  public final void setViewModel(ToolbarViewModel viewModel)                {
        this.viewModel = viewModel;
        synchronized (this)     {
            dirtyFlags |= 1;
        }
        notifyPropertyChanged(19);
        super.requestRebind();
    }
/**
 * The title is read once per rebind. A later change to the model's title shows only after
 * setViewModel or invalidateAll runs.
 */
@Override  public final void executeBindings()    {
        long dirtyFlags;
        synchronized (this)     {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        ToolbarViewModel viewModel = this.viewModel;
        java.lang.String title = null;
if ((dirtyFlags & 3) != 0)        {
// A null view model leaves the title null, and that null is passed to the title view.
if(viewModel != null)                {
title = viewModel.title;
                }
        }
if ((dirtyFlags & 3) != 0)        {
TextViewBindingAdapter.setText(this.titleView, title);
        }
// Only the full refresh attaches the listener. onItemClicked reads the model at click time, so a
// new model needs no new listener.
if ((dirtyFlags & 2) != 0)        {
            this.iconView.setOnClickListener(this.clickListener);
        }
    }
@Override  public final boolean hasPendingBindings()    {
        synchronized (this)     {
            if (this.dirtyFlags != 0)  {  return true;  }
        }
        return false;
    }
@Override  public final void invalidateAll()    {
        synchronized (this)     {
                this.dirtyFlags = 2;
        }
        super.requestRebind();
    }
@Override  public final boolean onFieldChange(int localFieldId, Object object, int fieldId)    {
        return false;
    }
/**
 * Reads viewModel and its onClick at click time. When either one is null, the click does nothing.
 */
@Override  public final void onItemClicked(int sourceId)    {
        ToolbarViewModel viewModel = this.viewModel;
if(viewModel != null)            {
Function0<Unit> onClick = viewModel.onClick;
if(onClick != null)                {
                    onClick.invoke();
                }
        }
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // Id 19 is the id setViewModel passes to notifyPropertyChanged. Other ids return false.
        if (19 == variableId) {
            setViewModel((ToolbarViewModel) variable);
        }
        else {
            return false;
        }
        return true;
    }
}
