package app.galberia;

/** The fragment component's side of GalbeRiaFragment (nothing is injected). */
public interface GalbeRiaFragmentInjector {
}
