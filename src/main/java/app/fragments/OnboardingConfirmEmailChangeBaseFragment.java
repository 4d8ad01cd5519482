/*
 * Provides the Hilt setup for the confirm-email-change onboarding fragment. The component manager
 * is made on first use, the host context and layout inflater are wrapped around that component,
 * and Hilt's factory creates view models. On attach the wrapper is built first; then, once per
 * instance, the component is cast to DbUpdateViewModel and the fragment to
 * OnboardingConfirmEmailChangeFragment. Two constructors let a subclass pass a content layout id
 * or none.
 */
package app.fragments;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;

import dagger.hilt.android.flags.FragmentGetContextFix;
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;
import dagger.hilt.android.internal.managers.FragmentComponentManager;
import dagger.hilt.internal.GeneratedComponentManager;
import dagger.hilt.internal.Preconditions;
import com.privatia.shield.onboarding.ui.setup_pages.OnboardingConfirmEmailChangeFragment;

public abstract class OnboardingConfirmEmailChangeBaseFragment extends Fragment implements GeneratedComponentManager<Object> {

  // Lazily created using double-checked locking.
  public volatile FragmentComponentManager componentManager;
  // Lock used to create the component; only acquired if the componentManager is null.
  public final Object componentLock = new Object();
  /**
   * Built on first attach and not cleared in this class, so the same wrapper serves every later
   * getContext() call.
   */
  public android.content.ContextWrapper componentContext;
  /**
   * True only when isFragmentGetContextFixDisabled() returned true on first attach; it keeps
   * getContext() returning the wrapper once the host context is null.
   */
  public boolean contextInitialized;
  public boolean injected = false;

  /**
   * Without a layout id, Fragment's default onCreateView() creates no view.
   */
  public OnboardingConfirmEmailChangeBaseFragment () {

  }

  /**
   * Fragment's default onCreateView() inflates contentLayoutId.
   */
  public OnboardingConfirmEmailChangeBaseFragment (int contentLayoutId) {
    super(contentLayoutId);
  }

  @Override
  public final Object generatedComponent() {
    // Creates the manager on the first call only; every call returns the manager's component.
    if (componentManager == null) {
      synchronized (componentLock) {
        if (componentManager == null) {
          componentManager = new FragmentComponentManager(this);
        }
      }
    }
    return componentManager.generatedComponent();
  }

  @Override
  public final Context getContext() {
    // Example: after a detach with contextInitialized false, super.getContext() is null and this
    // returns null; with it true the old wrapper is returned.
    if (super.getContext() == null && !contextInitialized) {
      return null;
    } else {
      initComponentContext();
      return componentContext;
    }
  }

  @Override
  public final ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
    // Hilt's factory sits in front of the fragment's default factory, which remains the fallback.
    return DefaultViewModelFactories.getFragmentFactory(this, super.getDefaultViewModelProviderFactory());
  }

  /**
   * Both the wrapper and the flag are taken from the base context present on that first call.
   */
  public final void initComponentContext() {
    if (componentContext == null) {
      componentContext = FragmentComponentManager.createContextWrapper(super.getContext(), this);
      contextInitialized = FragmentGetContextFix.isFragmentGetContextFixDisabled(super.getContext());
    }
  }

  @Override
  public final void onAttach(Activity activity) {
    super.onAttach(activity);
    android.content.ContextWrapper componentContext = this.componentContext;
    // A wrapper from an earlier attach must point at the same activity, otherwise the check throws
    // with this message.
    Preconditions.checkState(
        componentContext == null || FragmentComponentManager.findActivity(componentContext) == activity,
        "onAttach called multiple times with different Context! Hilt Fragments should not be"
            + " retained.");
    initComponentContext();
    // The injected flag is shared with the Context overload so the casts run once.
    if (!injected) {
      injected = true;
      // Injection for this fragment reduces to these checks.
      DbUpdateViewModel component = (DbUpdateViewModel) generatedComponent();
      OnboardingConfirmEmailChangeFragment fragment = (OnboardingConfirmEmailChangeFragment) this;
      component.getClass();
    }
  }

  @Override
  public final LayoutInflater onGetLayoutInflater(Bundle savedInstanceState) {
    LayoutInflater layoutInflater = super.onGetLayoutInflater(savedInstanceState);
    // Wraps the inflater's context so inflated views resolve through this fragment's component.
    return layoutInflater.cloneInContext(FragmentComponentManager.createContextWrapper(layoutInflater, this));
  }

  @Override
  public final void onAttach(Context context) {
    super.onAttach(context);
    initComponentContext();
    // The base onAttach(Context) may have reached the Activity overload first, leaving this branch
    // skipped.
    if (!injected) {
      injected = true;
      DbUpdateViewModel component = (DbUpdateViewModel) generatedComponent();
      OnboardingConfirmEmailChangeFragment fragment = (OnboardingConfirmEmailChangeFragment) this;
      component.getClass();
    }
  }
}
