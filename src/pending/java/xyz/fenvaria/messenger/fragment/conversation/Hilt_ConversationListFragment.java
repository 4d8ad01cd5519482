package xyz.fenvaria.messenger.fragment.conversation;

import al.b;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Bundle;
import android.view.LayoutInflater;

import androidx.fragment.app.Fragment;
import androidx.leanback.widget.w0_2;
import androidx.lifecycle.ViewModelProvider;

import uk.a_2;

import xk.f_2;
import xk.i_2;

public abstract class Hilt_ConversationListFragment extends Fragment implements b {
  private ContextWrapper componentContext;

  private final Object componentManagerLock = new Object();

  /**
   * Volatile so the double-checked creation in getComponentManager publishes a fully built manager
   * to other threads.
   */
  private volatile f_2 componentManager;

  private boolean injected = false;

  private boolean disableGetContextFix;

  public Hilt_ConversationListFragment() {
    super();
  }

  public Hilt_ConversationListFragment(int contentLayoutId) {
    super(contentLayoutId);
  }

  /**
   * Provides the component manager.
   */
  public b componentManager() {
    return getComponentManager();
  }

  /**
   * Creates a new component manager; subclasses may override this.
   */
  public f_2 createComponentManager() {
    return new f_2(this);
  }

  /**
   * Lazily creates and returns the component manager.
   */
  public final f_2 getComponentManager() {
    // Checked again under the lock so two threads racing here still create only one manager.
    if (componentManager == null) {
      synchronized (componentManagerLock) {
        if (componentManager == null) {
          componentManager = createComponentManager();
        }
      }
    }
    return componentManager;
  }

  @Override
  public final Object generatedComponent() {
    return getComponentManager().generatedComponent();
  }

  @Override
  public Context getContext() {
    // Returns null while unattached unless the flag was set true; once set, the cached wrapper is
    // returned even after the host context is gone.
    if (super.getContext() == null && !disableGetContextFix) {
      return null;
    }
    initializeComponentContext();
    return componentContext;
  }

  /**
   * Wraps the host context once so that it can reach the component.
   */
  private void initializeComponentContext() {
    // Wraps once; later attaches reuse the first wrapper, and the flag is read only at that
    // moment.
    if (componentContext == null) {
      componentContext = new i_2(super.getContext(), /*fragment=*/ this);
      disableGetContextFix = a_2.a(super.getContext());
    }
  }

  @Override
  public void onAttach(Context context) {
    super.onAttach(context);
    // The wrapper must exist before injection runs.
    initializeComponentContext();
    inject();
  }

  @Override
  public LayoutInflater onGetLayoutInflater(Bundle savedInstanceState) {
    LayoutInflater layoutInflater = super.onGetLayoutInflater(savedInstanceState);
    // A new wrapper is made on every call; it is not cached.
    return layoutInflater.cloneInContext(new i_2(layoutInflater, /*fragment=*/this));
  }

  @Override
  public void onAttach(Activity activity) {
    super.onAttach(activity);
    ContextWrapper wrappedContext = componentContext;
    boolean error;
    // Holds on first attach, or when the earlier wrapper resolves to this same activity.
    error = wrappedContext == null || f_2.b(wrappedContext) == activity;
    w0_2.c(error, "onAttach called multiple times with different Context! Hilt Fragments should not be retained.");
    initializeComponentContext();
    inject();
  }

  /**
   * Performs dependency injection once; called from both onAttach overloads.
   */
  public void inject() {
    if (!injected) {
      // Set before injecting, so the second onAttach overload skips it, and an injection that
      // throws is not retried.
      injected = true;
      ConversationListFragment_GeneratedInjector injector = (ConversationListFragment_GeneratedInjector) generatedComponent();
      injector.injectConversationListFragment((ConversationListFragment) this);
    }
  }

  @Override
  public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
    return wk.a_2.b(this, super.getDefaultViewModelProviderFactory());
  }
}
