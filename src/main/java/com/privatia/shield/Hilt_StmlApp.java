/*
 * Builds the application-wide dependency graph and injects the application object before the rest
 * of Application start-up runs. The component manager holds a supplier that builds AppComponent
 * from its network, app-context and work modules; onCreate fetches that component, casts it to
 * AppInjector and injects the StmlApp subclass.
 */
package com.privatia.shield;

import dagger.hilt.internal.GeneratedComponentManager;

import android.app.Application;

import dagger.hilt.android.internal.managers.ApplicationComponentManager;
import dagger.hilt.android.internal.managers.ComponentSupplier;

import app.di.AppComponent;
import app.di.AppInjector;
import appmodule.AppContextModule;

import com.melletix.k9.job.WorkModule;

import network.NetworkModule;

public abstract class Hilt_StmlApp extends Application implements GeneratedComponentManager<Object> {
  public boolean injected = false;

  public final ApplicationComponentManager componentManager =
      new ApplicationComponentManager(new ComponentSupplier() {
        @Override
        public Object get() {
          // Called by the manager when the component is first needed; the app-context module
          // receives this application instance.
          return new AppComponent(new NetworkModule(), new AppContextModule(Hilt_StmlApp.this), new WorkModule());
        }
      });

  /**
   * Gets the component managed by this class.
   */
  @Override
  public final Object generatedComponent() {
    return componentManager.generatedComponent();
  }


  @Override
  public void onCreate() {
    if (!injected) {
      // Set before injecting, so a repeated onCreate call does not inject a second time.
      injected = true;
      ((AppInjector) this.generatedComponent()).injectStmlApp((StmlApp) this);
    }
    super.onCreate();
  }
}
