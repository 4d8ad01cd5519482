/*
 * Declares the views and the view model slot for the email account setup form. A concrete subclass
 * supplies every view once through the constructor and implements setViewModel. inflate hands
 * layout creation to ViewDataBinding.inflateInternal, which builds the binding registered for
 * fragment_email_account_setup. All view fields are final, so a view cannot be swapped after
 * construction. The view model field starts null until a subclass assigns it.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import com.privatia.shield.R;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.Spinner;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;

import com.example.mailantispamtest.ui.widget.ClientCertificateSpinner;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.privatia.shield.core.components.StmlButton;
import com.privatia.shield.email.ui.EmailAccountSetupViewModel;

/**
 * Manual email account setup form with server, port, credentials, protocol, authentication and
 * client certificate inputs, a trust checkbox and a save button.
 */
public abstract class FragmentEmailAccountSetupBinding extends ViewDataBinding {


    /**
     * Starts null, and nothing in this class assigns it. Because setViewModel is abstract, only a
     * subclass can fill it.
     */
    public EmailAccountSetupViewModel viewModel;

    /**
     * The parameter is marked Nullable, so an implementation must accept clearing the view model.
     */
    public abstract void setViewModel(@Nullable EmailAccountSetupViewModel viewModel);

    @NonNull
    public static FragmentEmailAccountSetupBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        // Passes null as the binding component, where FragmentMainSearchBinding and
        // FragmentOnboardingEmailActionBinding pass DataBindingUtil's default component.
        return ViewDataBinding.inflateInternal(inflater, R.layout.fragment_email_account_setup, root, attachToRoot, null);
    }


    @NonNull
    public final ConstraintLayout footerContainer;

    @NonNull
    public final ConstraintLayout advancedContainer;

    @NonNull
    public final CheckBox trustCheckBox;

    @NonNull
    public final StmlButton saveButton;


    @NonNull
    public final TextInputLayout usernameLayout;

    @NonNull
    public final TextInputEditText usernameInput;

    @NonNull
    public final TextInputLayout passwordLayout;

    @NonNull
    public final TextInputEditText passwordInput;


    @NonNull
    public final TextInputEditText emailInput;

    @NonNull
    public final TextInputEditText serverInput;

    @NonNull
    public final TextInputEditText portInput;

    @NonNull
    public final LinearLayout securityLayout;

    @NonNull
    public final Spinner protocolSpinner;

    @NonNull
    public final Spinner authSpinner;

    @NonNull
    public final ClientCertificateSpinner certificateSpinner;


    /**
     * This is a nested binding, not a view, so toolbar widgets are reached through its own fields.
     */
    @NonNull
    public final ToolbarBasicBinding toolbar;

    /**
     * Positional order differs from field order and repeats types: five TextInputEditText, two
     * Spinner, two ConstraintLayout, two TextInputLayout. A swapped pair still compiles, so
     * callers must follow this order; passwordInput comes before passwordLayout, while username is
     * the other way round.
     */
    public FragmentEmailAccountSetupBinding(Object _bindingComponent, View _root,
                                Spinner protocolSpinner, TextInputEditText serverInput,
                                LinearLayout securityLayout, ConstraintLayout advancedContainer,
                                ClientCertificateSpinner certificateSpinner, StmlButton saveButton,
                                CheckBox trustCheckBox, TextInputLayout usernameLayout,
                                TextInputEditText usernameInput, TextInputEditText passwordInput,
                                TextInputLayout passwordLayout, TextInputEditText portInput,
                                ConstraintLayout footerContainer, Spinner authSpinner,
                                TextInputEditText emailInput, ToolbarBasicBinding toolbar) {
        // The 1 is the local field count given to ViewDataBinding: one slot for an observable the
        // subclass may watch.
        super(_bindingComponent, _root, 1);
        // Each field is assigned from the parameter of the same name. Because of that, the
        // shuffled parameter order does not affect which field receives which view, but the
        // caller's order still does.
        this.protocolSpinner = protocolSpinner;
        this.serverInput = serverInput;
        this.securityLayout = securityLayout;
        this.advancedContainer = advancedContainer;
        this.certificateSpinner = certificateSpinner;
        this.saveButton = saveButton;
        this.trustCheckBox = trustCheckBox;
        this.usernameLayout = usernameLayout;
        this.usernameInput = usernameInput;
        this.passwordInput = passwordInput;
        this.passwordLayout = passwordLayout;
        this.portInput = portInput;
        this.footerContainer = footerContainer;
        this.authSpinner = authSpinner;
        this.emailInput = emailInput;
        this.toolbar = toolbar;
    }

}
