package email.setup;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;

import androidx.fragment.app.Fragment;
import androidx.leanback.widget.w0_2;
import androidx.lifecycle.ViewModelProvider;

import com.privatia.shield.email.ui.LinkEmailFragment;

import compat.ContextFeatureChecker;
import inject.GeneratedComponentOwner;
import managers.ComponentContextWrapper;
import managers.ComponentManager;
import viewmodel.ViewModelFactoryProvider;

/**
 * Base for LinkEmailFragment. It builds its component lazily and injects the fragment once, on the
 * first attach.
 */
public abstract class LinkEmailFragmentBase
extends Fragment
implements GeneratedComponentOwner {
    /**
     * Volatile so that the unlocked check sees a fully initialised manager.
     */
    public volatile ComponentManager component;
    public final Object componentLock = new Object();
    public ComponentContextWrapper componentManager;
    public boolean contextInjected;
    public boolean injected = false;

    public LinkEmailFragmentBase() {
    }

    public LinkEmailFragmentBase(int n) {
        super(n);
    }

    @Override
    public final Object generatedComponent() {
        if (this.component == null) {
            Object object = this.componentLock;
            synchronized (object) {
                // Rechecked under the lock so that only one manager is created.
                if (this.component == null) {
                    this.component = new ComponentManager(this);
                }
            }
        }
        return this.component.generatedComponent();
    }

    @Override
    public final Context getContext() {
        // Returns null before attach unless contextInjected. Otherwise it returns the wrapper.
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
            // Computed once, alongside the wrapper.
            this.contextInjected = ContextFeatureChecker.isSupported(super.getContext());
        }
    }

    @Override
    public final void onAttach(Activity activity) {
        super.onAttach(activity);
        ComponentContextWrapper componentContextWrapper = this.componentManager;
        // True on the first attach or on a re-attach to the same activity.
        boolean sameActivity = componentContextWrapper == null || ComponentManager.activityOf(componentContextWrapper) == activity;
        w0_2.c(sameActivity, "onAttach called multiple times with different Context! Hilt Fragments should not be retained.");
        this.ensureComponentManager();
        // Set before injecting so that both onAttach overloads inject only once.
        if (!this.injected) {
            this.injected = true;
            ((LinkEmailInjector)this.generatedComponent()).injectFragment((LinkEmailFragment)this);
        }
    }

    @Override
    public final void onAttach(Context context) {
        super.onAttach(context);
        this.ensureComponentManager();
        if (!this.injected) {
            this.injected = true;
            ((LinkEmailInjector)this.generatedComponent()).injectFragment((LinkEmailFragment)this);
        }
    }

    @Override
    public final LayoutInflater onGetLayoutInflater(Bundle bundle) {
        LayoutInflater layoutInflater = super.onGetLayoutInflater(bundle);
        // Inflated views get a wrapper context tied to this fragment.
        return layoutInflater.cloneInContext(new ComponentContextWrapper(layoutInflater, this));
    }
}
