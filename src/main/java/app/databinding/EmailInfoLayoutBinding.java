/*
 * Shows a title string and an e-mail string in two text views. setTitle and setEmail, or
 * setVariable with ids 24 and 6, store the value, set a dirty bit and request a rebind.
 * executeBindings then copies only the changed texts into the views. No LiveData is observed, so
 * onFieldChange always returns false.
 */
package app.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.databinding.DataBindingComponent;

import androidx.databinding.adapters.TextViewBindingAdapter;

public final class EmailInfoLayoutBinding extends EmailInfoBinding {

    /**
     * Bits: 0x1 e-mail, 0x2 title, 0x4 full rebind; the field holds -1 until the constructor's
     * invalidateAll sets 0x4.
     */
    public long dirtyFlags = -1L;

    @NonNull
    public final TextView titleView;

    @NonNull
    public final TextView emailView;

    public EmailInfoLayoutBinding(@NonNull final View view, final DataBindingComponent bindingComponent) {
        // Three slots: 0 the root LinearLayoutCompat, 1 the title view, 2 the e-mail view; no id
        // map is needed.
        this(view, bindingComponent, mapBindings(bindingComponent, view, 3, null, null));
    }

    private EmailInfoLayoutBinding(View view, DataBindingComponent bindingComponent, Object[] bindings) {
        // Zero local fields, since nothing observable is registered.
        super(view, 0, bindingComponent);
        ((LinearLayoutCompat) bindings[0]).setTag(null);
        this.titleView = (TextView) bindings[1];
        this.titleView.setTag(null);
        this.emailView = (TextView) bindings[2];
        this.emailView.setTag(null);

        setRootTag(view);
        invalidateAll();
    }

    @Override
    public final void invalidateAll() {
        synchronized (this) {
            // 0x4 lies in both masks, 0x6 and 0x5, so a full pass rewrites both texts.
            dirtyFlags = 0x4L;
        }
        requestRebind();
    }

    @Override
    public final void setTitle(String Variable) {
        this.titleValue = Variable;
        synchronized (this) {
            dirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(24);
        requestRebind();
    }

    @Override
    public final void setEmail(String Variable) {
        this.emailValue = Variable;
        synchronized (this) {
            dirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(6);
        requestRebind();
    }

    @Override
    public final boolean hasPendingBindings() {
        synchronized (this) {
            return dirtyFlags != 0;
        }
    }

    @Override
    public final boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    public final void executeBindings() {
        long dirtyFlags = 0;
        synchronized (this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }

        String emailValue = this.emailValue;
        String titleValue = this.titleValue;

        // 0x6 means title or full rebind. Example: after only setTitle the flags are 0x2, so 0x2 &
        // 0x6 updates titleView while 0x2 & 0x5 = 0 leaves emailView untouched.
        if ((dirtyFlags & 0x6L) != 0L) {
            TextViewBindingAdapter.setText(this.titleView, titleValue);
        }
        if ((dirtyFlags & 0x5L) != 0L) {
            TextViewBindingAdapter.setText(this.emailView, emailValue);
        }
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // A value that is not a String under id 24 or 6 throws ClassCastException; other ids
        // return false.
        if (24 == variableId) {
            setTitle((String) variable);
        }
        else if (6 == variableId) {
            setEmail((String) variable);
        }
        else {
            return false;
        }
        return true;
    }
}
