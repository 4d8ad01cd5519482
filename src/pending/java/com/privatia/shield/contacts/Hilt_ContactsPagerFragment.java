package com.privatia.shield.contacts;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Bundle;
import android.view.LayoutInflater;

import androidx.fragment.app.Fragment;
import androidx.leanback.widget.w0_2;
import androidx.lifecycle.ViewModelProvider;

import component.GeneratedComponentOwner;

import contextfix.ContextFeatureChecker;

import viewmodelfactory.ViewModelFactoryProvider;

import managers.ComponentContextWrapper;
import managers.ComponentManager;

public abstract class Hilt_ContactsPagerFragment extends Fragment implements GeneratedComponentOwner {
  private ContextWrapper componentContext;

  /**
   * Volatile, used with the lock below for double-checked lazy creation, so concurrent callers
   * share one manager.
   */
  private volatile ComponentManager componentManager;

  private final Object componentManagerLock = new Object();

  private boolean injected = false;

  private boolean disableGetContextFix;

  public Hilt_ContactsPagerFragment() {}

  public Hilt_ContactsPagerFragment(int contentLayoutId) {
    super(contentLayoutId);
  }

  @Override
  public final Object generatedComponent() {
    return getComponentManager().generatedComponent();
  }

  public GeneratedComponentOwner componentManager() {
    return getComponentManager();
  }

  public ComponentManager createComponentManager() {
    return new ComponentManager(this);
  }

  public final ComponentManager getComponentManager() {
    if (componentManager == null) {
      synchronized (componentManagerLock) {
        if (componentManager == null) {
          componentManager = createComponentManager();
        }
      }
    }
    return componentManager;
  }

  @Override
  public Context getContext() {
    // Returns null while detached, unless the context fix is disabled.
    if (super.getContext() == null && !disableGetContextFix) {
      return null;
    }
    initializeComponentContext();
    return componentContext;
  }

  private void initializeComponentContext() {
    // The wrapper is built once and reused on later attaches.
    if (componentContext == null) {
      componentContext = new ComponentContextWrapper(super.getContext(), this);
      disableGetContextFix = ContextFeatureChecker.isGetContextFixDisabled(super.getContext());
    }
  }

  @Override
  public void onAttach(Activity activity) {
    super.onAttach(activity);
    ContextWrapper wrappedContext = componentContext;
    // The check holds when no wrapper exists yet, or when the existing wrapper belongs to this
    // same activity. A fragment reattached to a different activity fails it.
    w0_2.c(wrappedContext == null || ComponentManager.findActivity(wrappedContext) == activity, "onAttach called multiple times with different Context! Hilt Fragments should not be retained.");
    initializeComponentContext();
    inject();
  }

  @Override
  public void onAttach(Context context) {
    super.onAttach(context);
    // The wrapper must exist before inject() runs.
    initializeComponentContext();
    inject();
  }

  @Override
  public LayoutInflater onGetLayoutInflater(Bundle savedInstanceState) {
    LayoutInflater inflater = super.onGetLayoutInflater(savedInstanceState);
    // Views inflated by this fragment get a context tied to the fragment's component.
    return inflater.cloneInContext(new ComponentContextWrapper(inflater, this));
  }

  public void inject() {
    // Guards against injecting again on a second onAttach.
    if (!injected) {
      injected = true;
      // The component declares nothing to inject here; only the types are checked.
      ContactsComponent component = (ContactsComponent) this.generatedComponent();
      ContactsPagerFragment fragment = (ContactsPagerFragment) this;
    }
  }

  @Override
  public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
    return ViewModelFactoryProvider.getFragmentFactory(
        this, super.getDefaultViewModelProviderFactory());
  }
}
