package app.blocked.nav;

/**
 * app.di.BaseFragmentInjector lists this fragment injector; nothing is injected through it.
 */
public interface BlockedCallsFragmentInjector {
}
