/*
 * Runs as a Kotlin no-argument function: casts its host to the loading-user-state binding and asks
 * that binding's view model to re-check the user, doing nothing when no view model is set.
 */
package app.callback;

public final class DismissOnboardingAction implements kotlin.jvm.functions.Function0 {
    public final OnboardingHost host;

    public interface OnboardingHost {
    }

    public DismissOnboardingAction(OnboardingHost host) {
        this.host = host;
    }

    @Override
    public Object invoke() {
        com.privatia.shield.onboarding.ui.LoadingUserStateViewModel vm =
                ((app.databinding.LoadingUserStateBinding) host).viewModel;
        if (vm != null) {
            vm.checkUser();
        }
        return null;
    }
}
