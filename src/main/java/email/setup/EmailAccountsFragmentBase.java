/*
 * Attaches a per-fragment Hilt component and a context wrapper to a fragment. On first attach it
 * injects the concrete accounts fragment through EmailAccountsInjector. The wrapper is made once
 * from the host context and then serves getContext and layout inflation. The same lazily built
 * component feeds injection and the default view model factory.
 */
package email.setup;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;

import com.privatia.shield.email.ui.EmailAccountsFragment;

import dagger.hilt.android.flags.FragmentGetContextFix;
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;
import dagger.hilt.android.internal.managers.FragmentComponentManager;
import dagger.hilt.internal.GeneratedComponentManager;
import dagger.hilt.internal.Preconditions;

public abstract class EmailAccountsFragmentBase
extends Fragment
implements GeneratedComponentManager<Object> {
    /**
     * Volatile, so the unlocked null check in generatedComponent cannot observe a half-built
     * manager published by another thread.
     */
    public volatile FragmentComponentManager component;
    public final Object componentLock = new Object();
    public android.content.ContextWrapper componentManager;
    public boolean contextInjected;
    public boolean injected = false;

    public EmailAccountsFragmentBase() {
    }

    public EmailAccountsFragmentBase(int n) {
        super(n);
    }

    @Override
    public final Object generatedComponent() {
        // Double-checked locking: after the first creation no caller locks again, and only one
        // manager ever exists per fragment.
        if (this.component == null) {
            Object object = this.componentLock;
            synchronized (object) {
                if (this.component == null) {
                    this.component = new FragmentComponentManager(this);
                }
            }
        }
        return this.component.generatedComponent();
    }

    @Override
    public final Context getContext() {
        // Returns null only while there is no base context and the flag is unset, so a wrapper is
        // never built around a null context.
        if (super.getContext() == null && !this.contextInjected) {
            return null;
        }
        this.ensureComponentManager();
        return this.componentManager;
    }

    @Override
    public final ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
        return DefaultViewModelFactories.getFragmentFactory(this, super.getDefaultViewModelProviderFactory());
    }

    public final void ensureComponentManager() {
        if (this.componentManager == null) {
            this.componentManager = FragmentComponentManager.createContextWrapper(super.getContext(), this);
            // Kept for getContext. When true, the wrapper survives detach and is still returned
            // once the base context is null.
            this.contextInjected = FragmentGetContextFix.isFragmentGetContextFixDisabled(super.getContext());
        }
    }

    @Override
    public final void onAttach(Activity activity) {
        super.onAttach(activity);
        android.content.ContextWrapper componentContextWrapper = this.componentManager;
        boolean sameActivity = componentContextWrapper == null || FragmentComponentManager.findActivity(componentContextWrapper) == activity;
        // Re-attaching this instance to another activity throws IllegalStateException here, since
        // its wrapper belongs to the first one.
        Preconditions.checkState(sameActivity, "onAttach called multiple times with different Context! Hilt Fragments should not be retained.");
        this.ensureComponentManager();
        // Both overloads can fire for one attach. The flag, set before the call, keeps injection
        // to a single attempt per instance.
        if (!this.injected) {
            this.injected = true;
            ((EmailAccountsInjector)this.generatedComponent()).injectEmailAccountsFragment((EmailAccountsFragment)this);
        }
    }

    @Override
    public final void onAttach(Context context) {
        super.onAttach(context);
        this.ensureComponentManager();
        if (!this.injected) {
            this.injected = true;
            ((EmailAccountsInjector)this.generatedComponent()).injectEmailAccountsFragment((EmailAccountsFragment)this);
        }
    }

    @Override
    public final LayoutInflater onGetLayoutInflater(Bundle bundle) {
        LayoutInflater layoutInflater = super.onGetLayoutInflater(bundle);
        // Clones the inflater with a wrapper context, so inflated views reach this fragment's
        // component through their context.
        return layoutInflater.cloneInContext(FragmentComponentManager.createContextWrapper(layoutInflater, this));
    }
}
