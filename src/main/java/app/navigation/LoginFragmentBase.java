/*
 * Hilt base for LoginFragment. A FragmentComponentManager is created lazily under a lock, and
 * getContext() and child inflation return a Hilt context wrapper. Default view models come from
 * Hilt's fragment factory. Both onAttach overloads build the wrapper before the one-time injected
 * step, and getContext() assumes the wrapper has been built.
 */
package app.navigation;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;

import com.privatia.shield.onboarding.ui.LoginFragment;

public abstract class LoginFragmentBase extends Fragment
    implements dagger.hilt.internal.GeneratedComponentManager<Object> {
  // Context wrapper handed out by getContext()
  public android.content.ContextWrapper componentManager;

  public volatile dagger.hilt.android.internal.managers.FragmentComponentManager generatedComponentManager;

  public final Object componentLock = new Object();

  public LoginFragmentBase() {
    super();
  }

  public LoginFragmentBase(int contentLayoutId) {
    super(contentLayoutId);
  }

  @Override
  public final Object generatedComponent() {
    // The volatile field allows a lock-free read after creation. The recheck under componentLock
    // keeps two threads from both making a manager.
    if (generatedComponentManager == null) {
      synchronized (componentLock) {
        if (generatedComponentManager == null) {
          generatedComponentManager = new dagger.hilt.android.internal.managers.FragmentComponentManager(this);
        }
      }
    }
    return generatedComponentManager.generatedComponent();
  }

  public final void ensureComponentManager() {
    // The wrapper and disableGetContext are set only on the first call, so the flag is false until
    // then.
    if (componentManager == null) {
      Context superContext = super.getContext();
      componentManager = dagger.hilt.android.internal.managers.FragmentComponentManager.createContextWrapper(superContext, this);
      disableGetContext = dagger.hilt.android.flags.FragmentGetContextFix.isFragmentGetContextFixDisabled(super.getContext());
    }
  }

  @Override
  public final Context getContext() {
    // A null base context with the flag false returns null rather than the stored wrapper.
    if (super.getContext() == null && !disableGetContext) {
      return null;
    }
    ensureComponentManager();
    return componentManager;
  }

  @Override
  public final void onAttach(Activity activity) {
    super.onAttach(activity);
    android.content.ContextWrapper componentContextWrapper = componentManager;
    // Attaching to a different activity than the one the existing wrapper holds fails here.
    dagger.hilt.internal.Preconditions.checkState(componentContextWrapper == null
        || dagger.hilt.android.internal.managers.FragmentComponentManager.findActivity(componentContextWrapper) == activity, "onAttach called multiple times with different Context! Hilt Fragments should not be retained.");
    ensureComponentManager();
    // The casts run once per instance. They require a LoginComponent and a LoginFragment, or a
    // ClassCastException is thrown.
    if (!injected) {
      injected = true;
      LoginComponent component = ((LoginComponent) generatedComponent());
      LoginFragment typedFragment = (LoginFragment) this;
    }
  }

  @Override
  public final void onAttach(Context context) {
    super.onAttach(context);
    ensureComponentManager();
    if (!injected) {
      injected = true;
      LoginComponent component = ((LoginComponent) generatedComponent());
      LoginFragment typedFragment = (LoginFragment) this;
    }
  }

  // Child fragments inflate with the component context wrapper
  @Override
  public final LayoutInflater onGetLayoutInflater(Bundle savedInstanceState) {
    LayoutInflater inflater = super.onGetLayoutInflater(savedInstanceState);
    return inflater.cloneInContext(dagger.hilt.android.internal.managers.FragmentComponentManager.createContextWrapper(inflater, this));
  }

  @Override
  public final ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
    // Hilt's factory wraps the superclass default factory as its delegate.
    return dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories.getFragmentFactory(
      this,
      super.getDefaultViewModelProviderFactory());
  }

  public boolean disableGetContext;

  public boolean injected = false;
}
