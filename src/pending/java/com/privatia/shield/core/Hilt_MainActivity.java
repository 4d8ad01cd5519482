package com.privatia.shield.core;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.lifecycle.ViewModelProvider;

import component.GeneratedComponentOwner;

import listeners.MainContextListener;

import viewmodelfactory.ViewModelFactoryProvider;

import managers.ActivityComponentManager;
import managers.ViewModelComponentHolder;

public abstract class Hilt_MainActivity extends AppCompatActivity implements GeneratedComponentOwner {
  public volatile ActivityComponentManager componentManager;

  public final Object lock = new Object();

  public boolean injected = false;

  public ViewModelComponentHolder extrasHolder;

  public Hilt_MainActivity() {
    super();
    // Registered in the constructor so the listener fires when the context becomes available,
    // which is before onCreate's body.
    addOnContextAvailableListener(new MainContextListener(this));
  }

  @Override
  public final Object generatedComponent() {
    return componentManager().generatedComponent();
  }

  /**
   * Double-checked lazy creation. The volatile field makes sure other threads see a fully built
   * manager.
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
    // Only an application that owns a component provides the holder; otherwise extrasHolder stays
    // null.
    if (getApplication() instanceof GeneratedComponentOwner) {
      extrasHolder = componentManager().viewModelHolder();
      // Existing extras are kept, never overwritten.
      if (extrasHolder.extras == null) {
        extrasHolder.extras = getDefaultViewModelCreationExtras();
      }
    }
  }

  @Override
  public void onDestroy() {
    super.onDestroy();
    // Null when onCreate skipped the holder.
    if (extrasHolder != null) {
      extrasHolder.extras = null;
    }
  }

  @Override
  public final ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
    return ViewModelFactoryProvider.getActivityFactory(
        this, super.getDefaultViewModelProviderFactory());
  }

  /**
   * Every constructor must register the same listener, or injection is skipped.
   */
  public Hilt_MainActivity(int layoutResId) {
    super(layoutResId);
    addOnContextAvailableListener(new MainContextListener(this));
  }
}
