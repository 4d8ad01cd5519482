package app.di;

/**
 * Holds the app-wide and application-level components and adds no behaviour of its own.
 */
public final class ActivityComponent {
    public final AppComponent singletonComponent;

    public final ApplicationComponentImpl applicationComponent;

    public ActivityComponent(AppComponent app, ApplicationComponentImpl app0) {
        this.singletonComponent = app;
        this.applicationComponent = app0;
    }
}
