/*
 * Hilt base for a fragment whose component is built lazily and exposed through a wrapped Context,
 * with an optional layout id passed on to Fragment. generatedComponent creates a
 * FragmentComponentManager on demand, and ensureComponentManager wraps the host context once.
 * getContext, both onAttach overloads and onGetLayoutInflater rely on that wrapper. The first
 * attach sets injected and casts the component and this fragment to their SpamEmailContainer
 * types.
 */
package spam.ui;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;

import androidx.fragment.app.Fragment;
import dagger.hilt.internal.Preconditions;
import androidx.lifecycle.ViewModelProvider;

import com.privatia.shield.spam.ui.email.SpamEmailContainerFragment;

import dagger.hilt.android.internal.managers.FragmentComponentManager;
import dagger.hilt.android.internal.managers.ViewComponentManager.FragmentContextWrapper;

public abstract class HiltSpamBaseFragment extends Fragment
    implements dagger.hilt.internal.GeneratedComponentManager<Object> {
  // When set, getContext() keeps returning the wrapper even after the fragment is detached.
  public boolean componentReady;

  /**
   * Context wrapper created once by ensureComponentManager; getContext returns it instead of the
   * host context.
   */
  public android.content.ContextWrapper componentManager;
  /**
   * Guards the first-attach step so it runs once per instance.
   */
  public boolean injected = false;

  public volatile FragmentComponentManager component;
  public final Object componentLock = new Object();

  public HiltSpamBaseFragment() {
  }

  /**
   * Passes the layout id to Fragment, which inflates it in its default onCreateView.
   */
  public HiltSpamBaseFragment(int contentLayoutId) {
    super(contentLayoutId);
  }

  /**
   * The volatile field plus the lock keep this to one FragmentComponentManager per fragment, even with racing callers.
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
    // Null before attach, and null after detach too unless componentReady was set when the wrapper
    // was built.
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
      // Only the first call does work, so the wrapper and componentReady both come from the
      // context present at that moment.
      componentManager =
          FragmentComponentManager.createContextWrapper(super.getContext(), this);
      componentReady = dagger.hilt.android.flags.FragmentGetContextFix.isFragmentGetContextFixDisabled(super.getContext());
    }
  }

  @Override
  public final void onAttach(Activity activity) {
    super.onAttach(activity);
    android.content.ContextWrapper componentContext = componentManager;
    // Passes on the first attach, when no wrapper exists, and fails if a later attach brings a
    // different activity.
    Preconditions.checkState(
        componentContext == null
            || FragmentComponentManager.findActivity(componentContext) == activity,
        "onAttach called multiple times with different Context! Hilt Fragments "
            + "should not be retained.");
    ensureComponentManager();
    if (!injected) {
      injected = true;
      // Verifies the component and fragment types; no fields are injected.
      SpamEmailContainerFragmentInjector injector = (SpamEmailContainerFragmentInjector) generatedComponent();
      // A subclass other than SpamEmailContainerFragment makes this cast throw ClassCastException.
      SpamEmailContainerFragment fragment = (SpamEmailContainerFragment) this;
      injector.getClass();
    }
  }

  @Override
  public final void onAttach(Context context) {
    super.onAttach(context);
    ensureComponentManager();
    // Mirrors the first-attach step of the Activity overload but skips the activity check.
    if (!injected) {
      injected = true;
      SpamEmailContainerFragmentInjector injector = (SpamEmailContainerFragmentInjector) generatedComponent();
      SpamEmailContainerFragment fragment = (SpamEmailContainerFragment) this;
      injector.getClass();
    }
  }

  @Override
  public final LayoutInflater onGetLayoutInflater(Bundle savedInstanceState) {
    LayoutInflater inflater = super.onGetLayoutInflater(savedInstanceState);
    // Cloning with a fragment-bound wrapper gives inflated views this fragment's context.
    return inflater.cloneInContext(
        FragmentComponentManager.createContextWrapper(inflater, this));
  }
}
