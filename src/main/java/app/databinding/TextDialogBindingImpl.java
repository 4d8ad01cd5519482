/*
 * Binds a dialog's title, message and three buttons to six variables: strings, a Boolean and a
 * listener. Each setter stores its value in an inherited field, sets one dirty bit and requests a
 * rebind. executeBindings turns those bits into visibility and text updates, and three
 * ClickListener instances route clicks through onItemClicked to actionListener. Several setters
 * write a field with a different name: setPrimaryLabel writes hintText, setHintText writes
 * footerText and setFooterText writes primaryLabel. Trace values by the field, not by the setter
 * name.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import androidx.databinding.adapters.TextViewBindingAdapter;
import app.callback.ClickListener;
import app.dialog.TextDialogFragment;

import com.google.android.material.button.MaterialButton;
import com.privatia.shield.R;
import com.privatia.shield.core.components.StmlButton;

public final class TextDialogBindingImpl extends DialogBinding implements ClickListener.ClickHandler
{
    /**
     * Maps the TextDialog_root view id to binding slot 6.
     */
    public static final SparseIntArray viewIds;

    static
    {
        SparseIntArray tmp = new SparseIntArray();
        viewIds = tmp;
        tmp.put(R.id.TextDialog_root, 6);
    }

    /**
     * Pending-work bits: 1 secondaryLabel, 2 actionListener, 4 footerText, 8 enabledFlag, 0x10
     * hintText, 0x20 primaryLabel, 0x40 full rebind. Bits from 0x80 up are derived inside
     * executeBindings.
     */
    public long dirtyFlags = -1L;

    @NonNull
    public final FrameLayout dialogRoot;

    public final ClickListener cancelClick;

    public final ClickListener dismissClick;

    public final ClickListener confirmClick;

    @NonNull
    public final TextView messageView;

    @NonNull
    public final TextView titleView;

    public TextDialogBindingImpl(@NonNull View view, DataBindingComponent bindingComponent)
    {
        this(bindingComponent, view, ViewDataBinding.mapBindings(bindingComponent, view, 7, null, viewIds));
    }

    private TextDialogBindingImpl(DataBindingComponent bindingComponent, View view, Object[] bindings)
    {
        super(bindingComponent, view,
                (MaterialButton) bindings[3],
                (MaterialButton) bindings[5],
                (StmlButton) bindings[4]);

        primaryButton.setTag(null);
        secondaryButton.setTag(null);
        tertiaryButton.setTag(null);

        dialogRoot = (FrameLayout) bindings[0];
        dialogRoot.setTag(null);

        titleView = (TextView) bindings[1];
        titleView.setTag(null);

        messageView = (TextView) bindings[2];
        messageView.setTag(null);

        LinearLayoutCompat actionsLayout = (LinearLayoutCompat) bindings[6];

        setRootTag(view);

        // onItemClicked switches on these ids. executeBindings wires 1 to primaryButton, 2 to
        // tertiaryButton and 3 to secondaryButton.
        cancelClick = new ClickListener(this, 1);
        confirmClick = new ClickListener(this, 2);
        dismissClick = new ClickListener(this, 3);

        invalidateAll();
    }

    @Override
    public final void setPrimaryLabel(String primaryLabel)
    {
        // Variable id 1 is stored in hintText, which drives the tertiary button's text and
        // visibility through bit 0x10.
        this.hintText = primaryLabel;

        synchronized (this)
        {
            dirtyFlags |= 0x10L;
        }

        notifyPropertyChanged(1);
        requestRebind();
    }

    @Override
    public final void setSecondaryLabel(String secondaryLabel)
    {
        this.secondaryLabel = secondaryLabel;

        synchronized (this)
        {
            // Bit 1 refreshes messageView's text.
            dirtyFlags |= 1;
        }

        notifyPropertyChanged(4);
        requestRebind();
    }

    @Override
    public final void setActionListener(TextDialogFragment.DialogListener actionListener)
    {
        this.actionListener = actionListener;

        synchronized (this)
        {
            // Bit 2 is in no executeBindings mask. The listener is read at click time, so a new
            // one takes effect on the next click.
            dirtyFlags |= 2;
        }

        notifyPropertyChanged(17);
        requestRebind();
    }

    @Override
    public final void executeBindings() {
        long flags;

        synchronized (this) {
            flags = this.dirtyFlags;
            this.dirtyFlags = 0L;
        }

        String secondaryLabelLocal = this.secondaryLabel;
        String footerTextLocal = this.footerText;
        Boolean enabledFlagLocal = this.enabledFlag;
        String hintTextLocal = this.hintText;
        String primaryLabelLocal = this.primaryLabel;

        boolean hasFooter = false;
        boolean isEnabledFlagTrue = false;
        boolean isEnabledFlagFalse = false;

        int primaryButtonVisibility = 0;
        int secondaryButtonVisibility = 0;
        int hintVisibility = 0;
        int primaryLabelVisibility = 0;

        // 0x4c covers footerText, enabledFlag and the full rebind. 0x41000 marks a footer as
        // present and 0x20800 as absent; its 0x40000 part later gates the negated enabledFlag.
        if ((flags & 0x4cL) != 0) {
            hasFooter = footerTextLocal != null;
            flags = hasFooter ? (flags | 0x41000L) : (flags | 0x20800L);
        }

        // The tertiary button is GONE when hintText is null.
        if ((flags & 0x50L) != 0) {
            boolean hasHint = hintTextLocal != null;
            flags = hasHint ? (flags | 0x10000L) : (flags | 0x8000L);
            hintVisibility = hasHint ? View.VISIBLE : View.GONE;
        }

        // The title is GONE when primaryLabel is null.
        if ((flags & 0x60L) != 0) {
            boolean isPrimaryLabelNull = primaryLabelLocal == null;
            flags = isPrimaryLabelNull ? (flags | 0x100L) : (flags | 0x80L);
            primaryLabelVisibility = isPrimaryLabelNull ? View.GONE : View.VISIBLE;
        }

        if ((flags & 0x41000L) != 0) {
            // A null enabledFlag unboxes to false.
            isEnabledFlagTrue = ViewDataBinding.safeUnbox(enabledFlagLocal);
            if ((flags & 0x40000L) != 0) {
                isEnabledFlagFalse = !isEnabledFlagTrue;
            }
        }

        // Without footer text both footer buttons are hidden
        if ((flags & 0x4cL) != 0) {
            if (!hasFooter) {
                isEnabledFlagTrue = false;
                isEnabledFlagFalse = false;
            }
            // Example: footerText "OK" with enabledFlag true shows secondaryButton and hides
            // primaryButton. With enabledFlag false or null, the reverse happens. With footerText
            // null, both are hidden.
            flags = isEnabledFlagTrue ? (flags | 0x4000L) : (flags | 0x2000L);
            flags = isEnabledFlagFalse ? (flags | 0x400L) : (flags | 0x200L);
            secondaryButtonVisibility = isEnabledFlagTrue ? View.VISIBLE : View.GONE;
            primaryButtonVisibility = isEnabledFlagFalse ? View.VISIBLE : View.GONE;
        }

        if ((flags & 0x4cL) != 0) {
            this.primaryButton.setVisibility(primaryButtonVisibility);
            this.secondaryButton.setVisibility(secondaryButtonVisibility);
        }

        if ((flags & 0x40L) != 0) {
            // Listeners are set only on a full rebind (0x40), and only invalidateAll sets that
            // bit.
            this.primaryButton.setOnClickListener(this.cancelClick);
            this.secondaryButton.setOnClickListener(this.dismissClick);
            this.tertiaryButton.setOnClickListener(this.confirmClick);
        }

        if ((flags & 0x44L) != 0) {
            // Both footer buttons take footerText as their label; at most one of them is visible.
            TextViewBindingAdapter.setText(this.primaryButton, footerTextLocal);
            TextViewBindingAdapter.setText(this.secondaryButton, footerTextLocal);
        }

        if ((flags & 0x50L) != 0) {
            this.tertiaryButton.setVisibility(hintVisibility);
            TextViewBindingAdapter.setText(this.tertiaryButton, hintTextLocal);
        }

        if ((flags & 0x60L) != 0) {
            this.titleView.setVisibility(primaryLabelVisibility);
            TextViewBindingAdapter.setText(this.titleView, primaryLabelLocal);
        }

        if ((flags & 0x41L) != 0) {
            TextViewBindingAdapter.setText(this.messageView, secondaryLabelLocal);
        }
    }


    @Override
    public final void setHintText(String hintText)
    {
        // Variable id 20 is stored in footerText, which is both the shared label of the two footer
        // buttons and the switch for their visibility.
        this.footerText = hintText;
        synchronized (this)
        {
            dirtyFlags |= 4;
        }

        notifyPropertyChanged(20);
        requestRebind();
    }

    @Override
    public final void setEnabledFlag(Boolean enabledFlag)
    {
        // Variable id 26 is stored in enabledFlag, which chooses which footer button shows.
        this.enabledFlag = enabledFlag;
        synchronized (this)
        {
            dirtyFlags |= 8;
        }

        notifyPropertyChanged(26);
        requestRebind();
    }

    @Override
    public final void setFooterText(String footerText)
    {
        // Variable id 36 is stored in primaryLabel, which sets the title text and hides the title
        // when null.
        this.primaryLabel = footerText;
        synchronized (this)
        {
            dirtyFlags |= 0x20;
        }

        notifyPropertyChanged(36);
        requestRebind();
    }

    @Override
    public final boolean hasPendingBindings()
    {
        synchronized (this)
        {
            if (dirtyFlags != 0) return true;
        }

        return false;
    }

    @Override
    public final void invalidateAll()
    {
        synchronized (this)
        {
            // 0x40 lies in every executeBindings mask, so all views and click listeners are
            // refreshed.
            dirtyFlags = 0x40;
        }
        requestRebind();
    }

    @Override
    public final boolean onFieldChange(int localFieldId, Object obj, int index)
    {
        // All variables are plain fields, so no observed change ever arrives.
        return false;
    }

    @Override
    public final void onItemClicked(int viewId)
    {
        TextDialogFragment.ButtonListener listener;

        // Ids 1 and 3 (the primary and secondary buttons) call onConfirm, and id 2 (the tertiary
        // button) calls onCancel. A null actionListener makes the click do nothing.
        if (viewId == 1)
        {
            listener = actionListener;

            if (listener != null)
                listener.onConfirm();
        }
        else if (viewId == 2)
        {
            listener = actionListener;

            if (listener != null)
                listener.onCancel();
        }
        else if (viewId == 3)
        {
            listener = actionListener;

            if (listener != null)
                listener.onConfirm();
        }
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // Each id matches the notifyPropertyChanged id used by its setter. A value of the wrong
        // type makes the cast throw, and unknown ids return false.
        if (1 == variableId) {
            setPrimaryLabel((String) variable);
        }
        else if (4 == variableId) {
            setSecondaryLabel((String) variable);
        }
        else if (17 == variableId) {
            setActionListener((TextDialogFragment.DialogListener) variable);
        }
        else if (20 == variableId) {
            setHintText((String) variable);
        }
        else if (26 == variableId) {
            setEnabledFlag((Boolean) variable);
        }
        else if (36 == variableId) {
            setFooterText((String) variable);
        }
        else {
            return false;
        }
        return true;
    }
}
