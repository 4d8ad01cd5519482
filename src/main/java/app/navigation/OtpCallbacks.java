package app.navigation;

import app.dialog.TextDialogFragment;
import app.onboarding.OnboardingViewModel;

import com.privatia.shield.onboarding.ui.OtpFragment;

/**
 * Dialog actions for one OTP fragment and one email, both fixed at construction.
 */
public final class OtpCallbacks implements TextDialogFragment.ActionListener {
    public final String email;
    public final OtpFragment fragment;

    @Override
    public final void onConfirm() {
        OtpFragment fragment = this.fragment;
        // Verifying is set before the back stack is popped, so the view model already holds the
        // new state when that call is made.
        fragment.getSharedViewModel().getCheckCodeResult().setValue(OnboardingViewModel.CodeCheckState.Verifying.INSTANCE);
        androidx.navigation.fragment.NavHostFragment.findNavController(fragment).popBackStack();
    }

    @Override
    public final void onCancel() {
        OtpFragment fragment = this.fragment;
        // Cancel runs checkCode again for the same email, with isSignIn taken from the fragment's
        // arguments and true as the third argument.
        fragment.getSharedViewModel().checkCode(this.email, fragment.getViewModel().isSignIn(), true);
    }

    public OtpCallbacks(OtpFragment fragment, String email) {
        this.fragment = fragment;
        this.email = email;
    }
}
