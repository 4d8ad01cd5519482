package app.navigation;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;

import com.privatia.shield.onboarding.ui.NotLoggedInFragment;

/**
 * Base for NotLoggedInFragment. It provides a wrapped context, a component created on demand and a
 * wrapped view model factory.
 */
public abstract class NotLoggedInFragmentBase extends Fragment
    implements al.b {
  // Context wrapper handed out by getContext()
  public xk.i_2 componentManager;

  /**
   * volatile pairs with the double check in generatedComponent so other threads see a fully built
   * manager.
   */
  public volatile xk.f_2 generatedComponentManager;

  public final Object componentLock = new Object();

  public NotLoggedInFragmentBase() {
    super();
  }

  public NotLoggedInFragmentBase(int contentLayoutId) {
    super(contentLayoutId);
  }

  @Override
  public final Object generatedComponent() {
    // Only the first caller or callers take the lock, and the inner check keeps the manager
    // unique.
    if (generatedComponentManager == null) {
      synchronized (componentLock) {
        if (generatedComponentManager == null) {
          generatedComponentManager = new xk.f_2(this);
        }
      }
    }
    return generatedComponentManager.generatedComponent();
  }

  public final void ensureComponentManager() {
    if (componentManager == null) {
      // The wrapper and disableGetContext are both set once, from the context present at first
      // use.
      Context superContext = super.getContext();
      componentManager = new xk.i_2(superContext, this);
      disableGetContext = uk.a_2.a(super.getContext());
    }
  }

  @Override
  public final Context getContext() {
    // An unattached fragment gets null unless disableGetContext was set, and then it gets the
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
    xk.i_2 componentContextWrapper = componentManager;
    // The wrapper is read before it is ensured, so the first attach passes and a re-attach must
    // use the same activity.
    androidx.leanback.widget.w0_2.c(componentContextWrapper == null
        || xk.f_2.b(componentContextWrapper) == activity, "onAttach called multiple times with different Context! Hilt Fragments should not be retained.");
    ensureComponentManager();
    // injected ensures the component cast runs once even if both onAttach overloads are called. A
    // wrong type throws ClassCastException.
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
    return inflater.cloneInContext(new xk.i_2(inflater, this));
  }

  @Override
  public final ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
    return wk.a_2.b(
      this,
      super.getDefaultViewModelProviderFactory());
  }

  /**
   * This stays false until the wrapper is first built.
   */
  public boolean disableGetContext;

  public boolean injected = false;
}
