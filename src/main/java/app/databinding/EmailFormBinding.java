/*
 * Declares the binding for the fragment_email_account_options form. It holds cancel, next and help
 * buttons, a title, an account spinner, account name and password fields, the form layout, a
 * progress bar and the included base toolbar, plus an AccountOptionsViewModel variable set through
 * setModel. Subclasses supply the views and bind the model. The static inflate creates an instance
 * through inflateInternal with the default binding component.
 */
package app.databinding;

import android.view.View;
import android.widget.ProgressBar;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.google.android.material.textfield.TextInputEditText;
import com.privatia.shield.core.components.StmlButton;

public abstract class EmailFormBinding extends androidx.databinding.ViewDataBinding {

    public final static int INCLUDES_OFFSET = 0;


    // views
    @NonNull
    public final StmlButton cancelButton;
    @NonNull
    public final TextInputEditText passwordText;
    @NonNull
    public final StmlButton helpButton;
    @NonNull
    public final androidx.constraintlayout.widget.ConstraintLayout formLayout;
    @NonNull
    public final TextView titleView;
    @NonNull
    public final android.widget.ProgressBar progressBar;
    @NonNull
    public final StmlButton nextButton;
    @NonNull
    public final TextInputEditText accountNameText;
    @NonNull
    public final Spinner accountSpinner;
    @NonNull
    public final ToolbarBaseBinding toolbarBinding;
    // variables
    public com.privatia.shield.email.ui.AccountOptionsViewModel model;


    /**
     * Arguments are matched by position, not by name, and their order here differs from the order
     * of the field declarations. A subclass must therefore pass the views in this parameter order.
     */
    public EmailFormBinding(Object bindingComponent, View root, StmlButton cancelButton, StmlButton nextButton, TextView titleView, Spinner accountSpinner, StmlButton helpButton, TextInputEditText accountNameText, ConstraintLayout formLayout, TextInputEditText passwordText, android.widget.ProgressBar progressBar, ToolbarBaseBinding toolbarBinding) {
        // The count of 6 tells the base class to track six observable local fields.
        super(bindingComponent, root, 6);
        this.cancelButton = cancelButton;
        this.nextButton = nextButton;
        this.titleView = titleView;
        this.accountSpinner = accountSpinner;
        this.helpButton = helpButton;
        this.accountNameText = accountNameText;
        this.formLayout = formLayout;
        this.passwordText = passwordText;
        this.progressBar = progressBar;
        this.toolbarBinding = toolbarBinding;
    }
    public abstract void setModel(com.privatia.shield.email.ui.AccountOptionsViewModel model);

    @NonNull
    public static EmailFormBinding inflate(@NonNull android.view.LayoutInflater inflater, android.view.ViewGroup root, boolean attachToRoot) {
        return inflateInternal(inflater, com.privatia.shield.R.layout.fragment_email_account_options, root, attachToRoot, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }

}
