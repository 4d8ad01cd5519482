package com.privatia.shield.core;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.lifecycle.ViewModelProvider;

import component.GeneratedComponentOwner;

import listeners.RoutingContextListener;

import viewmodelfactory.ViewModelFactoryProvider;

import managers.ActivityComponentManager;
import managers.ViewModelComponentHolder;

public abstract class Hilt_RoutingActivity extends AppCompatActivity implements GeneratedComponentOwner {
  public volatile ActivityComponentManager componentManager;

  public final Object lock = new Object();

  public boolean injected = false;

  public ViewModelComponentHolder extrasHolder;

  public Hilt_RoutingActivity() {
    super();
    // Registered in the constructor so the listener fires when the context becomes available,
    // before onCreate's body.
    addOnContextAvailableListener(new RoutingContextListener(this));
  }

  @Override
  public final Object generatedComponent() {
    return componentManager().generatedComponent();
  }

  /**
   * Double-checked lazy creation under the lock gives one shared manager.
   */
  public final ActivityComponentManager componentManager() {
    if (componentManager == null) {
      synchronized (lock) {
        if (componentManager == null) {
          componentManager = new ActivityComponentManager(this);
        }
      }
    }
    return componentManager;
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // The holder is used only when the application owns a component; otherwise extrasHolder stays
    // null.
    if (getApplication() instanceof GeneratedComponentOwner) {
      extrasHolder = componentManager().viewModelHolder();
      // Extras already present are kept.
      if (extrasHolder.extras == null) {
        extrasHolder.extras = getDefaultViewModelCreationExtras();
      }
    }
  }

  @Override
  public final void onDestroy() {
    super.onDestroy();
    // Null if onCreate never assigned the holder.
    if (extrasHolder != null) {
      extrasHolder.extras = null;
    }
  }

  @Override
  public final ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
    return ViewModelFactoryProvider.getActivityFactory(
        this, super.getDefaultViewModelProviderFactory());
  }
}
