/*
 * Injects the call-screening and push-message services from the app-wide component. Call screening
 * receives the filter repository, the block check, the dispatchers, the login repository and
 * blocking analytics. The push service receives only the login repository.
 */
package app.di;

import app.mail.helpers.TelephonyUtils;

import com.privatia.shield.core.service.StmlCallScreeningService;
import com.privatia.shield.core.service.StmlFcmService;

public final class ServiceMembersInjector extends BaseServiceInjector {

    public final AppComponent singletonComponent;

    public ServiceMembersInjector(AppComponent app) {
        this.singletonComponent = app;
    }

    @Override
    public final void injectStmlCallScreeningService(StmlCallScreeningService stmlCallScreeningService) {
        AppComponent app = singletonComponent;
        // Narrowed to FilterRepository. A delegate of another type throws ClassCastException, and
        // every field below stays unset.
        stmlCallScreeningService.filteringRepository = (repository.FilterRepository) app.filterRepositoryDelegate.get();
        stmlCallScreeningService.checkShouldBeBlocked = app.checkShouldBeBlocked();
        stmlCallScreeningService.dispatcherProvider = app.defaultDispatchersProvider.get();
        TelephonyUtils telephonyUtils = app.telephonyUtilsProvider.get();
        stmlCallScreeningService.loginRepository = app.loginRepositoryProvider.get();
        stmlCallScreeningService.blockingAnalyticsService = app.blockingAnalytics();
    }

    @Override
    public final void injectStmlFcmService(StmlFcmService stmlFcmService) {
        // Read through the provider on each injection of the push service.
        stmlFcmService.loginRepository = singletonComponent.loginRepositoryProvider.get();
    }
}
