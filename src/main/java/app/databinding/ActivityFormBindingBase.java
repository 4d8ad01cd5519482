/*
 * Holds the views of an email form screen, with email and confirmation inputs and their layouts, a
 * title, a footer, a logo and a submit button, plus a view-model variable set through the abstract
 * setViewModel. The constructor assigns several parameters to fields under different names, so
 * callers read the fields, not the parameter names.
 */
package app.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.Group;
import androidx.core.widget.NestedScrollView;
import androidx.databinding.ViewDataBinding;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.privatia.shield.core.components.StmlButton;
import com.privatia.shield.core.components.StmlImageView;

import app.fragments.OnboardingEmailActionViewModel;
import me.grantland.widget.AutofitTextView;

/**
 * Abstract: a subclass maps the layout, calls this constructor and implements the binding work and
 * setViewModel.
 */
public abstract class ActivityFormBindingBase extends ViewDataBinding {
    public static final int sdkInt;
    @NonNull
    public final TextView titleView;
    @NonNull
    public final TextInputEditText emailInput;
    @NonNull
    public final TextInputLayout emailLayout;
    @NonNull
    public final Group formGroup;
    @NonNull
    public final AutofitTextView titleText;
    @NonNull
    public final StmlButton submitButton;
    @NonNull
    public final TextView footerText;
    @NonNull
    public final StmlImageView logoImage;
    @NonNull
    public final TextInputEditText confirmEmailInput;
    @NonNull
    public final TextInputLayout confirmEmailLayout;
    @NonNull
    public final NestedScrollView scrollView;
    /**
     * Current view model; null until a subclass's setViewModel assigns it.
     */
    public OnboardingEmailActionViewModel viewModel;

    static {
        sdkInt = 0;
    }

    /**
     * Views arrive in a fixed positional order unrelated to the field order; for example,
     * emailLayout is the second-to-last parameter.
     */
    public ActivityFormBindingBase(Object _bindingComponent, View _root, TextView _captionText, TextInputEditText _emailInput, StmlImageView _logoImage, Group _formGroup, TextInputEditText _passwordInput, TextView _footerText, AutofitTextView _titleText, NestedScrollView _scrollView, TextInputLayout _confirmEmailLayout, TextInputLayout emailLayout, StmlButton _continueButton) {
        // Five observable local-field slots.
        super(_bindingComponent, _root, 5);
        // The caption view becomes titleView, the password input becomes confirmEmailInput and the
        // continue button becomes submitButton, so arguments must follow parameter order, not what
        // the fields are called.
        this.titleView = _captionText;
        this.emailInput = _emailInput;
        this.emailLayout = emailLayout;
        this.formGroup = _formGroup;
        this.footerText = _footerText;
        this.logoImage = _logoImage;
        this.confirmEmailInput = _passwordInput;
        this.confirmEmailLayout = _confirmEmailLayout;
        this.scrollView = _scrollView;
        this.titleText = _titleText;
        this.submitButton = _continueButton;
    }

    public abstract void setViewModel(OnboardingEmailActionViewModel onboardingEmailActionViewModel);
}
