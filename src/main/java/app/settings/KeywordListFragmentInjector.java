package app.settings;

/**
 * app.di.BaseFragmentInjector lists this fragment injector; nothing is injected through it.
 */
public interface KeywordListFragmentInjector {
}
