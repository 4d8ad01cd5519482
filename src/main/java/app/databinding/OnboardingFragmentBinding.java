/*
 * Abstract data binding for the fragment_login screen. It exposes the screen's buttons, code
 * input, consent checkbox and text views as final fields, plus a LoginViewModel variable that a
 * subclass sets through setViewModel. The constructor only stores the views and reserves four
 * observable local-field slots in ViewDataBinding. inflate goes through inflateInternal with the
 * default binding component from DataBindingUtil, so whatever component is set there is the one
 * the created binding receives.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.privatia.shield.R;
import com.privatia.shield.core.components.StmlButton;
import com.privatia.shield.onboarding.ui.LoginViewModel;

public abstract class OnboardingFragmentBinding extends ViewDataBinding {
    @NonNull
    public final StmlButton continueButton;
    public LoginViewModel viewModel;
    @NonNull
    public final TextInputEditText codeInput;
    @NonNull
    public final Button cancelButton;
    @NonNull
    public final StmlButton submitButton;
    @NonNull
    public final TextView titleText;
    @NonNull
    public final AppCompatCheckBox consentCheckBox;
    @NonNull
    public final TextView descriptionText;
    @NonNull
    public final TextView errorText;
    @NonNull
    public final TextInputLayout inputLayout;
    public static final int layoutId = 0;

    public OnboardingFragmentBinding(Object dataBindingComponent, View root, StmlButton continueButton, TextInputEditText codeInput, Button cancelButton, StmlButton submitButton, TextView titleText, AppCompatCheckBox consentCheckBox, TextView descriptionText, TextView errorText, TextInputLayout inputLayout) {
        // Four slots let a subclass register up to four observables, at indexes 0 to 3.
        super(dataBindingComponent, root, 4);
        this.continueButton = continueButton;
        this.codeInput = codeInput;
        this.cancelButton = cancelButton;
        this.submitButton = submitButton;
        this.titleText = titleText;
        this.consentCheckBox = consentCheckBox;
        this.descriptionText = descriptionText;
        this.errorText = errorText;
        this.inputLayout = inputLayout;
    }

    public abstract void setViewModel(LoginViewModel viewModel);

    @NonNull
    public static OnboardingFragmentBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        // The library chooses the concrete binding class from the layout id; passing attachToRoot
        // true adds the views to root.
        return inflateInternal(inflater, R.layout.fragment_login, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
}
