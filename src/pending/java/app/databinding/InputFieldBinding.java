package app.databinding;

import android.view.View;
import android.widget.EditText;

import androidx.annotation.NonNull;

import com.google.android.material.button.MaterialButton;
import com.privatia.shield.core.components.StmlButton;

import account.EditTextDialogFragment;
import account.EditTextDialogFragment.EditTextDialogConfig;

/**
 * Abstract binding for a text input layout: the edit field and two buttons, plus one variable for
 * each declared setter. Subclasses implement the setters.
 */
public abstract class InputFieldBinding extends androidx.databinding.ViewDataBinding {

    /**
     * Always 0, and assigned only once in the static block.
     */
    public static final int DEFAULT_VALUE;
    @NonNull
    public final EditText inputField;
    @NonNull
    public final MaterialButton primaryButton;
    @NonNull
    public final StmlButton secondaryButton;
    public EditTextDialogConfig inputMode;
    public Integer minLength;
    public String title;
    public Integer maxLength;
    public String message;

    static {
        DEFAULT_VALUE = 0;
    }

    public InputFieldBinding(Object _bindingComponent, View _root, EditText inputField, MaterialButton primaryButton, StmlButton secondaryButton) {
        super(_bindingComponent, _root, 0);
        this.inputField = inputField;
        this.primaryButton = primaryButton;
        this.secondaryButton = secondaryButton;
    }

    abstract public void setInputMode(EditTextDialogFragment.InputMode inputMode);
    abstract public void setMinLength(Integer length);
    abstract public void setTitle(String title);
    abstract public void setMaxLength(Integer length);
    abstract public void setMessage(String message);

}
