package email.setup;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;

import androidx.fragment.app.Fragment;
import androidx.leanback.widget.w0_2;
import androidx.lifecycle.ViewModelProvider;

import com.privatia.shield.email.ui.LegacyEmailGmailSetupFragment;

import compat.ContextFeatureChecker;
import inject.GeneratedComponentOwner;
import managers.ComponentContextWrapper;
import managers.ComponentManager;
import viewmodel.ViewModelFactoryProvider;

/**
 * Base for LegacyEmailGmailSetupFragment. It creates one component per fragment and exposes a
 * wrapped context and inflater.
 */
public abstract class LegacyEmailGmailSetupFragmentBase
extends Fragment
implements GeneratedComponentOwner {
    /**
     * Volatile so that readers outside the lock never see a partly built manager.
     */
    public volatile ComponentManager component;
    public final Object componentLock = new Object();
    public ComponentContextWrapper componentManager;
    public boolean contextInjected;
    public boolean injected = false;

    public LegacyEmailGmailSetupFragmentBase() {
    }

    public LegacyEmailGmailSetupFragmentBase(int n) {
        super(n);
    }

    @Override
    public final Object generatedComponent() {
        if (this.component == null) {
            Object object = this.componentLock;
            synchronized (object) {
                // A second check under the lock keeps racing threads from creating two managers.
                if (this.component == null) {
                    this.component = new ComponentManager(this);
                }
            }
        }
        return this.component.generatedComponent();
    }

    @Override
    public final Context getContext() {
        // Null while detached unless contextInjected. Otherwise it returns the wrapper, not the
        // host context.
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
            // Set once, when the wrapper is first created.
            this.contextInjected = ContextFeatureChecker.isSupported(super.getContext());
        }
    }

    @Override
    public final void onAttach(Activity activity) {
        super.onAttach(activity);
        ComponentContextWrapper componentContextWrapper = this.componentManager;
        // False only if an existing wrapper belongs to another activity.
        boolean sameActivity = componentContextWrapper == null || ComponentManager.activityOf(componentContextWrapper) == activity;
        w0_2.c(sameActivity, "onAttach called multiple times with different Context! Hilt Fragments should not be retained.");
        this.ensureComponentManager();
        // Marked before the block so that the other onAttach overload does not repeat it.
        if (!this.injected) {
            this.injected = true;
            // The cast throws ClassCastException if the component is not a
            // LegacyEmailGmailSetupInjector.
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
        // Views inflated here receive the wrapper context bound to this fragment.
        return layoutInflater.cloneInContext(new ComponentContextWrapper(layoutInflater, this));
    }
}
