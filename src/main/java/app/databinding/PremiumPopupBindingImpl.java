/*
 * Binds a promotion popup: title, caption, body, action button, icon and an animated magnet image.
 * Each setter stores its value, sets its own dirty bit and requests a rebind. executeBindings then
 * updates only the views whose bit, or the full-refresh bit 0x20, is set. Clicks on the icon and
 * on the action button come back through onItemClicked to the listener held in state. The bits are
 * 0x01 action, 0x02 title2, 0x04 body, 0x08 title, 0x10 listener and 0x20 full refresh.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.databinding.DataBindingComponent;

import androidx.databinding.adapters.TextViewBindingAdapter;
import app.callback.ClickListener;
import app.dialog.AnimationBindings;
import app.premium.PromotionDialog;

import com.privatia.shield.R;
import com.privatia.shield.core.components.StmlButton;

public final class PremiumPopupBindingImpl extends BaseFormBinding implements ClickListener.ClickHandler    {
@NonNull
    public final ImageView magnetView;
    /**
     * Maps the content-top guideline, which has no binding tag, to index 7 so that mapBindings can
     * find it by id.
     */
    public static final SparseIntArray sViewsWithIds = new SparseIntArray();
    public final ClickListener mCallback2;
public final ClickListener mCallback1;
    /**
     * The -1 start value is replaced by 0x20 when the constructor calls invalidateAll.
     */
    public long mDirtyFlags = -1L;
    static  {
        sViewsWithIds.put(R.id.premium_popup_content_top, 7);
    }
    public PremiumPopupBindingImpl(@NonNull View root, DataBindingComponent bindingComponent)    {
        // There are eight slots: index 0 is the root layout, 1 to 6 are the tagged views, and 7 is
        // the guideline found by id.
        this(root, bindingComponent, mapBindings(bindingComponent, root, 8, null, sViewsWithIds));
    }
    private PremiumPopupBindingImpl(View root, DataBindingComponent bindingComponent, Object[] bindings)    {
        super(bindingComponent, root, (TextView) bindings[5], (StmlButton) bindings[6], (ImageView) bindings[2], (TextView) bindings[3], (TextView) bindings[4]);
        Guideline contentTop = (Guideline) bindings[7];
        ((ConstraintLayout) bindings[0]).setTag(null);
        this.magnetView = (ImageView) bindings[1];
        this.magnetView.setTag(null);
        this.bodyView.setTag(null);
        this.actionButton.setTag(null);
        this.iconView.setTag(null);
        this.titleView.setTag(null);
        this.captionView.setTag(null);
        setRootTag(root);
        // Source 2 is wired to the action button and source 1 to the icon in executeBindings.
        this.mCallback2 = new ClickListener(this, 2);
        this.mCallback1 = new ClickListener(this, 1);
        invalidateAll();
    }
/**
 * Bit 0x01 is paired with 0x20 in mask 0x21, so only the button text is refreshed.
 */
@Override  public final void setAction(String action)                {
        this.action = action;
        synchronized (this)     {
            mDirtyFlags |= 1;
        }
        notifyPropertyChanged(1);
        super.requestRebind();
    }
@Override  public final void setBody(String body)                {
        this.body = body;
        synchronized (this)     {
            mDirtyFlags |= 4;
        }
        notifyPropertyChanged(4);
        super.requestRebind();
    }
/**
 * The listener is read at click time, so bit 0x10 appears in no mask and no view changes.
 */
@Override  public final void setState(PromotionDialog.PromotionListener listener)                {
        this.state = listener;
        synchronized (this)     {
            mDirtyFlags |= 0x10;
        }
        notifyPropertyChanged(17);
        super.requestRebind();
    }
/**
 * The dirty bits are swapped out under the lock before any view is touched, so a setter that runs
 * during binding keeps its bit for the next pass.
 */
