package com.privatia.shield;

import component.GeneratedComponentOwner;

import android.app.Application;

import managers.ApplicationComponentManager;
import managers.ComponentBuilderFactory;

import app.di.AppInjector;

/**
 * Base for StmlApp that owns the application-wide component; StmlApp must extend it for injection
 * to work.
 */
public abstract class Hilt_StmlApp extends Application implements GeneratedComponentOwner {
  public boolean injected = false;

  public final ApplicationComponentManager componentManager =
      new ApplicationComponentManager(new ComponentBuilderFactory() {});

  /**
   * Gets the component managed by this class.
   */
  @Override
  public final Object generatedComponent() {
    return componentManager.generatedComponent();
  }


  @Override
  public void onCreate() {
    // Injection runs at most once and before super.onCreate, so injected fields are set before the
    // platform's onCreate runs.
    if (!injected) {
      injected = true;
      ((AppInjector) this.generatedComponent()).injectStmlApp((StmlApp) this);
    }
    super.onCreate();
  }
}
