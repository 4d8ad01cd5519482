/*
 * Gives a fragment base class a Hilt component manager and a context wrapper through which
 * injection reaches the fragment's component. The wrapper is built on the first attach or
 * getContext call and then reused. onGetLayoutInflater clones the inflater into a fresh wrapper so
 * that inflated views reach the same component. View models default to Hilt's fragment factory.
 */
package setup;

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

/**
 * The Hilt base of the SMS tab's controller screen: the app's graph builds its view models (it has
 * no members to inject).
 */
public abstract class EmailRequestSentComponent extends Fragment implements GeneratedComponentManagerHolder {
  private ContextWrapper componentContext;

  private final Object componentManagerLock = new Object();

  /**
   * Volatile makes the double-checked creation in getComponentManager safe, so no thread sees a
   * partly built manager.
   */
  private volatile FragmentComponentManager componentManager;

  /**
   * Read when the wrapper is built; while false, getContext returns null once the host context is
   * gone instead of the cached wrapper.
   */
  private boolean disableGetContextFix;

  public EmailRequestSentComponent() {
    super();
  }

  public EmailRequestSentComponent(int contentLayoutId) {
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
    if (componentManager == null) {
      synchronized (componentManagerLock) {
        // Checked again under the lock so that two threads racing past the first check create only
        // one manager.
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
    // After detach, super.getContext() is null: with the flag false this returns null, and with it
    // true the old wrapper is returned.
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
  }

  @Override
  public LayoutInflater onGetLayoutInflater(Bundle savedInstanceState) {
    LayoutInflater layoutInflater = super.onGetLayoutInflater(savedInstanceState);
    return layoutInflater.cloneInContext(FragmentComponentManager.createContextWrapper(layoutInflater, /*fragment=*/this));
  }

  @Override
  public void onAttach(Activity activity) {
    super.onAttach(activity);
    ContextWrapper wrappedContext = componentContext;
    boolean error;
    // Passes when no wrapper exists yet or the wrapper's activity is the one attaching; a fragment
    // reattached to a new activity fails, because its wrapper still points at the old one.
    error = wrappedContext == null || FragmentComponentManager.findActivity(wrappedContext) == activity;
    Preconditions.checkState(error, "onAttach called multiple times with different Context! Hilt Fragments should not be retained.");
    initializeComponentContext();
  }

  @Override
  public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
    return dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories.getFragmentFactory(this, super.getDefaultViewModelProviderFactory());
  }
}
