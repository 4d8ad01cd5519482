/*
 * Gives a fragment its own lazily built Hilt component and a context wrapper tied to it. On first
 * attach it injects the concrete options fragment through EmailAccountOptionsInjector. The wrapper
 * is built once from the host context and then backs getContext and every inflated layout. The
 * component backs both injection and the default view model factory.
 */
package email.setup;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;

import com.privatia.shield.email.ui.EmailAccountOptionsFragment;

import dagger.hilt.android.flags.FragmentGetContextFix;
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;
import dagger.hilt.android.internal.managers.FragmentComponentManager;
import dagger.hilt.internal.GeneratedComponentManager;
import dagger.hilt.internal.Preconditions;

public abstract class EmailAccountOptionsFragmentBase
extends Fragment
implements GeneratedComponentManager<Object> {
    /**
     * Volatile, so the unlocked first check in generatedComponent sees a fully built manager that
     * another thread has set.
     */
    public volatile FragmentComponentManager component;
    public final Object componentLock = new Object();
    public android.content.ContextWrapper componentManager;
    public boolean contextInjected;
    public boolean injected = false;

    public EmailAccountOptionsFragmentBase() {
    }

    public EmailAccountOptionsFragmentBase(int n) {
        super(n);
    }

    @Override
    public final Object generatedComponent() {
        // Double-checked locking: only early callers take the lock, and at most one manager is
        // ever made for this fragment.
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
        // Before attach the base context is null and the flag is unset, so null is returned
        // instead of a wrapper around nothing.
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
            // Saved for getContext. When true, the cached wrapper keeps being returned after the
            // base context has gone null.
            this.contextInjected = FragmentGetContextFix.isFragmentGetContextFixDisabled(super.getContext());
        }
    }

    @Override
    public final void onAttach(Activity activity) {
        super.onAttach(activity);
        android.content.ContextWrapper componentContextWrapper = this.componentManager;
        boolean sameActivity = componentContextWrapper == null || FragmentComponentManager.findActivity(componentContextWrapper) == activity;
        // Re-attaching to a different activity fails here with an IllegalStateException, because
        // the wrapper is bound to the first host.
        Preconditions.checkState(sameActivity, "onAttach called multiple times with different Context! Hilt Fragments should not be retained.");
        this.ensureComponentManager();
        // Both onAttach overloads can run for a single attach. Setting the flag before the call
        // limits injection to one attempt per instance, even if that attempt throws.
        if (!this.injected) {
            this.injected = true;
            ((EmailAccountOptionsInjector)this.generatedComponent()).injectEmailAccountOptionsFragment((EmailAccountOptionsFragment)this);
        }
    }

    @Override
    public final void onAttach(Context context) {
        super.onAttach(context);
        this.ensureComponentManager();
        if (!this.injected) {
            this.injected = true;
            ((EmailAccountOptionsInjector)this.generatedComponent()).injectEmailAccountOptionsFragment((EmailAccountOptionsFragment)this);
        }
    }

    @Override
    public final LayoutInflater onGetLayoutInflater(Bundle bundle) {
        LayoutInflater layoutInflater = super.onGetLayoutInflater(bundle);
        // Cloning keeps the inflater's settings but swaps in a wrapper, so views inflated here
        // resolve the component-aware context.
        return layoutInflater.cloneInContext(FragmentComponentManager.createContextWrapper(layoutInflater, this));
    }
}