@Override  public final void executeBindings()    {
        long dirtyFlags;
        synchronized (this)     {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.String action = this.action;
        java.lang.String title2 = this.title2;
        java.lang.String body = this.body;
        java.lang.String title = this.title;
        // Mask 0x28 is set by setTitle (0x08) or by a full refresh (0x20). Example: a null title
        // gives View.GONE for both the title and the caption, while any non-null title, even an
        // empty one, gives 0, which is View.VISIBLE.
        long titleFlags = dirtyFlags & 0x28L;
        int titleVisibility = 0;
if (titleFlags != 0)        {
            // Title and caption are hidden while there is no title.
            boolean titleMissing = title == null;
if (titleFlags != 0)                {
                dirtyFlags |= titleMissing ? 128L : 64L;
                }
if (titleMissing)                {
                titleVisibility = View.GONE;
                }
        }
// Only the full refresh from invalidateAll, first run from the constructor, starts the raw magnet
// animation and attaches both click handlers.
if ((dirtyFlags & 0x20L) != 0)        {
AnimationBindings.setRawAnimation(this.magnetView, R.raw.anim_magnet);
            this.actionButton.setOnClickListener(this.mCallback2);
            this.iconView.setOnClickListener(this.mCallback1);
        }
// Each mask pairs one field's bit with 0x20. setBody alone gives 0x04, which matches 0x24 and
// skips the other blocks.
if ((dirtyFlags & 0x24L) != 0)        {
TextViewBindingAdapter.setText(this.bodyView, body);
        }
if ((dirtyFlags & 0x21L) != 0)        {
TextViewBindingAdapter.setText(this.actionButton, action);
        }
// Caption visibility follows the title, so setTitle2 alone changes the caption's text but
// never its visibility.
if ((dirtyFlags & 0x28L) != 0)        {
            this.titleView.setVisibility(titleVisibility);
TextViewBindingAdapter.setText(this.titleView, title);
            this.captionView.setVisibility(titleVisibility);
        }
if ((dirtyFlags & 0x22L) != 0)        {
TextViewBindingAdapter.setText(this.captionView, title2);
        }
    }
/**
 * Bit 0x08 drives the title text and, through mask 0x28, the visibility of both the title and the
 * caption.
 */
@Override  public final void setTitle(String title)                {
        this.title = title;
        synchronized (this)     {
            mDirtyFlags |= 8;
        }
        notifyPropertyChanged(36);
        super.requestRebind();
    }
/**
 * Bit 0x02 refreshes only the caption text, through mask 0x22.
 */
@Override  public final void setTitle2(String title2)                {
        this.title2 = title2;
        synchronized (this)     {
            mDirtyFlags |= 2;
        }
        notifyPropertyChanged(37);
        super.requestRebind();
    }
@Override  public final boolean hasPendingBindings()    {
        synchronized (this)     {
            if (mDirtyFlags != 0)  {  return true;  }
        }
        return false;
    }
/**
 * Source 1 (the icon) dismisses and source 2 (the action button) confirms. Other ids and a null
 * listener do nothing.
 */
@Override  public final void onItemClicked(int sourceId)    {
if (sourceId != 1)            {
if (sourceId == 2)                {
                PromotionDialog.PromotionListener listener = this.state;
if (listener != null)                    {
                    listener.onConfirm();
                    }
                }
        } else            {
            PromotionDialog.PromotionListener listener = this.state;
if (listener != null)                {
                listener.onDismiss();
                }
        }
    }
/**
 * 0x20 matches every mask in executeBindings, so all texts, visibilities, the animation and the
 * listeners are applied again.
 */
@Override  public final void invalidateAll()    {
        synchronized (this)     {
                mDirtyFlags = 32;
        }
        super.requestRebind();
    }
/**
 * No observable fields are watched, so a field change never triggers a rebind here.
 */
@Override  public final boolean onFieldChange(int localFieldId, Object object, int fieldId)    {
        return false;
    }

    /**
     * The ids must match those each setter passes to notifyPropertyChanged. Unknown ids return
     * false, and a value of the wrong type fails the cast.
     */
    @Override
    public boolean setVariable(int variableId, Object variable) {
        if (1 == variableId) {
            setAction((String) variable);
        }
        else if (4 == variableId) {
            setBody((String) variable);
        }
        else if (17 == variableId) {
            setState((PromotionDialog.PromotionListener) variable);
        }
        else if (36 == variableId) {
            setTitle((String) variable);
        }
        else if (37 == variableId) {
            setTitle2((String) variable);
        }
        else {
            return false;
        }
        return true;
    }
}
