/*
 * Abstract data-binding base for an edit-text dialog layout holding one EditText and two buttons.
 * It also holds five variables: input mode, minimum and maximum length, title and message, each
 * with an abstract setter that a concrete subclass implements. inflate builds an instance from the
 * fragment_stml_edit_text_dialog layout through the default binding component.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;

import com.google.android.material.button.MaterialButton;
import com.privatia.shield.R;
import com.privatia.shield.core.components.StmlButton;

import account.EditTextDialogFragment;

public abstract class InputFieldBinding extends androidx.databinding.ViewDataBinding {

    public static final int DEFAULT_VALUE;
    @NonNull
    public final EditText inputField;
    @NonNull
    public final MaterialButton primaryButton;
    @NonNull
    public final StmlButton secondaryButton;
    public EditTextDialogFragment.EditTextActions inputMode;
    /**
     * The length limits are boxed Integers, so they stay null until assigned.
     */
    public Integer minLength;
    public String title;
    public Integer maxLength;
    public String message;

    static {
        DEFAULT_VALUE = 0;
    }

    public InputFieldBinding(Object _bindingComponent, View _root, EditText inputField, MaterialButton primaryButton, StmlButton secondaryButton) {
        // Zero observable slots are reserved, so this base tracks no observable values of its own.
        super(_bindingComponent, _root, 0);
        this.inputField = inputField;
        this.primaryButton = primaryButton;
        this.secondaryButton = secondaryButton;
    }

    abstract public void setInputMode(EditTextDialogFragment.EditTextActions inputMode);
    abstract public void setMinLength(Integer length);
    abstract public void setTitle(String title);
    abstract public void setMaxLength(Integer length);
    abstract public void setMessage(String message);

    @NonNull
    public static InputFieldBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflateInternal(inflater, R.layout.fragment_stml_edit_text_dialog, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

}
