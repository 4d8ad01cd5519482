/*
 * Binds a confirmation dialog that shows a formatted phone-number message and routes two button
 * clicks to a PhoneConfirmListener. Each setter stores its value, sets a dirty bit and requests a
 * rebind; executeBindings later consumes the bits and updates only the affected views. Bit 0x1
 * marks the phone number, 0x2 the listener and 0x4 a full invalidate, which is the only state that
 * installs the click listeners. Clicks arrive through two ClickListener instances whose ids select
 * the listener call in onItemClicked.
 */
package app.databinding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import app.callback.ClickListener;
import app.navigation.PhoneConfirmListener;
import com.google.android.material.button.MaterialButton;
import com.privatia.shield.R;
import com.privatia.shield.core.components.StmlButton;

public final class ConfirmNumberDialogBinding extends ConfirmNumberBinding implements ClickListener.ClickHandler {

    
    /**
     * Carries id 2 into onItemClicked, while nextClickCallback carries id 1; both are created once
     * in the constructor and reused on every bind.
     */
    public final ClickListener cancelClickCallback;
    public final ClickListener nextClickCallback;
    
    @NonNull
    public final FrameLayout rootLayout;
    @NonNull
    public final TextView messageView;
    /**
     * Starts with every bit set, but the constructor's invalidateAll narrows it to 0x4 at once; it
     * is read and written only inside synchronized(this).
     */
    public long dirtyFlags = -1L;
    
    public ConfirmNumberDialogBinding(@NonNull View root, androidx.databinding.DataBindingComponent bindingComponent) {
        // mapBindings collects the four tagged views: slot 0 is the root FrameLayout, slot 1 the
        // message text, and slots 2 and 3 the buttons handed to the superclass.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4, null, null));
    }
    
    
    private ConfirmNumberDialogBinding(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, (com.google.android.material.button.MaterialButton) bindings[2], (StmlButton) bindings[3]);
        
        // Clearing the tags removes the layout's binding markers once the views have been mapped.
        nextButton.setTag(null);
        cancelButton.setTag(null);
        rootLayout = (FrameLayout) bindings[0];
        rootLayout.setTag(null);
        messageView = (TextView) bindings[1];
        messageView.setTag(null);
        
        setRootTag(root);
        cancelClickCallback = new ClickListener(this, 2);
        nextClickCallback = new ClickListener(this, 1);
        
        // Schedules the first pass with bit 0x4, so executeBindings both installs the click
        // listeners and builds the message text.
        invalidateAll();
    }
    
    @Override
    public final void invalidateAll() {
        synchronized(this) {
            dirtyFlags = 0x4L;
        }
        requestRebind();
    }
    
    @Override
    public final boolean hasPendingBindings() {
        synchronized(this) {
            if (dirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }
    
    @Override
    public final boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observable values are registered here, so there is never a field change to react to.
        return false;
    }
    
    @Override
    public final void setListener(PhoneConfirmListener listener) {
        // The listener is read only at click time, so bit 0x2 causes no view update in
        // executeBindings even though a rebind is requested.
        this.listener = listener;
        synchronized(this) {
            dirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(17);
        requestRebind();
    }
    
    @Override
    public final void setPhoneNumber(java.lang.String phoneNumber) {
        this.phoneNumber = phoneNumber;
        synchronized(this) {
            dirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(25);
        requestRebind();
    }
    
    @Override
    public final void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        java.lang.String phoneNumber = this.phoneNumber;
        java.lang.String messageText = null;
        
        // Mask 0x5 covers a phone-number change or a full invalidate. For example, setPhoneNumber
        // leaves 0x1: 0x1 & 0x5 is nonzero, so the text is rebuilt, while 0x1 & 0x4 is zero, so
        // the click listeners are not reinstalled.
        if ((dirtyFlags & 0x5L) != 0) {
            
                messageText = messageView.getResources().getString(R.string.ConfirmNumberDialog_title, phoneNumber);
        }
        if ((dirtyFlags & 0x4L) != 0) {
            this.nextButton.setOnClickListener(nextClickCallback);
            this.cancelButton.setOnClickListener(cancelClickCallback);
        }
        if ((dirtyFlags & 0x5L) != 0) {
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.messageView, messageText);
        }
    }
    @Override
    public final void onItemClicked(int sourceId) {
        switch(sourceId) {
            // Source id 2 belongs to cancelClickCallback on cancelButton and calls onResend; a
            // null listener makes the click do nothing.
            case 2: {
                PhoneConfirmListener listener = this.listener;
    
                if (listener != null) {
                    listener.onResend();
                }
                break;
            }
            // Source id 1 belongs to nextClickCallback on nextButton and calls onConfirm.
            case 1: {
                PhoneConfirmListener listener = this.listener;
    
                if (listener != null) {
                    listener.onConfirm();
                }
                break;
            }
        }
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // Ids 17 and 25 are the same ids the setters pass to notifyPropertyChanged; any other id
        // returns false, telling the caller the variable is not part of this layout.
        if (17 == variableId) {
            setListener((PhoneConfirmListener) variable);
        }
        else if (25 == variableId) {
            setPhoneNumber((java.lang.String) variable);
        }
        else {
            return false;
        }
        return true;
    }
}
