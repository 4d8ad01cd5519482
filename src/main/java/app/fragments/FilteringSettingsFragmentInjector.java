package app.fragments;

/** The fragment component's entry for the filter settings page, which has nothing injected (named so by its Hilt base). */
public interface FilteringSettingsFragmentInjector {
}
