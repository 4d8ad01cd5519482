package com.privatia.shield.onboarding.ui;

/**
 * The fragment component's injector of the policy sheet: it sets its settings. The app's graph
 * (app.di.FragmentInjectorImpl.injectOnboardingFragment) names the sheet OnboardingFragment, a class
 * no file holds: PolicyBottomSheet is the onboarding screen with an injected AppLinksProvider settings.
 */
public interface OnboardingFragmentInjector {
    void injectOnboardingFragment(PolicyBottomSheet fragment);
}
