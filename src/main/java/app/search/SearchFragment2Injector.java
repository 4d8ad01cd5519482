package app.search;

/**
 * onAttach casts generatedComponent() to this, so the component must implement it.
 */
public interface SearchFragment2Injector {
    void injectSearchFragment2(SearchFragment2 searchFragment2);
}
