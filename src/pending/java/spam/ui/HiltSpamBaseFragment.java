package spam.ui;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;

import androidx.fragment.app.Fragment;
import androidx.leanback.widget.w0_2;
import androidx.lifecycle.ViewModelProvider;

import com.privatia.shield.spam.ui.email.SpamEmailContainerFragment;

import xk.f_2;
import xk.i_2;

/**
 * Same component and context handling as the other Hilt base fragment, but casts to
 * SpamEmailContainerFragment.
 */
public abstract class HiltSpamBaseFragment extends Fragment
    implements al.b {
  // When set, getContext() keeps returning the wrapper even after the fragment is detached.
  public boolean componentReady;

  public i_2 componentManager;
  public boolean injected = false;

  public volatile f_2 component;
  public final Object componentLock = new Object();

  public HiltSpamBaseFragment() {
  }

  /**
   * Lets a subclass hand its layout id to Fragment, which inflates that layout as the default
   * view.
   */
  public HiltSpamBaseFragment(int contentLayoutId) {
    super(contentLayoutId);
  }

  /**
   * The volatile field plus the lock keep this to one f_2 per fragment, even with racing callers.
   */
  @Override
  public final Object generatedComponent() {
    if (component == null) {
      synchronized (componentLock) {
        if (component == null) {
          component = new f_2(this);
        }
      }
    }
    return component.generatedComponent();
  }

  @Override
  public final Context getContext() {
    // After detach this returns null unless componentReady was true when componentManager was
    // created.
    if (super.getContext() == null && !componentReady) {
      return null;
    }
    ensureComponentManager();
    return componentManager;
  }

  @Override
  public final ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
    return wk.a_2.b(this, super.getDefaultViewModelProviderFactory());
  }

  /**
   * componentManager and componentReady are set together, once, from the base context of the first
   * call.
   */
  public final void ensureComponentManager() {
    if (componentManager == null) {
      componentManager =
          new i_2(super.getContext(), this);
      componentReady = uk.a_2.a(super.getContext());
    }
  }

  @Override
  public final void onAttach(Activity activity) {
    super.onAttach(activity);
    i_2 componentContext = componentManager;
    // Passes on a first attach, or when componentManager came from this very activity.
    w0_2.c(
        componentContext == null
            || f_2.b(componentContext) == activity,
        "onAttach called multiple times with different Context! Hilt Fragments "
            + "should not be retained.");
    ensureComponentManager();
    // Guards against running twice, since both onAttach overloads may fire for a single attach.
    if (!injected) {
      injected = true;
      // Verifies the component and fragment types; no fields are injected.
      SpamEmailContainerFragmentInjector injector = (SpamEmailContainerFragmentInjector) generatedComponent();
      SpamEmailContainerFragment fragment = (SpamEmailContainerFragment) this;
      injector.getClass();
    }
  }

  @Override
  public final void onAttach(Context context) {
    super.onAttach(context);
    ensureComponentManager();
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
    // Cloning puts the new context under every view this fragment inflates.
    return inflater.cloneInContext(
        new i_2(inflater, this));
  }
}
