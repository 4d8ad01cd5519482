package app.fragments;

/** The fragment component's injector of the premium setup page (written from its Hilt base): it sets the billing client. */
public interface OnboardingPremiumActionFragmentInjector {
    void injectOnboardingPremiumActionFragment(OnboardingPremiumActionFragment fragment);
}
