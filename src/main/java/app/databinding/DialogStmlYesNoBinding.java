/*
 * Declares an abstract data-binding class for a yes/no dialog that keeps a confirm and a cancel
 * button plus title, message, confirm, cancel and extra text variables. Subclasses supply every
 * setter, including one for the dialog listener, and the constructor only stores the two buttons.
 */
package app.databinding;

import android.view.View;

import androidx.annotation.NonNull;

import com.google.android.material.button.MaterialButton;
import com.privatia.shield.core.components.StmlButton;
import com.privatia.shield.core.components.StmlYesNoDialog;

import app.dialog.DialogState;

public abstract class DialogStmlYesNoBinding extends androidx.databinding.ViewDataBinding {

    public static final int UNSET;

    @NonNull
    public final MaterialButton confirmButton;
    @NonNull
    public final StmlButton cancelButton;
    public String titleText;
    public String messageText;
    public String confirmText;
    public String cancelText;
    public String extraText;
    public DialogState dialogState;

    static {
        UNSET = 0;
    }

    public DialogStmlYesNoBinding(Object _bindingComponent, View _root,
                             MaterialButton confirmButton, StmlButton cancelButton
     ) {
        // Zero local fields, so the base class tracks no observable fields for this dialog.
        super(_bindingComponent, _root, 0);
        this.confirmButton = confirmButton;
        this.cancelButton = cancelButton;
    }

    public abstract void setTitleText(String titleText);

    public abstract void setMessageText(String messageText);

    public abstract void setConfirmText(String confirmText);

    public abstract void setCancelText(String cancelText);

    public abstract void setExtraText(String extraText);

    public abstract void setDialogListener(StmlYesNoDialog.Listener dialogListener);

}
