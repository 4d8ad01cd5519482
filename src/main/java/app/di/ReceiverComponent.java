/*
 * Holds only the app-wide component and defines no injection methods.
 */
package app.di;

public final class ReceiverComponent {

    public final AppComponent singletonComponent;

    public ReceiverComponent(AppComponent app) {
        this.singletonComponent = app;
    }
}
