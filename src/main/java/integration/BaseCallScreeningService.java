/*
 * Creates the Hilt service component lazily and uses it once, in onCreate, before
 * CallScreeningService's own onCreate runs. The injected flag keeps injection to one time, and
 * generatedComponent creates the manager under double-checked locking.
 */
package integration;

import android.telecom.CallScreeningService;
import com.privatia.shield.core.service.StmlCallScreeningService;

import dagger.hilt.android.internal.managers.ServiceComponentManager;
import dagger.hilt.internal.GeneratedComponentManager;

import services.CallScreeningServiceInjector;

/**
 * The call screening service's generated base (Hilt's form): injects StmlCallScreeningService from the service component
 * before the service starts.
 */
public abstract class BaseCallScreeningService extends CallScreeningService implements GeneratedComponentManager<Object> {
  public volatile ServiceComponentManager componentManager;

  public final Object lock = new Object();

  /**
   * The flag is set before the inject call, so a second onCreate on the same instance skips
   * injection.
   */
  public boolean injected = false;

  @Override
  public void onCreate() {
    // The inject call casts this to StmlCallScreeningService, so only that subclass can use this
    // base without a ClassCastException.
    if (!injected) {
      injected = true;
      ((CallScreeningServiceInjector) generatedComponent()).injectStmlCallScreeningService((StmlCallScreeningService) this);
    }
    super.onCreate();
  }

  @Override
  public final Object generatedComponent() {
    // volatile plus the second null check under the lock mean concurrent first callers create one
    // manager only.
    if (componentManager == null) {
      synchronized (lock) {
        if (componentManager == null) {
          componentManager = new ServiceComponentManager(this);
        }
      }
    }
    return componentManager.generatedComponent();
  }
}
