package app.fragments;

import com.privatia.shield.onboarding.ui.setup_pages.OnboardingPagerFragment;

/** The fragment component's injector of OnboardingPagerFragment (written from its Hilt base): it sets featureController. */
public interface OnboardingPagerFragmentInjector {
    void injectOnboardingPagerFragment(OnboardingPagerFragment fragment);
}
