/*
 * Injects the push service's dependencies on the first onCreate, before FirebaseMessagingService
 * runs its own setup. generatedComponent builds the service component manager once, under a lock,
 * and onCreate casts that component to FcmServiceInjector to inject this service. The cast of this
 * to StmlFcmService requires the concrete subclass to be one.
 */
package app.integration;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.privatia.shield.core.service.StmlFcmService;

import dagger.hilt.android.internal.managers.ServiceComponentManager;
import dagger.hilt.internal.GeneratedComponentManager;

import services.FcmServiceInjector;

/**
 * The push service's generated base (Hilt's form): injects StmlFcmService from the service component
 * before the service starts.
 */
public abstract class BaseFcmService extends FirebaseMessagingService implements GeneratedComponentManager<Object> {
  public volatile ServiceComponentManager componentManager;

  public final Object lock = new Object();

  public boolean injected = false;

  @Override
  public void onCreate() {
    if (!injected) {
      injected = true;
      ((FcmServiceInjector) generatedComponent()).injectStmlFcmService((StmlFcmService) this);
    }
    super.onCreate();
  }

  @Override
  public final Object generatedComponent() {
    if (componentManager == null) {
      synchronized (lock) {
        // Checked again inside the lock, so two threads that both pass the outer check still build
        // just one manager.
        if (componentManager == null) {
          componentManager = new ServiceComponentManager(this);
        }
      }
    }
    return componentManager.generatedComponent();
  }
}
