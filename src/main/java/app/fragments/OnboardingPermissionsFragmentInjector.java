package app.fragments;

/** The fragment component's injector of the permissions setup page (written from its Hilt base): it sets featureController. */
public interface OnboardingPermissionsFragmentInjector {
    void injectOnboardingPermissionsFragment(OnboardingPermissionsFragment fragment);
}
