package app.search;

/**
 * onAttach casts generatedComponent() to this, so the component must implement it.
 */
public interface FragmentInjector {
    void inject(SearchFragment2 fragment);
}
