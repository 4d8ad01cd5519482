package app.navigation;

// Component type that LoadingUserStateFragmentBase casts its generated component to
public interface OnboardingEmailViewModel {
}
