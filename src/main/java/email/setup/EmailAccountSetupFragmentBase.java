/*
 * Gives a fragment its own lazily built Hilt component and a context wrapper around the host
 * context. On first attach, the component is cast to TextDialogBindingBase and the fragment to its
 * concrete subclass. The wrapper, created once, serves getContext and layout inflation. The
 * component also supplies the default view model factory.
 */
package email.setup;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;

import com.privatia.shield.email.ui.EmailAccountSetupFragment;

import app.fragments.TextDialogBindingBase;
import dagger.hilt.android.flags.FragmentGetContextFix;
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;
import dagger.hilt.android.internal.managers.FragmentComponentManager;
import dagger.hilt.internal.GeneratedComponentManager;
import dagger.hilt.internal.Preconditions;

public abstract class EmailAccountSetupFragmentBase
extends Fragment
implements GeneratedComponentManager<Object> {
    /**
     * Volatile, so a thread that skips the lock in generatedComponent still sees a fully
     * constructed manager.
     */
    public volatile FragmentComponentManager component;
    public final Object componentLock = new Object();
    public android.content.ContextWrapper componentManager;
    public boolean contextInjected;
    public boolean injected = false;

    public EmailAccountSetupFragmentBase() {
    }

    public EmailAccountSetupFragmentBase(int n) {
        super(n);
    }

    @Override
    public final Object generatedComponent() {
        // Double-checked locking: the second null test inside the lock stops two racing threads
        // from each creating a manager.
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
        // A detached fragment whose flag is false gets null here, matching the plain framework
        // behaviour.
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
            // Records Hilt's flag. When true, getContext hands back the cached wrapper even after
            // the base context is cleared.
            this.contextInjected = FragmentGetContextFix.isFragmentGetContextFixDisabled(super.getContext());
        }
    }

    @Override
    public final void onAttach(Activity activity) {
        super.onAttach(activity);
        android.content.ContextWrapper componentContextWrapper = this.componentManager;
        boolean sameActivity = componentContextWrapper == null || FragmentComponentManager.findActivity(componentContextWrapper) == activity;
        // If a wrapper already exists, its activity must be the one now attaching. Otherwise
        // checkState throws IllegalStateException.
        Preconditions.checkState(sameActivity, "onAttach called multiple times with different Context! Hilt Fragments should not be retained.");
        this.ensureComponentManager();
        // The flag is set first, so when both onAttach overloads fire for one attach, this block
        // runs once. A failed cast throws ClassCastException, and the only call made on the
        // component is getClass.
        if (!this.injected) {
            this.injected = true;
            TextDialogBindingBase injector = (TextDialogBindingBase)this.generatedComponent();
            EmailAccountSetupFragment fragment = (EmailAccountSetupFragment)this;
            injector.getClass();
        }
    }

    @Override
    public final void onAttach(Context context) {
        super.onAttach(context);
        this.ensureComponentManager();
        if (!this.injected) {
            this.injected = true;
            TextDialogBindingBase injector = (TextDialogBindingBase)this.generatedComponent();
            EmailAccountSetupFragment fragment = (EmailAccountSetupFragment)this;
            injector.getClass();
        }
    }

    @Override
    public final LayoutInflater onGetLayoutInflater(Bundle bundle) {
        LayoutInflater layoutInflater = super.onGetLayoutInflater(bundle);
        // The returned inflater carries a wrapper context, so views built from it see the
        // component rather than the bare host.
        return layoutInflater.cloneInContext(FragmentComponentManager.createContextWrapper(layoutInflater, this));
    }
}
