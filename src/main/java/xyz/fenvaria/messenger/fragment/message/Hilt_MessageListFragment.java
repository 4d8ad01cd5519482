/*
 * Base fragment that connects MessageListFragment to Hilt injection. onAttach wraps the host
 * context once, then injects fields through the generated component cast to
 * MessageListFragment_GeneratedInjector. A component manager is built lazily under a lock and
 * backs both generatedComponent and componentManager. getContext returns the wrapped context,
 * onGetLayoutInflater clones the inflater onto a component wrapper, and
 * getDefaultViewModelProviderFactory returns Hilt's view model factory, so views and view models
 * see the same component.
 */
package xyz.fenvaria.messenger.fragment.message;

import dagger.hilt.internal.GeneratedComponentManager;
import dagger.hilt.internal.GeneratedComponentManagerHolder;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Bundle;
import android.view.LayoutInflater;

import androidx.fragment.app.Fragment;
import dagger.hilt.internal.Preconditions;
import androidx.lifecycle.ViewModelProvider;

import dagger.hilt.android.flags.FragmentGetContextFix;

import dagger.hilt.android.internal.managers.FragmentComponentManager;

public abstract class Hilt_MessageListFragment extends Fragment implements GeneratedComponentManagerHolder {
  /**
   * Stays null until first wrapped, then is reused for the rest of the fragment's life.
   */
  private ContextWrapper componentContext;

  private final Object componentManagerLock = new Object();

  private volatile FragmentComponentManager componentManager;

  /**
   * Guards inject, because both onAttach overloads may run for one attach.
   */
  private boolean injected = false;

  /**
   * Taken from FragmentGetContextFix when the context is first wrapped. When true, getContext
   * keeps returning the cached wrapper after detach.
   */
  private boolean disableGetContextFix;

  public Hilt_MessageListFragment() {
    super();
  }

  public Hilt_MessageListFragment(int contentLayoutId) {
    super(contentLayoutId);
  }

  /**
   * Provides the component manager.
   */
  public GeneratedComponentManager<?> componentManager() {
    return getComponentManager();
  }

  /**
   * Creates a new component manager; subclasses may override this.
   */
  public FragmentComponentManager createComponentManager() {
    return new FragmentComponentManager(this);
  }

  /**
   * Lazily creates and returns the component manager.
   */
  public final FragmentComponentManager getComponentManager() {
    // The volatile read skips the lock once the manager exists. The recheck inside the lock keeps
    // concurrent callers from creating two.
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
  public final Object generatedComponent() {
    return getComponentManager().generatedComponent();
  }

  @Override
  public Context getContext() {
    // With no host context this returns null, except when the fix is disabled; then the wrapper
    // from an earlier attach is returned.
    if (super.getContext() == null && !disableGetContextFix) {
      return null;
    }
    initializeComponentContext();
    return componentContext;
  }

  /**
   * Wraps the host context once so that it can reach the component.
   */
  private void initializeComponentContext() {
    if (componentContext == null) {
      componentContext = FragmentComponentManager.createContextWrapper(super.getContext(), /*fragment=*/ this);
      disableGetContextFix = FragmentGetContextFix.isFragmentGetContextFixDisabled(super.getContext());
    }
  }

  @Override
  public void onAttach(Context context) {
    super.onAttach(context);
    initializeComponentContext();
    inject();
  }

  @Override
  public LayoutInflater onGetLayoutInflater(Bundle savedInstanceState) {
    LayoutInflater layoutInflater = super.onGetLayoutInflater(savedInstanceState);
    // The cloned inflater uses a component wrapper, so views it inflates can reach this fragment's
    // component.
    return layoutInflater.cloneInContext(FragmentComponentManager.createContextWrapper(layoutInflater, /*fragment=*/this));
  }

  @Override
  public void onAttach(Activity activity) {
    super.onAttach(activity);
    ContextWrapper wrappedContext = componentContext;
    boolean error;
    // error is true when no context is wrapped yet or the wrapped one resolves to this activity.
    // Any other activity makes checkState throw.
    error = wrappedContext == null || FragmentComponentManager.findActivity(wrappedContext) == activity;
    Preconditions.checkState(error, "onAttach called multiple times with different Context! Hilt Fragments should not be retained.");
    initializeComponentContext();
    inject();
  }

  /**
   * Performs dependency injection once; called from both onAttach overloads.
   */
  public void inject() {
    if (!injected) {
      injected = true;
      // Relies on the component implementing this injector and on this object being a
      // MessageListFragment.
      MessageListFragment_GeneratedInjector injector = (MessageListFragment_GeneratedInjector) generatedComponent();
      injector.injectMessageListFragment((MessageListFragment) this);
    }
  }

  @Override
  public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
    // Hilt's DefaultViewModelFactories receives the default factory and returns the one used to
    // create this fragment's view models.
    return dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories.getFragmentFactory(this, super.getDefaultViewModelProviderFactory());
  }
}
