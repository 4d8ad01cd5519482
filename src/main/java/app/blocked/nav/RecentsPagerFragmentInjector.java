package app.blocked.nav;

/** The fragment component's side of RecentsPagerFragment (nothing is injected). */
public interface RecentsPagerFragmentInjector {
}
