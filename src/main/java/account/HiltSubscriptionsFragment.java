/*
 * Hilt base fragment that performs actual member injection: on the first attach it casts its
 * lazily built component to SubscriptionsFragmentInjector and injects this SubscriptionsFragment.
 * Context, inflater and ViewModel factory are all routed through Hilt wrappers. Since androidx's
 * onAttach(Context) calls onAttach(Activity) first, the Activity overload usually does the
 * injection and the injected flag stops a second pass.
 */
package account;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;

import com.privatia.shield.more.account.ui.SubscriptionsFragment;
import dagger.hilt.android.flags.FragmentGetContextFix;
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;
import dagger.hilt.android.internal.managers.FragmentComponentManager;

public abstract class HiltSubscriptionsFragment extends Fragment implements dagger.hilt.internal.GeneratedComponentManager<Object> {
    /**
     * Context wrapper made once by ensureContext and returned from getContext.
     */
    public android.content.ContextWrapper componentManager;
    /**
     * Volatile for the double-checked locking in generatedComponent.
     */
    public volatile FragmentComponentManager componentManager2;
    /**
     * Ensures injectSubscriptionsFragment runs only once per instance.
     */
    public boolean injected = false;
    public final Object componentLock = new Object();
    /**
     * When true, getContext keeps returning the wrapper even after the base context goes away.
     */
    public boolean wrapped = false;

    public HiltSubscriptionsFragment() {
    }

    @Override // androidx.fragment.app.Fragment
    public final void onAttach(Context context) {
        super.onAttach(context);
        ensureContext();
        if (!this.injected) {
            // Set before injecting, so the two overload calls of one attach inject only once; the
            // cast fails unless this is a SubscriptionsFragment.
            this.injected = true;
            ((SubscriptionsFragmentInjector) generatedComponent()).injectSubscriptionsFragment((SubscriptionsFragment) this);
        }
    }

    /**
     * The content layout id handed to androidx's Fragment for default inflation.
     */
    public HiltSubscriptionsFragment(int i) {
        super(i);
    }

    @Override // injection.GeneratedComponentOwner
    public final Object generatedComponent() {
        if (this.componentManager2 == null) {
            synchronized (this.componentLock) {
                // Inner check under the lock keeps threads from building two managers.
                if (this.componentManager2 == null) {
                    this.componentManager2 = new FragmentComponentManager(this);
                }
            }
        }
        return this.componentManager2.generatedComponent();
    }

    @Override // androidx.fragment.app.Fragment
    public final Context getContext() {
        // Returns null for a detached fragment only when wrapped is false; otherwise it returns
        // the wrapper.
        if (super.getContext() == null && !this.wrapped) {
            return null;
        }
        ensureContext();
        return this.componentManager;
    }

    @Override // androidx.fragment.app.Fragment
    public final ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
        // Hilt serves its own ViewModels through this factory and falls back to the default one
        // for the rest.
        return DefaultViewModelFactories.getFragmentFactory(this, super.getDefaultViewModelProviderFactory());
    }

    public final void ensureContext() {
        if (this.componentManager == null) {
            // Wraps super.getContext(), so it must run after super.onAttach has set the base
            // context.
            this.componentManager = FragmentComponentManager.createContextWrapper(super.getContext(), this);
            this.wrapped = FragmentGetContextFix.isFragmentGetContextFixDisabled(super.getContext());
        }
    }

    @Override // androidx.fragment.app.Fragment
    public final void onAttach(Activity activity) {
        super.onAttach(activity);
        android.content.ContextWrapper componentContextWrapper = this.componentManager;
        // Passes on the first attach, when there is no wrapper; later the wrapper's activity must
        // match. It runs before ensureContext, after which a wrapper always exists.
        dagger.hilt.internal.Preconditions.checkState(componentContextWrapper == null || FragmentComponentManager.findActivity(componentContextWrapper) == activity, "onAttach called multiple times with different Context! Hilt Fragments should not be retained.");
        ensureContext();
        if (!this.injected) {
            this.injected = true;
            ((SubscriptionsFragmentInjector) generatedComponent()).injectSubscriptionsFragment((SubscriptionsFragment) this);
        }
    }

    @Override // androidx.fragment.app.Fragment
    public final LayoutInflater onGetLayoutInflater(Bundle bundle) {
        LayoutInflater onGetLayoutInflater = super.onGetLayoutInflater(bundle);
        // Wrapping the inflater clone lets views it inflates reach this fragment's component.
        return onGetLayoutInflater.cloneInContext(FragmentComponentManager.createContextWrapper(onGetLayoutInflater, this));
    }
}
