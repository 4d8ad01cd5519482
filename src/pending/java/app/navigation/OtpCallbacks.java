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
        // Verifying is set before k2.d_2.a(fragment).p() runs, so the view model already holds the
        // new state when that call is made.
        fragment.getViewModel().checkCodeResult.setValue(OnboardingViewModel.CodeCheckState.Verifying.INSTANCE);
        k2.d_2.a(fragment).p();
    }

    @Override
    public final void onCancel() {
        OtpFragment fragment = this.fragment;
        // Cancel runs checkCode again for the same email, with isSignIn taken from the fragment's
        // arguments and true as the third argument.
        fragment.getViewModel().checkCode(this.email, fragment.getArgs().isSignIn, true);
    }

    public OtpCallbacks(OtpFragment fragment, String email) {
        this.fragment = fragment;
        this.email = email;
    }
}
