/*
 * Satisfies Hilt's fragment-component builder contract while ignoring the fragment itself. Each
 * build() gives a new FragmentInjectorImpl bound to the app component and to the activity injector
 * that created this builder.
 */
package app.di;

/**
 * Builds the fragment-level injector for one activity injector.
 */
public final class SubcomponentBuilder implements dagger.hilt.android.internal.builders.FragmentComponentBuilder {

    public final AppComponent singletonComponent;

    public final ActivityInjectorImpl activityInjector;

    public SubcomponentBuilder(AppComponent app, ApplicationComponentImpl app0, ActivityInjectorImpl act) {
        this.singletonComponent = app;
        this.activityInjector = act;
    }

    /**
     * Returns this builder unchanged. The fragment is not stored.
     */
    @Override
    public SubcomponentBuilder fragment(androidx.fragment.app.Fragment fragment) {
        return this;
    }

    @Override
    public FragmentInjectorImpl build() {
        return new FragmentInjectorImpl(singletonComponent, activityInjector);
    }
}
