package spam.ui;

/** The spam emails tab's injector, which the fragment component implements; nothing is injected. */
public interface SpamEmailContainerFragmentInjector {
}
