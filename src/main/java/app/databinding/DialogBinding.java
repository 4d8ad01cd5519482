/*
 * Declares the three buttons of a text dialog layout and its bindable values: primary and
 * secondary labels, hint, footer, enabled flag and action listener. The public fields hold the
 * current values. The abstract setters leave both storage and any view update to a subclass.
 */
package app.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

import app.dialog.TextDialogFragment.ActionListener;
import app.dialog.TextDialogFragment.DialogListener;

import com.google.android.material.button.MaterialButton;
import com.privatia.shield.core.components.StmlButton;

public abstract class DialogBinding extends ViewDataBinding    {
    public static final int ID_NONE = 0;
@NonNull
    public final MaterialButton primaryButton;
@NonNull
    public final MaterialButton secondaryButton;
@NonNull
    public final StmlButton tertiaryButton;
    public DialogBinding(Object bindingComponent, android.view.View root, MaterialButton primaryButton,
            MaterialButton secondaryButton, StmlButton tertiaryButton)            {
        // A local field count of zero means the base class tracks no observable fields for this
        // layout.
        super(bindingComponent, root, 0);
        this.primaryButton = primaryButton;
        this.secondaryButton = secondaryButton;
        this.tertiaryButton = tertiaryButton;
    }
    public abstract void setPrimaryLabel(String primaryLabel);
    public abstract void setSecondaryLabel(String secondaryLabel)            ;
    public abstract void setActionListener(DialogListener listener)            ;
    public abstract void setHintText(String hint)            ;
    /**
     * enabledFlag is a boxed Boolean, so null is a possible value besides true and false.
     */
    public abstract void setEnabledFlag(Boolean enabledFlag)            ;
    public abstract void setFooterText(String footerText)            ;
    public String footerText;
    public String secondaryLabel;
    public ActionListener actionListener;
    public String hintText;
    public Boolean enabledFlag;
    public String primaryLabel;
}
