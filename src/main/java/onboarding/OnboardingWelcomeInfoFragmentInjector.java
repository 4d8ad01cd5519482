package onboarding;

import com.privatia.shield.onboarding.ui.setup_pages.OnboardingWelcomeInfoFragment;

/** The injector of OnboardingWelcomeInfoFragment that the fragment component implements: it sets consentService. */
public interface OnboardingWelcomeInfoFragmentInjector {
    void injectOnboardingWelcomeInfoFragment(OnboardingWelcomeInfoFragment fragment);
}
