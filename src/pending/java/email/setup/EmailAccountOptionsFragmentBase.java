package email.setup;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;

import androidx.fragment.app.Fragment;
import androidx.leanback.widget.w0_2;
import androidx.lifecycle.ViewModelProvider;

import com.privatia.shield.email.ui.EmailAccountOptionsFragment;

import compat.ContextFeatureChecker;
import inject.GeneratedComponentOwner;
import managers.ComponentContextWrapper;
import managers.ComponentManager;
import viewmodel.ViewModelFactoryProvider;

/**
 * Base for EmailAccountOptionsFragment. It builds its component lazily, injects the fragment on
 * first attach and hands out a wrapped context.
 */
public abstract class EmailAccountOptionsFragmentBase
extends Fragment
implements GeneratedComponentOwner {
    /**
     * Volatile so that the unlocked null check sees a fully built manager.
     */
    public volatile ComponentManager component;
    public final Object componentLock = new Object();
    public ComponentContextWrapper componentManager;
    public boolean contextInjected;
    public boolean injected = false;

    public EmailAccountOptionsFragmentBase() {
    }

    public EmailAccountOptionsFragmentBase(int n) {
        super(n);
    }

    @Override
    public final Object generatedComponent() {
        if (this.component == null) {
            Object object = this.componentLock;
            synchronized (object) {
                // Checked again under the lock so that racing threads create only one manager.
                if (this.component == null) {
                    this.component = new ComponentManager(this);
                }
            }
        }
        return this.component.generatedComponent();
    }

    @Override
    public final Context getContext() {
        // Before attach there is no host context, so null is returned unless contextInjected was
        // set.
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
            // Computed once, when the wrapper is first built.
            this.contextInjected = ContextFeatureChecker.isSupported(super.getContext());
        }
    }

    @Override
    public final void onAttach(Activity activity) {
        super.onAttach(activity);
        ComponentContextWrapper componentContextWrapper = this.componentManager;
        // True on the first attach, or on a re-attach to the same activity.
        boolean sameActivity = componentContextWrapper == null || ComponentManager.activityOf(componentContextWrapper) == activity;
        w0_2.c(sameActivity, "onAttach called multiple times with different Context! Hilt Fragments should not be retained.");
        this.ensureComponentManager();
        // Set before injecting so that the two onAttach overloads inject only once between them.
        if (!this.injected) {
            this.injected = true;
            ((EmailAccountOptionsInjector)this.generatedComponent()).injectFragment((EmailAccountOptionsFragment)this);
        }
    }

    @Override
    public final void onAttach(Context context) {
        super.onAttach(context);
        this.ensureComponentManager();
        if (!this.injected) {
            this.injected = true;
            ((EmailAccountOptionsInjector)this.generatedComponent()).injectFragment((EmailAccountOptionsFragment)this);
        }
    }

    @Override
    public final LayoutInflater onGetLayoutInflater(Bundle bundle) {
        LayoutInflater layoutInflater = super.onGetLayoutInflater(bundle);
        // Inflated views get a wrapper context tied to this fragment.
        return layoutInflater.cloneInContext(new ComponentContextWrapper(layoutInflater, this));
    }
}
