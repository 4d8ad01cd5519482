/*
 * Binds one filter-record row in a search list: category icon and label, avatar, contact title,
 * info text and a chevron. setItemListener and setCallback store their value, set a dirty bit and
 * request a rebind. executeBindings later reads the item's FilterRecordUi and pushes its values
 * into the views. Clicks on the row or the chevron come back through onItemClicked, which hands
 * the current item to the current callback.
 */
package app.databinding;

import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.utils.widget.ImageFilterView;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import blocked.search.adapter.Listener;
import blocked.search.adapter.SearchListItem;
import androidx.databinding.adapters.TextViewBindingAdapter;
import app.callback.ClickListener;
import app.dialog.AnimationBindings;

public final class FilterRecordBinding extends ProfileItemBinding implements ClickListener.ClickHandler    {
    @NonNull
    public final androidx.constraintlayout.widget.ConstraintLayout mboundView0;
    /**
     * mCallback8 is the chevron's handler with source id 2, and mCallback7 is the row's handler
     * with source id 1. Both are created once, in the constructor.
     */
    public final ClickListener mCallback8;
    public final ClickListener mCallback7;
    @NonNull
    public final TextView infoText;
    /**
     * Bit 1 marks a new item, bit 2 a new callback and bit 4 a full refresh. The -1 start value is
     * replaced by 4 when the constructor calls invalidateAll.
     */
    public long mDirtyFlags = -1L;
    public FilterRecordBinding(@NonNull View root, DataBindingComponent bindingComponent)    {
        // mapBindings collects the seven tagged views into an array by index. The two nulls mean
        // there are no included layouts and no views looked up by plain id.
        this(root, bindingComponent, mapBindings(bindingComponent, root, 7, null, null));
    }
    private FilterRecordBinding(View root, DataBindingComponent bindingComponent, Object[] bindings)    {
        // Indexes follow the layout's binding tags: 0 is the root layout, 6 is the info text, and
        // 1 to 5 are the views the superclass holds.
        super(bindingComponent, root, (ImageView) bindings[3], (ImageFilterView) bindings[1], (TextView) bindings[4], (ImageView) bindings[5], (TextView) bindings[2]);
        // Each view's tag is cleared once mapBindings has used it to find the view.
        this.icon.setTag(null);
        this.avatar.setTag(null);
        this.nameText.setTag(null);
        this.chevron.setTag(null);
        this.valueText.setTag(null);
        this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.infoText = (TextView) bindings[6];
        this.infoText.setTag(null);
        // setRootTag links the root view to this binding, so the library can look the binding up
        // from the view.
        setRootTag(root);
        this.mCallback7 = new ClickListener(this, 1);
        this.mCallback8 = new ClickListener(this, 2);
        // The first invalidateAll sets only bit 4. That bit both fills the views and attaches the
        // click listeners.
        invalidateAll();
    }
    /**
     * The callback is read only when a click arrives. Its bit 2 falls in no mask of
     * executeBindings, so this rebind changes no view.
     */
    @Override  public final void setCallback(Listener callback)                {
        this.callback = callback;
        synchronized (this)     {
            mDirtyFlags |= 2;
        }
        notifyPropertyChanged(5);
        super.requestRebind();
    }
/**
 * Bit 1 matches mask 5. The next executeBindings therefore refreshes every text and image from the
 * new item, but it leaves the click listeners as they were.
 */
@Override  public final void setItemListener(SearchListItem.FilterItem itemListener)                {
        this.itemListener = itemListener;
        synchronized (this)     {
            mDirtyFlags |= 1;
        }
        notifyPropertyChanged(19);
        super.requestRebind();
    }
/**
 * The dirty bits are taken and cleared under the lock. A setter that runs on another thread during
 * binding then keeps its bit for the next pass instead of having it erased afterwards.
 */
@Override  public final void executeBindings()    {
        long dirtyFlags;
        synchronized (this)     {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        SearchListItem.FilterItem itemListener = this.itemListener;
        java.lang.String categoryText = null;
        int categoryTextVisibility = 0;
        android.text.SpannableStringBuilder spannableInfo = null;
        int avatarBackground = 0;
        android.graphics.drawable.Drawable avatar = null;
        android.graphics.drawable.Drawable categoryIcon = null;
        com.privatia.shield.contacts.ui.model.FilterRecordUi filterRecordUi = null;
        int categoryIconVisibility = 0;
        java.lang.String contactTitle = null;
        java.lang.Integer categoryBackgroundTint = null;
        int categoryTint = 0;
// Mask 5 covers a new item or a full refresh. With no item or no FilterRecordUi, the locals keep
// their defaults: visibilities 0 (View.VISIBLE), null texts and drawables, and avatar color 0.
if ((dirtyFlags & 5) != 0)        {
if (itemListener != null)                {
filterRecordUi = itemListener.getFilterRecordUi();
                }
if (filterRecordUi != null)                {
// Every getter that needs a Context receives the root view's context.
avatar = filterRecordUi.getAvatar(getRoot().getContext());
categoryTextVisibility = filterRecordUi.getCategoryTextVisibility();
spannableInfo = filterRecordUi.getSpannableInfo(getRoot().getContext());
categoryText = filterRecordUi.getCategoryText(getRoot().getContext());
avatarBackground = filterRecordUi.getAvatarBackground(getRoot().getContext());
categoryIcon = filterRecordUi.getCategoryIcon(getRoot().getContext());
categoryBackgroundTint = filterRecordUi.getCategoryBackgroundTint(getRoot().getContext());
categoryIconVisibility = filterRecordUi.getCategoryIconVisibility();
contactTitle = filterRecordUi.getContactTitle(getRoot().getContext());
                }
            // safeUnbox turns a null tint into 0, so a missing item still yields an int tint.
            categoryTint = ViewDataBinding.safeUnbox(categoryBackgroundTint);
        }
if ((dirtyFlags & 5) != 0)        {
            this.icon.setImageDrawable(categoryIcon);
            this.icon.setVisibility(categoryIconVisibility);
            // A new ColorDrawable is built on each refresh. Color 0 is fully transparent, which is
            // what a missing item produces.
            this.avatar.setBackground(new ColorDrawable(avatarBackground));
            this.avatar.setImageDrawable(avatar);
            this.nameText.setVisibility(categoryTextVisibility);
TextViewBindingAdapter.setText(this.nameText, categoryText);
AnimationBindings.setBackgroundTint(this.nameText, categoryTint);
TextViewBindingAdapter.setText(this.valueText, contactTitle);
TextViewBindingAdapter.setText(this.infoText, spannableInfo);
        }
// Only a full refresh (bit 4) attaches the listeners. The listener objects look up the item and
// the callback on each click, so they never need re-attaching.
if ((dirtyFlags & 4) != 0)        {
            this.chevron.setOnClickListener(this.mCallback8);
            this.mboundView0.setOnClickListener(this.mCallback7);
        }
    }
/**
 * Returns true while any bit is set, including the callback's bit.
 */
@Override  public final boolean hasPendingBindings()    {
        synchronized (this)     {
            if (mDirtyFlags != 0)  {  return true;  }
        }
        return false;
    }
/**
 * Assigns bit 4 instead of OR-ing it in, since a full refresh covers every other bit.
 */
@Override  public final void invalidateAll()    {
        synchronized (this)     {
                mDirtyFlags = 4;
        }
        super.requestRebind();
    }
/**
 * No observable fields are watched, so a field change never triggers a rebind here.
 */
@Override  public final boolean onFieldChange(int localFieldId, Object object, int fieldId)    {
        return false;
    }
    // Both the row and the chevron report the same item to the callback.
@Override  public final void onItemClicked(int sourceId)    {
        SearchListItem.FilterItem itemListener;
        Listener callback;
// Source 1 is the row and source 2 is the chevron; any other id does nothing. A null callback ends
// the click, while a null item is still passed on.
switch(sourceId) {
case 2:
itemListener = this.itemListener;
callback = this.callback;
if(callback == null)                 { return; }
callback.onItemClick(itemListener);
break;
case 1:
itemListener = this.itemListener;
callback = this.callback;
if(callback == null)                 { return; }
callback.onItemClick(itemListener);
break;
        }
    }

    /**
     * Returns false for ids other than 5 and 19, so the caller knows this layout has no such
     * variable. A value of the wrong type makes the cast throw ClassCastException.
     */
    @Override
    public boolean setVariable(int variableId, Object variable) {
        if (5 == variableId) {
            setCallback((Listener) variable);
        }
        else if (19 == variableId) {
            setItemListener((SearchListItem.FilterItem) variable);
        }
        else {
            return false;
        }
        return true;
    }
}
