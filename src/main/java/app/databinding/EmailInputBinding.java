/*
 * Abstract binding for an email and code entry screen. It holds two text fields, a submit button,
 * a resend button and an included toolbar binding; subclasses implement setViewModel to assign
 * viewModel and drive the bindings.
 */
package app.databinding;

import android.view.View;
import android.widget.Button;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

import com.google.android.material.textfield.TextInputEditText;
import com.privatia.shield.core.components.StmlButton;
import com.privatia.shield.email.ui.LegacyEmailAccountGmailSetupViewModel;

public abstract class EmailInputBinding extends ViewDataBinding
{
    public static final int ID_NONE = 0;

    @NonNull
    public final TextInputEditText emailField;

    public LegacyEmailAccountGmailSetupViewModel viewModel;

    @NonNull
    public final StmlButton submitButton;

    @NonNull
    public final Button resendButton;

    @NonNull
    public final TextInputEditText codeField;

    /**
     * Nested binding for the included toolbar layout.
     */
    @NonNull
    public final ToolbarBasicBinding includedToolbar;

    public EmailInputBinding(Object bindingComponent, View root, TextInputEditText emailField, StmlButton submitButton, Button resendButton, TextInputEditText codeField, ToolbarBasicBinding includedToolbar)
    {
        // Passes 1 as the number of observable local fields this binding can register.
        super(bindingComponent, root, 1);
        this.emailField = emailField;
        this.submitButton = submitButton;
        this.resendButton = resendButton;
        this.codeField = codeField;
        this.includedToolbar = includedToolbar;
    }

    public abstract void setViewModel(LegacyEmailAccountGmailSetupViewModel viewModel);
}
