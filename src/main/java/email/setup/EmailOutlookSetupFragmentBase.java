/*
 * Gives a fragment a lazily created Hilt component and a context wrapper built once from the host
 * context. On first attach, the component is cast to FragmentAdvancedBlockItemBinding and the
 * fragment to its concrete subclass. After that, getContext and layout inflation use the wrapper.
 * The default view model factory is routed through the component.
 */
package email.setup;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;

import com.privatia.shield.email.ui.EmailOutlookSetupFragment;

import dagger.hilt.android.flags.FragmentGetContextFix;
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;
import dagger.hilt.android.internal.managers.FragmentComponentManager;
import dagger.hilt.internal.GeneratedComponentManager;
import dagger.hilt.internal.Preconditions;

public abstract class EmailOutlookSetupFragmentBase
extends Fragment
implements GeneratedComponentManager<Object> {
    /**
     * Volatile, so the fast path in generatedComponent never reads a partly constructed manager
     * from another thread.
     */
    public volatile FragmentComponentManager component;
    public final Object componentLock = new Object();
    public android.content.ContextWrapper componentManager;
    public boolean contextInjected;
    public boolean injected = false;

    public EmailOutlookSetupFragmentBase() {
    }

    public EmailOutlookSetupFragmentBase(int n) {
        super(n);
    }

    @Override
    public final Object generatedComponent() {
        // Double-checked locking: the inner re-check means only one thread creates the manager,
        // and later calls skip the lock.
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
        // With no base context and the flag false, the method returns null rather than wrapping a
        // missing context.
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
            // Stored Hilt flag. When true, getContext keeps returning the old wrapper even though
            // the base context is now null.
            this.contextInjected = FragmentGetContextFix.isFragmentGetContextFixDisabled(super.getContext());
        }
    }

    @Override
    public final void onAttach(Activity activity) {
        super.onAttach(activity);
        android.content.ContextWrapper componentContextWrapper = this.componentManager;
        boolean sameActivity = componentContextWrapper == null || FragmentComponentManager.findActivity(componentContextWrapper) == activity;
        // A second attach to a different activity throws IllegalStateException, because the
        // existing wrapper is tied to the first activity.
        Preconditions.checkState(sameActivity, "onAttach called multiple times with different Context! Hilt Fragments should not be retained.");
        this.ensureComponentManager();
        // Guards against the double call when onAttach(Context) leads into onAttach(Activity).
        // Each cast throws ClassCastException on a type mismatch, and the only call made on the
        // component is getClass.
        if (!this.injected) {
            this.injected = true;
            FragmentAdvancedBlockItemBinding injector = (FragmentAdvancedBlockItemBinding)this.generatedComponent();
            EmailOutlookSetupFragment fragment = (EmailOutlookSetupFragment)this;
            injector.getClass();
        }
    }

    @Override
    public final void onAttach(Context context) {
        super.onAttach(context);
        this.ensureComponentManager();
        if (!this.injected) {
            this.injected = true;
            FragmentAdvancedBlockItemBinding injector = (FragmentAdvancedBlockItemBinding)this.generatedComponent();
            EmailOutlookSetupFragment fragment = (EmailOutlookSetupFragment)this;
            injector.getClass();
        }
    }

    @Override
    public final LayoutInflater onGetLayoutInflater(Bundle bundle) {
        LayoutInflater layoutInflater = super.onGetLayoutInflater(bundle);
        // Wraps the inflater's context so views inflated by this fragment see the component-aware
        // wrapper.
        return layoutInflater.cloneInContext(FragmentComponentManager.createContextWrapper(layoutInflater, this));
    }
}
