package services;

import com.privatia.shield.core.service.StmlFcmService;

/** The service component's injector for StmlFcmService (listed by app.di.BaseServiceInjector). */
public interface FcmServiceInjector {
    void injectStmlFcmService(StmlFcmService stmlFcmService);
}
