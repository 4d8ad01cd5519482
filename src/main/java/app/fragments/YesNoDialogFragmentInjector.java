package app.fragments;

/** The fragment component's injector for the onboarding email page, written from its Hilt base (which injects nothing). */
public interface YesNoDialogFragmentInjector {
}
