/*
 * Declares the single call through which a MainSearchFragment receives its injected members.
 */
package app.search;

public interface MainSearchFragmentInjector {
    void injectMainSearchFragment(MainSearchFragment fragment);
}
