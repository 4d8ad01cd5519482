/*
 * Connects the two dialog buttons to a RemoveAccountDialogActions listener through onItemClicked.
 * The constructor maps three views, creates ClickListeners with IDs 1 and 2, and calls
 * invalidateAll(), whose bit 2 is the only bit that makes executeBindings() attach them.
 * setViewState stores the listener and sets bit 1, which changes no view; the listener is read
 * from the field at click time. ID 1 leads to onCancel and ID 2 to onConfirm.
 */
package app.databinding;

import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;

import com.google.android.material.button.MaterialButton;
import com.privatia.shield.core.components.StmlButton;

import account.RemoveAccountDialogFragment.RemoveAccountDialogActions;
import app.callback.ClickListener;

public final class DualButtonBindingImpl extends DualButtonBinding implements ClickListener.ClickHandler {

    @NonNull
    public final FrameLayout mboundView0;
    public final ClickListener mCallback2;
    public final ClickListener mCallback3;
    public long mDirtyFlags = -1L;

    public DualButtonBindingImpl(@NonNull View view, androidx.databinding.DataBindingComponent bindingComponent) {
        // Three slots: the root FrameLayout at 0 and the two buttons at 1 and 2, as the private
        // constructor casts them.
        this(bindingComponent, view, androidx.databinding.ViewDataBinding.mapBindings(bindingComponent, view, 3, null, null));
    }

    private DualButtonBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View view, Object[] bindings) {
        super(bindingComponent, view, (MaterialButton) bindings[1], (StmlButton) bindings[2]);
        this.positiveButton.setTag(null);
        this.negativeButton.setTag(null);
        this.mboundView0 = (FrameLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.setRootTag(view);
        // These IDs match onClick: 1 is given to the positive button and 2 to the negative button
        // in executeBindings().
        this.mCallback3 = new ClickListener(this, 2);
        this.mCallback2 = new ClickListener(this, 1);
        this.invalidateAll();
    }

    @Override
    public final boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    public final void executeBindings() {
        long dirtyFlags;
        synchronized (this) {
            // The flags are copied and cleared under the lock, so a setViewState call during the
            // pass marks the next pass.
            dirtyFlags = this.mDirtyFlags;
            this.mDirtyFlags = 0L;
        }
        // A pass caused only by setViewState (bit 1) skips this block and touches no view.
        if ((dirtyFlags & 2L) != 0L) {
            this.positiveButton.setOnClickListener(this.mCallback2);
            this.negativeButton.setOnClickListener(this.mCallback3);
        }
    }

    @Override
    public final boolean hasPendingBindings() {
        synchronized (this) {
            if (this.mDirtyFlags == 0L) {
                return false;
            }
        }
        return true;
    }

    @Override
    public final void onItemClicked(int sourceId) {
        RemoveAccountDialogActions listener;
        // IDs other than 1 and 2 do nothing, and so does a click while listener is null.
        if (sourceId != 1) {
            if (sourceId == 2) {
                listener = this.listener;
                if (listener != null) {
                    listener.onConfirm();
                }
            }
        } else {
            listener = this.listener;
            if (listener != null) {
                listener.onCancel();
            }
        }
    }

    @Override
    public final void invalidateAll() {
        synchronized (this) {
            // Assigns instead of OR-ing, so a pending bit 1 is replaced; bit 1 drives no view
            // update.
            this.mDirtyFlags = 2L;
        }
        this.requestRebind();
    }

    @Override
    public final void setViewState(RemoveAccountDialogActions viewState) {
        this.listener = viewState;
        synchronized (this) {
            this.mDirtyFlags |= 1L;
        }
        // 17 is the variable ID that setVariable routes here.
        this.notifyPropertyChanged(17);
        this.requestRebind();
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // Only ID 17 is accepted; a value of another type makes the cast throw ClassCastException.
        if (17 == variableId) {
            setViewState((RemoveAccountDialogActions) variable);
        }
        else {
            return false;
        }
        return true;
    }
}
