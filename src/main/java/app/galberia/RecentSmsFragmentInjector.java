package app.galberia;

/** The fragment component's side of RecentSmsFragment (nothing is injected). */
public interface RecentSmsFragmentInjector {
}
