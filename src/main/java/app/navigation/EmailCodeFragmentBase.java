/*
 * Hilt base for EmailCodeFragment. The component manager is created lazily under componentLock,
 * and getContext() and child inflation use a Hilt context wrapper. View models default to Hilt's
 * fragment factory. Each onAttach overload builds the wrapper first and then runs the one-time
 * injected step, and getContext() relies on that wrapper being present.
 */
package app.navigation;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;

import com.privatia.shield.onboarding.ui.EmailCodeFragment;

public abstract class EmailCodeFragmentBase extends Fragment
    implements dagger.hilt.internal.GeneratedComponentManager<Object> {
  // Context wrapper handed out by getContext()
  public android.content.ContextWrapper componentManager;

  public volatile dagger.hilt.android.internal.managers.FragmentComponentManager generatedComponentManager;

  public final Object componentLock = new Object();

  public EmailCodeFragmentBase() {
    super();
  }

  public EmailCodeFragmentBase(int contentLayoutId) {
    super(contentLayoutId);
  }

  @Override
  public final Object generatedComponent() {
    // The unlocked check on the volatile field avoids locking after creation. The locked recheck
    // stops two threads from both creating a manager.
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
    // This builds the wrapper only once per instance and reads disableGetContext at that time, so
    // the flag is false before the first call.
    if (componentManager == null) {
      Context superContext = super.getContext();
      componentManager = dagger.hilt.android.internal.managers.FragmentComponentManager.createContextWrapper(superContext, this);
      disableGetContext = dagger.hilt.android.flags.FragmentGetContextFix.isFragmentGetContextFixDisabled(super.getContext());
    }
  }

  @Override
  public final Context getContext() {
    // With the flag false, a null base context makes this return null instead of the wrapper.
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
    // A second attach to a different activity fails here, since the existing wrapper still points
    // at the first one.
    dagger.hilt.internal.Preconditions.checkState(componentContextWrapper == null
        || dagger.hilt.android.internal.managers.FragmentComponentManager.findActivity(componentContextWrapper) == activity, "onAttach called multiple times with different Context! Hilt Fragments should not be retained.");
    ensureComponentManager();
    // This step runs once however many attaches follow. The casts require an EmailCodeComponent
    // and an EmailCodeFragment, or a ClassCastException is thrown.
    if (!injected) {
      injected = true;
      EmailCodeComponent component = ((EmailCodeComponent) generatedComponent());
      EmailCodeFragment typedFragment = (EmailCodeFragment) this;
    }
  }

  @Override
  public final void onAttach(Context context) {
    super.onAttach(context);
    ensureComponentManager();
    if (!injected) {
      injected = true;
      EmailCodeComponent component = ((EmailCodeComponent) generatedComponent());
      EmailCodeFragment typedFragment = (EmailCodeFragment) this;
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
    // The superclass default factory is handed to Hilt's factory as its delegate.
    return dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories.getFragmentFactory(
      this,
      super.getDefaultViewModelProviderFactory());
  }

  public boolean disableGetContext;

  public boolean injected = false;
}
