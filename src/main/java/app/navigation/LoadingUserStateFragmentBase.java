/*
 * Hilt base for LoadingUserStateFragment. It creates its FragmentComponentManager lazily under a
 * lock, and wraps getContext() and child layout inflation in a Hilt context wrapper. Default view
 * models come from Hilt's fragment factory. onAttach sets up the wrapper, then runs the injected
 * step once, and getContext() expects that wrapper to exist.
 */
package app.navigation;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;

import dagger.hilt.android.flags.FragmentGetContextFix;
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;
import dagger.hilt.android.internal.managers.FragmentComponentManager;

import com.privatia.shield.onboarding.ui.LoadingUserStateFragment;

public abstract class LoadingUserStateFragmentBase extends Fragment
    implements dagger.hilt.internal.GeneratedComponentManager<Object> {
  // Context wrapper handed out by getContext()
  public android.content.ContextWrapper componentManager;

  public volatile FragmentComponentManager generatedComponentManager;

  public final Object componentLock = new Object();

  public LoadingUserStateFragmentBase() {
    super();
  }

  public LoadingUserStateFragmentBase(int contentLayoutId) {
    super(contentLayoutId);
  }

  @Override
  public final Object generatedComponent() {
    // The first check on the volatile field skips the lock once a manager exists. The second
    // check, inside componentLock, prevents two managers being created.
    if (generatedComponentManager == null) {
      synchronized (componentLock) {
        if (generatedComponentManager == null) {
          generatedComponentManager = new FragmentComponentManager(this);
        }
      }
    }
    return generatedComponentManager.generatedComponent();
  }

  public final void ensureComponentManager() {
    // Only the first call builds the wrapper and sets disableGetContext, so that flag reads false
    // before then.
    if (componentManager == null) {
      Context superContext = super.getContext();
      componentManager = FragmentComponentManager.createContextWrapper(superContext, this);
      disableGetContext = FragmentGetContextFix.isFragmentGetContextFixDisabled(super.getContext());
    }
  }

  @Override
  public final Context getContext() {
    // When the base context is null and the flag is false, callers get null, not the earlier
    // wrapper.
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
    // The check fails if the wrapper already belongs to another activity, because it is never
    // replaced.
    dagger.hilt.internal.Preconditions.checkState(componentContextWrapper == null
        || FragmentComponentManager.findActivity(componentContextWrapper) == activity, "onAttach called multiple times with different Context! Hilt Fragments should not be retained.");
    ensureComponentManager();
    // The injected flag limits the casts to the first attach. The generated component must be an
    // OnboardingEmailViewModel and this a LoadingUserStateFragment, or the cast throws.
    if (!injected) {
      injected = true;
      OnboardingEmailViewModel component = ((OnboardingEmailViewModel) generatedComponent());
      LoadingUserStateFragment typedFragment = (LoadingUserStateFragment) this;
    }
  }

  @Override
  public final void onAttach(Context context) {
    super.onAttach(context);
    ensureComponentManager();
    if (!injected) {
      injected = true;
      OnboardingEmailViewModel component = ((OnboardingEmailViewModel) generatedComponent());
      LoadingUserStateFragment typedFragment = (LoadingUserStateFragment) this;
    }
  }

  // Child fragments inflate with the component context wrapper
  @Override
  public final LayoutInflater onGetLayoutInflater(Bundle savedInstanceState) {
    LayoutInflater inflater = super.onGetLayoutInflater(savedInstanceState);
    return inflater.cloneInContext(FragmentComponentManager.createContextWrapper(inflater, this));
  }

  @Override
  public final ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
    // Hilt's factory receives the superclass default factory as its delegate.
    return DefaultViewModelFactories.getFragmentFactory(
      this,
      super.getDefaultViewModelProviderFactory());
  }

  public boolean disableGetContext;

  public boolean injected = false;
}
