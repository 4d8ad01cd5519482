/*
 * Hilt base for NotLoggedInFragment. It creates the component manager lazily under componentLock,
 * and getContext() and child inflation hand out a Hilt context wrapper. View models default to
 * Hilt's fragment factory. Each onAttach overload creates the wrapper and runs the injected step
 * once, and getContext() depends on the wrapper existing.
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

import com.privatia.shield.onboarding.ui.NotLoggedInFragment;

public abstract class NotLoggedInFragmentBase extends Fragment
    implements dagger.hilt.internal.GeneratedComponentManager<Object> {
  // Context wrapper handed out by getContext()
  public android.content.ContextWrapper componentManager;

  public volatile FragmentComponentManager generatedComponentManager;

  public final Object componentLock = new Object();

  public NotLoggedInFragmentBase() {
    super();
  }

  public NotLoggedInFragmentBase(int contentLayoutId) {
    super(contentLayoutId);
  }

  @Override
  public final Object generatedComponent() {
    // The first check avoids the lock once the volatile field is set. The second, under the lock,
    // stops a second manager from being made.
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
    // Runs its body once per instance, and only then reads disableGetContext, which stays false
    // before that.
    if (componentManager == null) {
      Context superContext = super.getContext();
      componentManager = FragmentComponentManager.createContextWrapper(superContext, this);
      disableGetContext = FragmentGetContextFix.isFragmentGetContextFixDisabled(super.getContext());
    }
  }

  @Override
  public final Context getContext() {
    // With the flag false and no base context, this returns null instead of the wrapper.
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
    // A repeat attach to another activity fails, as the wrapper from the first attach is kept.
    dagger.hilt.internal.Preconditions.checkState(componentContextWrapper == null
        || FragmentComponentManager.findActivity(componentContextWrapper) == activity, "onAttach called multiple times with different Context! Hilt Fragments should not be retained.");
    ensureComponentManager();
    // Injection runs only once. The casts need a NotLoggedInComponent and a NotLoggedInFragment,
    // or they throw.
    if (!injected) {
      injected = true;
      NotLoggedInComponent component = ((NotLoggedInComponent) generatedComponent());
      NotLoggedInFragment typedFragment = (NotLoggedInFragment) this;
    }
  }

  @Override
  public final void onAttach(Context context) {
    super.onAttach(context);
    ensureComponentManager();
    if (!injected) {
      injected = true;
      NotLoggedInComponent component = ((NotLoggedInComponent) generatedComponent());
      NotLoggedInFragment typedFragment = (NotLoggedInFragment) this;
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
    // The superclass default factory becomes the delegate of Hilt's factory.
    return DefaultViewModelFactories.getFragmentFactory(
      this,
      super.getDefaultViewModelProviderFactory());
  }

  public boolean disableGetContext;

  public boolean injected = false;
}
