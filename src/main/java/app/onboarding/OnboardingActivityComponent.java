package app.onboarding;

/**
 * The injector of OnboardingActivity that the activity component implements; the activity takes
 * no injected members.
 */
public interface OnboardingActivityComponent {
}
