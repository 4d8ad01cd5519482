/*
 * Wires the list activity into Hilt injection. Each constructor registers a listener that calls
 * inject() once the activity has a context. inject() then gets the activity component through a
 * lazily built ActivityComponentManager and hands this activity to its injector. The same manager
 * supplies the SavedStateHandleHolder, which is set up in onCreate and cleared in onDestroy. The
 * default view-model factory is wrapped with Hilt's factory.
 */
package xyz.fenvaria.messenger.activity;

import android.content.Context;
import android.os.Bundle;

import androidx.activity.contextaware.OnContextAvailableListener;
import androidx.appcompat.app.AppCompatActivity;
import androidx.lifecycle.ViewModelProvider;

import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;
import dagger.hilt.android.internal.managers.ActivityComponentManager;
import dagger.hilt.android.internal.managers.SavedStateHandleHolder;
import dagger.hilt.internal.GeneratedComponentManager;
import dagger.hilt.internal.GeneratedComponentManagerHolder;

public abstract class Hilt_NoLimitMessageListActivity extends AppCompatActivity implements GeneratedComponentManagerHolder {
  /**
   * Built on first use by activityComponentManager(); volatile so a thread that skips the lock
   * still sees the assigned reference.
   */
  private volatile ActivityComponentManager componentManager;

  private final Object componentManagerLock = new Object();

  private boolean injected = false;

  public Hilt_NoLimitMessageListActivity() {
    super();
    _initHiltInternal();
  }

  public Hilt_NoLimitMessageListActivity(int contentLayoutId) {
    super(contentLayoutId);
    _initHiltInternal();
  }

  private void _initHiltInternal() {
    // Registered in both constructors so injection happens whichever one a subclass uses; the
    // listener fires when the context arrives, which is before super.onCreate returns.
    addOnContextAvailableListener(new OnContextAvailableListener() {
      @Override
      public void onContextAvailable(Context context) {
        inject();
      }
    });
  }

  public GeneratedComponentManager<?> componentManager() {
    return activityComponentManager();
  }

  public final ActivityComponentManager activityComponentManager() {
    // Double-checked locking: the second check inside the lock stops two threads from each
    // building a manager, so createComponentManager() runs at most once per instance.
    if (componentManager == null) {
      synchronized (componentManagerLock) {
        if (componentManager == null) {
          componentManager = createComponentManager();
        }
      }
    }
    return componentManager;
  }

  public ActivityComponentManager createComponentManager() {
    return new ActivityComponentManager(this);
  }

  @Override
  public final Object generatedComponent() {
    return this.activityComponentManager().generatedComponent();
  }

  @Override
  public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
    return DefaultViewModelFactories.getActivityFactory(this, super.getDefaultViewModelProviderFactory());
  }

  public void inject() {
    // The flag is set before the injector runs, so repeat calls do nothing and a failed injection
    // is not retried. The component must implement NoLimitMessageListActivity_GeneratedInjector
    // and this object must be a NoLimitMessageListActivity, or the casts throw ClassCastException.
    if (!injected) {
      injected = true;
      ((NoLimitMessageListActivity_GeneratedInjector) generatedComponent()).injectNoLimitMessageListActivity((NoLimitMessageListActivity) this);
    }
  }

  private SavedStateHandleHolder savedStateHandleHolder;

  /**
   * Fetches the saved-state holder when the application provides components, and fills in
   * the creation extras if they are not set yet.
   */
  private void initSavedStateHandleHolder() {
    // If the application is not a GeneratedComponentManager, the holder stays null and onDestroy skips clearing it.
    if (getApplication() instanceof GeneratedComponentManager) {
      savedStateHandleHolder = activityComponentManager().getSavedStateHandleHolder();
      if (savedStateHandleHolder.isInvalid()) {
        savedStateHandleHolder.setExtras(getDefaultViewModelCreationExtras());
      }
    }
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // Runs after super.onCreate, by which point injection has already created the component
    // manager, so the same manager is reused here.
    initSavedStateHandleHolder();
  }

  @Override
  public void onDestroy() {
    super.onDestroy();
    SavedStateHandleHolder savedStateHandleHolder = this.savedStateHandleHolder;
    if (savedStateHandleHolder != null) {
      savedStateHandleHolder.clear();
    }
  }
}
