/*
 * Hilt base for ConfirmPhoneFragment. A FragmentComponentManager is created lazily under a lock,
 * and getContext() and child layout inflation both go through a Hilt context wrapper. Default view
 * models come from Hilt's fragment factory. Either onAttach overload builds the wrapper and marks
 * the fragment as injected once, and getContext() depends on that wrapper existing after attach.
 */
package app.navigation;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;

import com.privatia.shield.onboarding.ui.ConfirmPhoneFragment;

public abstract class ConfirmPhoneFragmentBase extends Fragment
    implements dagger.hilt.internal.GeneratedComponentManager<Object> {
  // Context wrapper handed out by getContext()
  public android.content.ContextWrapper componentManager;

  public volatile dagger.hilt.android.internal.managers.FragmentComponentManager generatedComponentManager;

  public final Object componentLock = new Object();

  public ConfirmPhoneFragmentBase() {
    super();
  }

  public ConfirmPhoneFragmentBase(int contentLayoutId) {
    super(contentLayoutId);
  }

  @Override
  public final Object generatedComponent() {
    // This is double-checked locking. The volatile read skips the lock once a manager exists, and
    // the second check under componentLock keeps two threads from each creating a manager.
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
    // The body runs once per instance, so a later attach keeps the first wrapper.
    // disableGetContext stays false until this first call sets it.
    if (componentManager == null) {
      Context superContext = super.getContext();
      componentManager = dagger.hilt.android.internal.managers.FragmentComponentManager.createContextWrapper(superContext, this);
      disableGetContext = dagger.hilt.android.flags.FragmentGetContextFix.isFragmentGetContextFixDisabled(super.getContext());
    }
  }

  @Override
  public final Context getContext() {
    // With the flag false, a fragment whose base context is null returns null rather than the
    // wrapper built earlier.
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
    // This fails when an earlier attach built the wrapper around a different activity, because the
    // wrapper is never rebuilt.
    dagger.hilt.internal.Preconditions.checkState(componentContextWrapper == null
        || dagger.hilt.android.internal.managers.FragmentComponentManager.findActivity(componentContextWrapper) == activity, "onAttach called multiple times with different Context! Hilt Fragments should not be retained.");
    ensureComponentManager();
    // The injected flag limits the casts below to the first attach, whichever overload runs first.
    // They need the component to be a ConfirmPhoneComponent and this to be a ConfirmPhoneFragment.
    if (!injected) {
      injected = true;
      ConfirmPhoneComponent component = ((ConfirmPhoneComponent) generatedComponent());
      ConfirmPhoneFragment typedFragment = (ConfirmPhoneFragment) this;
    }
  }

  @Override
  public final void onAttach(Context context) {
    super.onAttach(context);
    ensureComponentManager();
    if (!injected) {
      injected = true;
      ConfirmPhoneComponent component = ((ConfirmPhoneComponent) generatedComponent());
      ConfirmPhoneFragment typedFragment = (ConfirmPhoneFragment) this;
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
    // The superclass factory is passed as the delegate that Hilt's factory wraps.
    return dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories.getFragmentFactory(
      this,
      super.getDefaultViewModelProviderFactory());
  }

  public boolean disableGetContext;

  public boolean injected = false;
}
