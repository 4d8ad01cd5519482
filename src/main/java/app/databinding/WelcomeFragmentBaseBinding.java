/*
 * Declares the binding for the confirm-email-change screen: button (wired to skip), titleView (the
 * description) and nextButton (wired to the email update) in WelcomeInfoFragmentBinding, with an
 * OnboardingConfirmEmailChangeViewModel set by the subclass.
 */
package app.databinding;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.privatia.shield.core.components.StmlButton;
import com.privatia.shield.onboarding.ui.setup_pages.OnboardingConfirmEmailChangeViewModel;

public abstract class WelcomeFragmentBaseBinding extends androidx.databinding.ViewDataBinding {
    public static final int layoutId = 0;
    @NonNull
    public final Button button;

    @NonNull
    public final TextView titleView;

    @NonNull
    public final StmlButton nextButton;

    public OnboardingConfirmEmailChangeViewModel viewModel;

    public WelcomeFragmentBaseBinding(Object o, View root, Button button, TextView titleView, StmlButton nextButton) {
        // One observable-field slot, which WelcomeInfoFragmentBinding uses for viewModel.loading.
        super(o, root, 1);
        this.button = button;
        this.titleView = titleView;
        this.nextButton = nextButton;
    }

    public abstract void setViewModel(OnboardingConfirmEmailChangeViewModel viewModel);

    @NonNull
    public static WelcomeFragmentBaseBinding inflate(@NonNull android.view.LayoutInflater inflater, @androidx.annotation.Nullable android.view.ViewGroup root, boolean attachToRoot) {
        // inflateInternal resolves the concrete binding for this layout through the default
        // component.
        return inflateInternal(inflater, com.privatia.shield.R.layout.fragment_onboarding_confirm_email_change, root, attachToRoot, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }
}
