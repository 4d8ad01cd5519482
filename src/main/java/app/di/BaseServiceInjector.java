/*
 * Groups the two service injector interfaces with Hilt's service component markers, for
 * ServiceMembersInjector to implement.
 */
package app.di;

public abstract class BaseServiceInjector
        implements
        services.CallScreeningServiceInjector, services.FcmServiceInjector, dagger.hilt.internal.GeneratedComponent,
        dagger.hilt.android.components.ServiceComponent {}
