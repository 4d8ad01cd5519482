/*
 * Binds a yes/no dialog whose title, message and two button labels come from string variables, and
 * whose buttons report clicks to a DialogState. Each setter stores its value, sets one dirty bit
 * and schedules a rebind. executeBindings takes and clears the bits under the lock and rewrites
 * only the texts whose own bit or the invalidate-all bit 0x40 is set. Clicks pass through two
 * ClickListener objects into onItemClicked, which calls onConfirm, or onCancel with the extra
 * text.
 */
package app.databinding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.google.android.material.button.MaterialButton;
import com.privatia.shield.core.components.StmlButton;
import com.privatia.shield.core.components.StmlYesNoDialog;

import androidx.databinding.adapters.TextViewBindingAdapter;
import app.callback.ClickListener;
import app.dialog.DialogState;

public final class YesNoDialogBinding extends DialogStmlYesNoBinding implements ClickListener.ClickHandler {

    @NonNull
    public final TextView messageView;

    // views
    @NonNull
    public final FrameLayout frameLayout;
    @NonNull
    public final TextView titleLabel;

    // listeners
    public final ClickListener positiveClickListener;
    public final ClickListener negativeClickListener;
    // dirty flag
    public long dirtyFlags = -1L;
    /* flag mapping
        flag 0 (0x1L): confirmText
        flag 1 (0x2L): titleText
        flag 2 (0x4L): extraText
        flag 3 (0x8L): dialogState
        flag 4 (0x10L): cancelText
        flag 5 (0x20L): messageText
        flag 6 (0x40L): invalidate all
    flag mapping end*/

    public YesNoDialogBinding(@NonNull View root, androidx.databinding.DataBindingComponent bindingComponent) {
        // 5 bindings
        this(bindingComponent, root, androidx.databinding.ViewDataBinding.mapBindings(bindingComponent,
                root, 5, null, null));
    }

    /**
     * mapBindings was asked for 5 slots with no includes or id table. Slot 0 is the frame, 1 the
     * title, 2 the message, 3 the confirm button and 4 the cancel button.
     */
    private YesNoDialogBinding(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root,
                (MaterialButton) bindings[3],
                (StmlButton) bindings[4]);

        this.confirmButton.setTag(null);
        this.cancelButton.setTag(null);

        this.frameLayout = (FrameLayout) bindings[0];
        this.frameLayout.setTag(null);

        this.titleLabel = (TextView) bindings[1];
        this.titleLabel.setTag(null);

        this.messageView = (TextView) bindings[2];
        this.messageView.setTag(null);

        setRootTag(root);
        // listeners
        positiveClickListener = new ClickListener(this, 1);
        negativeClickListener = new ClickListener(this, 2);
        // This runs after the listeners exist, because the first pass is what attaches them.
        invalidateAll();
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
    public void executeBindings() {
        long dirtyFlags = 0;
        synchronized (this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        // field/expression values
        String confirmText = this.confirmText;
        String titleText = this.titleText;
        String cancelText = this.cancelText;
        String messageText = this.messageText;
        // dirty flag values
        boolean confirmTextChanged = (dirtyFlags & 0x41L) != 0;
        boolean titleTextChanged = (dirtyFlags & 0x42L) != 0;
        boolean cancelTextChanged = (dirtyFlags & 0x50L) != 0;
        boolean messageTextChanged = (dirtyFlags & 0x60L) != 0;

        // Listeners are set only on a full invalidation and stay attached between passes.
        if ((dirtyFlags & 0x40L) != 0) {
            this.confirmButton.setOnClickListener(positiveClickListener);
            this.cancelButton.setOnClickListener(negativeClickListener);
        }
        if (cancelTextChanged) {
            TextViewBindingAdapter.setText(this.cancelButton, cancelText);
        }
        if (confirmTextChanged) {
            TextViewBindingAdapter.setText(this.confirmButton, confirmText);
        }
        if (titleTextChanged) {
            TextViewBindingAdapter.setText(this.titleLabel, titleText);
        }
        if (messageTextChanged) {
            TextViewBindingAdapter.setText(this.messageView, messageText);
        }
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            dirtyFlags = 0x40L;
        }
        requestRebind();
    }

    // Listener Stub Implementations
    @Override
    public void onItemClicked(int sourceId) {
        switch (sourceId) {
            case 1: {
                DialogState dialogState = this.dialogState;

                // With no listener set, a confirm click does nothing.
                if (dialogState != null) {
                    dialogState.onConfirm();
                }
                break;
            }
            case 2: {
                // The extra text is read at click time, so the latest setExtraText value is passed
                // even if no rebind has run since it was set.
                String extra = this.extraText;
                DialogState dialogState = this.dialogState;

                if (dialogState != null) {
                    dialogState.onCancel(extra);
                }
                break;
            }
        }
    }

    @Override
    public void setDialogListener(StmlYesNoDialog.Listener dialogState) {
        this.dialogState = dialogState;
        synchronized (this) {
            // Bit 0x8 is in none of the masks in executeBindings, so setting the listener changes
            // no view and the requested pass finds nothing to write.
            dirtyFlags |= 0x8L;
        }
        notifyPropertyChanged(17);
        requestRebind();
    }

    @Override
    public void setCancelText(String cancelText) {
        this.cancelText = cancelText;
        synchronized (this) {
            dirtyFlags |= 0x10L;
        }
        notifyPropertyChanged(21);
        requestRebind();
    }

    @Override
    public void setMessageText(String messageText) {
        this.messageText = messageText;
        synchronized (this) {
            dirtyFlags |= 0x20L;
        }
        notifyPropertyChanged(4);
        requestRebind();
    }

    @Override
    public void setConfirmText(String confirmText) {
        this.confirmText = confirmText;
        synchronized (this) {
            dirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(40);
        requestRebind();
    }

    @Override
    public void setTitleText(String titleText) {
        this.titleText = titleText;
        synchronized (this) {
            dirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(36);
        requestRebind();
    }

    @Override
    public void setExtraText(String extraText) {
        this.extraText = extraText;
        synchronized (this) {
            // Like 0x8, bit 0x4 is checked by no mask; the extra text is only read on a cancel
            // click.
            dirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(34);
        requestRebind();
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // Each id maps to one setter. An unknown id returns false, and a value of the wrong type
        // fails the cast.
        if (17 == variableId) {
            setDialogListener((StmlYesNoDialog.Listener) variable);
        }
        else if (21 == variableId) {
            setCancelText((String) variable);
        }
        else if (4 == variableId) {
            setMessageText((String) variable);
        }
        else if (40 == variableId) {
            setConfirmText((String) variable);
        }
        else if (36 == variableId) {
            setTitleText((String) variable);
        }
        else if (34 == variableId) {
            setExtraText((String) variable);
        }
        else {
            return false;
        }
        return true;
    }
}
