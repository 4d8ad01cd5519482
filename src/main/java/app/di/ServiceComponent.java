/*
 * Keeps a reference to the app-wide component and offers nothing else.
 */
package app.di;

public final class ServiceComponent {
    public final AppComponent singletonComponent;

    public ServiceComponent(AppComponent app) {
        this.singletonComponent = app;
    }
}
