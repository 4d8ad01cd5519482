/*
 * Abstract data binding for the reset screen shown to users who are not logged in. It exposes the
 * continue button and a ResetNotLoggedInViewModel variable that a subclass sets through
 * setViewModel.
 */
package app.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.privatia.shield.core.components.StmlButton;
import com.privatia.shield.onboarding.ui.ResetNotLoggedInViewModel;

public abstract class OnboardingBinding extends ViewDataBinding {


    @NonNull
    public final StmlButton continueButton;


    public ResetNotLoggedInViewModel viewModel;

    public abstract void setViewModel(@Nullable ResetNotLoggedInViewModel viewModel);

    public OnboardingBinding(Object _bindingComponent, View _root, StmlButton continueButton) {
        // No observed local field slots are reserved.
        super(_bindingComponent, _root, 0);
        this.continueButton = continueButton;
    }

}
