/*
 * Declares the binding for the email_outlook_setup_fragment layout: an input field, a submit
 * button, the included basic toolbar, and an EmailOutlookSetupViewModel variable that subclasses
 * bind through setModel. The static inflate goes through DataBindingUtil, which picks the
 * generated subclass for that layout.
 */
package app.databinding;

import android.view.View;

import androidx.annotation.NonNull;

import com.google.android.material.textfield.TextInputEditText;
import com.privatia.shield.core.components.StmlButton;

public abstract class EmailAccountBinding extends androidx.databinding.ViewDataBinding {

    public final static int INCLUDES_OFFSET = 0;


    // views
    @NonNull
    public final TextInputEditText inputText;
    @NonNull
    public final StmlButton submitButton;
    @NonNull
    public final ToolbarBasicBinding toolbarBinding;
    // variables
    public com.privatia.shield.email.ui.EmailOutlookSetupViewModel model;


    public EmailAccountBinding(Object bindingComponent, View root, TextInputEditText inputText, StmlButton submitButton, ToolbarBasicBinding toolbarBinding) {
        // The count of 1 gives the base class one local field to observe.
        super(bindingComponent, root, 1);
        this.inputText = inputText;
        this.submitButton = submitButton;
        this.toolbarBinding = toolbarBinding;
    }
    public abstract void setModel(com.privatia.shield.email.ui.EmailOutlookSetupViewModel model);

    public static EmailAccountBinding inflate(android.view.LayoutInflater inflater, android.view.ViewGroup root, boolean attachToRoot) {
        return androidx.databinding.DataBindingUtil.inflate(inflater, com.privatia.shield.R.layout.email_outlook_setup_fragment, root, attachToRoot);
    }

}
