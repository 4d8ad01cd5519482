package app.di;

public final class SubcomponentBuilder {

    public final AppComponent singletonComponent;

    public final ActivityInjectorImpl activityInjector;

    /**
     * Keeps the app-wide component and the activity injector that created this builder.
     */
    public SubcomponentBuilder(AppComponent app, ApplicationComponentImpl app0, ActivityInjectorImpl act) {
        this.singletonComponent = app;
        this.activityInjector = act;
    }
}
