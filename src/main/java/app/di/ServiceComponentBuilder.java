/*
 * Builder that ignores the service passed in and returns itself for chaining. Each build call
 * wraps the shared AppComponent in a new ServiceMembersInjector.
 */
package app.di;

import android.app.Service;

/**
 * Builds the service injector; AppComponent hands it to Hilt's ServiceComponentManager.
 */
public final class ServiceComponentBuilder implements dagger.hilt.android.internal.builders.ServiceComponentBuilder {
    public final AppComponent singletonComponent;

    public ServiceComponentBuilder(AppComponent app) {
        this.singletonComponent = app;
    }

    @Override
    public ServiceComponentBuilder service(Service service) {
        return this;
    }

    @Override
    public ServiceMembersInjector build() {
        return new ServiceMembersInjector(singletonComponent);
    }
}
