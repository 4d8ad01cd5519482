package email.setup;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;

import androidx.fragment.app.Fragment;
import androidx.leanback.widget.w0_2;
import androidx.lifecycle.ViewModelProvider;

import com.privatia.shield.email.ui.EmailAccountsFragment;

import compat.ContextFeatureChecker;
import inject.GeneratedComponentOwner;
import managers.ComponentContextWrapper;
import managers.ComponentManager;
import viewmodel.ViewModelFactoryProvider;

/**
 * Base for EmailAccountsFragment. It creates the component on demand and injects the fragment
 * once, on the first onAttach overload that runs.
 */
public abstract class EmailAccountsFragmentBase
extends Fragment
implements GeneratedComponentOwner {
    /**
     * Volatile so that the fast path outside the lock reads a fully constructed manager.
     */
    public volatile ComponentManager component;
    public final Object componentLock = new Object();
    public ComponentContextWrapper componentManager;
    public boolean contextInjected;
    public boolean injected = false;

    public EmailAccountsFragmentBase() {
    }

    public EmailAccountsFragmentBase(int n) {
        super(n);
    }

    @Override
    public final Object generatedComponent() {
        if (this.component == null) {
            Object object = this.componentLock;
            synchronized (object) {
                // Rechecked under the lock so that only one manager is ever stored.
                if (this.component == null) {
                    this.component = new ComponentManager(this);
                }
            }
        }
        return this.component.generatedComponent();
    }

    @Override
    public final Context getContext() {
        // Null before attach unless contextInjected. Callers otherwise receive the wrapper.
        if (super.getContext() == null && !this.contextInjected) {
            return null;
        }
        this.ensureComponentManager();
        return this.componentManager;
    }

    @Override
    public final ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
        return ViewModelFactoryProvider.provideFactory(this, super.getDefaultViewModelProviderFactory());
    }

    public final void ensureComponentManager() {
        if (this.componentManager == null) {
            this.componentManager = new ComponentContextWrapper(super.getContext(), this);
            // Fixed when the wrapper is first created.
            this.contextInjected = ContextFeatureChecker.isSupported(super.getContext());
        }
    }

    @Override
    public final void onAttach(Activity activity) {
        super.onAttach(activity);
        ComponentContextWrapper componentContextWrapper = this.componentManager;
        // Holds when there is no wrapper yet or the wrapper's activity is this one.
        boolean sameActivity = componentContextWrapper == null || ComponentManager.activityOf(componentContextWrapper) == activity;
        w0_2.c(sameActivity, "onAttach called multiple times with different Context! Hilt Fragments should not be retained.");
        this.ensureComponentManager();
        // Set before injection so that both onAttach overloads together inject once.
        if (!this.injected) {
            this.injected = true;
            ((EmailAccountsInjector)this.generatedComponent()).injectFragment((EmailAccountsFragment)this);
        }
    }

    @Override
    public final void onAttach(Context context) {
        super.onAttach(context);
        this.ensureComponentManager();
        if (!this.injected) {
            this.injected = true;
            ((EmailAccountsInjector)this.generatedComponent()).injectFragment((EmailAccountsFragment)this);
        }
    }

    @Override
    public final LayoutInflater onGetLayoutInflater(Bundle bundle) {
        LayoutInflater layoutInflater = super.onGetLayoutInflater(bundle);
        // Views inflated by this fragment get a context wrapped with it.
        return layoutInflater.cloneInContext(new ComponentContextWrapper(layoutInflater, this));
    }
}
