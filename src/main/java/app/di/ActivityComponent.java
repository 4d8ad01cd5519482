/*
 * Satisfies Hilt's activity-component builder contract by holding the two parent components. The
 * activity it is given is ignored, and each build() call produces a fresh ActivityInjectorImpl
 * that shares those same two parents.
 */
package app.di;

/**
 * Builds the activity-level injector from the app-wide and retained components.
 */
public final class ActivityComponent implements dagger.hilt.android.internal.builders.ActivityComponentBuilder {
    public final AppComponent singletonComponent;

    public final ApplicationComponentImpl applicationComponent;

    public ActivityComponent(AppComponent app, ApplicationComponentImpl app0) {
        this.singletonComponent = app;
        this.applicationComponent = app0;
    }

    /**
     * Returns this builder unchanged. The activity is not stored, so the injector built later
     * holds no reference to it.
     */
    @Override
    public ActivityComponent activity(android.app.Activity activity) {
        return this;
    }

    /**
     * Each call returns a new ActivityInjectorImpl, so two build() calls yield separate injectors
     * that have only the two passed-in components in common.
     */
    @Override
    public ActivityInjectorImpl build() {
        return new ActivityInjectorImpl(singletonComponent, applicationComponent);
    }
}
