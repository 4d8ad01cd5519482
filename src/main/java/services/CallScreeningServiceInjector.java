package services;

import com.privatia.shield.core.service.StmlCallScreeningService;

/** The service component's injector for StmlCallScreeningService (listed by app.di.BaseServiceInjector). */
public interface CallScreeningServiceInjector {
    void injectStmlCallScreeningService(StmlCallScreeningService stmlFcmService);
}
