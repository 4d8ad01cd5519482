/*
 * Hilt base for a fragment whose component is created lazily and reached through a wrapped
 * Context. generatedComponent builds a FragmentComponentManager on first use, and
 * ensureComponentManager wraps the host context once. getContext, both onAttach overloads and
 * onGetLayoutInflater all hand out that wrapper or build on it. The first attach marks the
 * fragment as injected and casts the component and this fragment to their RecentSms types.
 */
package app.galberia;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;

import androidx.fragment.app.Fragment;
import dagger.hilt.internal.Preconditions;
import androidx.lifecycle.ViewModelProvider;

import android.content.ContextWrapper;
import dagger.hilt.android.internal.managers.FragmentComponentManager;

public abstract class HiltBaseFragment extends Fragment
    implements dagger.hilt.internal.GeneratedComponentManager<Object> {
  // When set, getContext() keeps returning the wrapper even after the fragment is detached.
  public boolean componentReady;

  /**
   * Wrapper around the host context, built once by ensureComponentManager and returned by
   * getContext in place of the host context.
   */
  public ContextWrapper componentManager;
  /**
   * Set on the first onAttach, so later attaches skip the component lookup and the type casts.
   */
  public boolean injected;

  public volatile FragmentComponentManager component;
  public final Object componentLock;

  public HiltBaseFragment() {
    componentLock = new Object();
    injected = false;
  }

  /**
   * Double-checked lock: the volatile field lets the unlocked read see a fully built instance, and
   * the lock makes sure only one FragmentComponentManager is ever created.
   */
  @Override
  public final Object generatedComponent() {
    if (component == null) {
      synchronized (componentLock) {
        if (component == null) {
          component = new FragmentComponentManager(this);
        }
      }
    }
    return component.generatedComponent();
  }

  @Override
  public final Context getContext() {
    // Returns null before attach, and also after detach unless componentReady was set; otherwise
    // the wrapper is built on demand.
    if (super.getContext() == null && !componentReady) {
      return null;
    }
    ensureComponentManager();
    return componentManager;
  }

  @Override
  public final ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
    return dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories.getFragmentFactory(this, super.getDefaultViewModelProviderFactory());
  }

  public final void ensureComponentManager() {
    if (componentManager == null) {
      // Does work only on the first call, so the context present at that moment is the one
      // wrapped, and componentReady is read from that same context.
      componentManager =
          FragmentComponentManager.createContextWrapper(super.getContext(), this);
      componentReady = dagger.hilt.android.flags.FragmentGetContextFix.isFragmentGetContextFixDisabled(super.getContext());
    }
  }

  @Override
  public final void onAttach(Activity activity) {
    super.onAttach(activity);
    ContextWrapper componentContext = componentManager;
    // The first attach passes because no wrapper exists yet; a later attach to a different
    // activity fails this check.
    Preconditions.checkState(
        componentContext == null
            || FragmentComponentManager.findActivity(componentContext) == activity,
        "onAttach called multiple times with different Context! Hilt Fragments "
            + "should not be retained.");
    ensureComponentManager();
    if (!injected) {
      injected = true;
      // Verifies the component and fragment types; no fields are injected.
      RecentSmsFragmentInjector injector = (RecentSmsFragmentInjector) generatedComponent();
      // Throws ClassCastException if this base is extended by anything other than
      // RecentSmsFragment.
      RecentSmsFragment fragment = (RecentSmsFragment) this;
      injector.getClass();
    }
  }

  @Override
  public final void onAttach(Context context) {
    super.onAttach(context);
    ensureComponentManager();
    // Same first-attach step as the Activity overload, but without the activity comparison.
    if (!injected) {
      injected = true;
      RecentSmsFragmentInjector injector = (RecentSmsFragmentInjector) generatedComponent();
      RecentSmsFragment fragment = (RecentSmsFragment) this;
      injector.getClass();
    }
  }

  @Override
  public final LayoutInflater onGetLayoutInflater(Bundle savedInstanceState) {
    LayoutInflater inflater = super.onGetLayoutInflater(savedInstanceState);
    // Inflated views get a context wrapper tied to this fragment instead of the plain inflater
    // context.
    return inflater.cloneInContext(
        FragmentComponentManager.createContextWrapper(inflater, this));
  }
}
