/*
 * Attaches a lazily built Hilt component and a once-built context wrapper to a fragment. On first
 * attach, the component is cast to its injector interface and the fragment to its concrete
 * subclass. From then on the wrapper answers getContext and feeds layout inflation. The default
 * view model factory is wrapped around the same component.
 */
package email.setup;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;

import com.privatia.shield.email.ui.LegacyEmailGmailSetupFragment;

import dagger.hilt.android.flags.FragmentGetContextFix;
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;
import dagger.hilt.android.internal.managers.FragmentComponentManager;
import dagger.hilt.internal.GeneratedComponentManager;
import dagger.hilt.internal.Preconditions;

public abstract class LegacyEmailGmailSetupFragmentBase
extends Fragment
implements GeneratedComponentManager<Object> {
    /**
     * Volatile, so threads taking the unlocked path in generatedComponent see a completely built
     * manager.
     */
    public volatile FragmentComponentManager component;
    public final Object componentLock = new Object();
    public android.content.ContextWrapper componentManager;
    public boolean contextInjected;
    public boolean injected = false;

    public LegacyEmailGmailSetupFragmentBase() {
    }

    public LegacyEmailGmailSetupFragmentBase(int n) {
        super(n);
    }

    @Override
    public final Object generatedComponent() {
        // Double-checked locking: the lock is taken only while the manager is still null, so one
        // instance at most is ever created.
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
        // When the fragment has no base context and the flag is false, the method yields null
        // instead of a wrapper with nothing inside.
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
            // The saved flag tells getContext to keep serving the cached wrapper even after the
            // base context disappears.
            this.contextInjected = FragmentGetContextFix.isFragmentGetContextFixDisabled(super.getContext());
        }
    }

    @Override
    public final void onAttach(Activity activity) {
        super.onAttach(activity);
        android.content.ContextWrapper componentContextWrapper = this.componentManager;
        boolean sameActivity = componentContextWrapper == null || FragmentComponentManager.findActivity(componentContextWrapper) == activity;
        // A fragment moved to another activity fails this check with IllegalStateException,
        // because its wrapper already points at the first.
        Preconditions.checkState(sameActivity, "onAttach called multiple times with different Context! Hilt Fragments should not be retained.");
        this.ensureComponentManager();
        // Runs once even when both overloads fire for one attach. A failed cast throws
        // ClassCastException, and getClass is the only call made on the component.
        if (!this.injected) {
            this.injected = true;
            LegacyEmailGmailSetupInjector injector = (LegacyEmailGmailSetupInjector)this.generatedComponent();
            LegacyEmailGmailSetupFragment fragment = (LegacyEmailGmailSetupFragment)this;
            injector.getClass();
        }
    }

    @Override
    public final void onAttach(Context context) {
        super.onAttach(context);
        this.ensureComponentManager();
        if (!this.injected) {
            this.injected = true;
            LegacyEmailGmailSetupInjector injector = (LegacyEmailGmailSetupInjector)this.generatedComponent();
            LegacyEmailGmailSetupFragment fragment = (LegacyEmailGmailSetupFragment)this;
            injector.getClass();
        }
    }

    @Override
    public final LayoutInflater onGetLayoutInflater(Bundle bundle) {
        LayoutInflater layoutInflater = super.onGetLayoutInflater(bundle);
        // The cloned inflater uses a wrapper context, so inflated views obtain this fragment's
        // component instead of the raw host.
        return layoutInflater.cloneInContext(FragmentComponentManager.createContextWrapper(layoutInflater, this));
    }
}
