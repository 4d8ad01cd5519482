/*
 * Hilt base for a fragment: it builds its FragmentComponentManager lazily, hands out the host
 * context and layout inflater wrapped for Hilt, and sends the default ViewModel factory through
 * Hilt. Because androidx's onAttach(Context) calls onAttach(Activity) when the host has an
 * activity, the Activity overload usually runs first and the Context overload finds the wrapper
 * and the injected flag already set.
 */
package account;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;

import com.privatia.shield.more.account.ui.LookupPacksFragment;
import dagger.hilt.android.flags.FragmentGetContextFix;
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;
import dagger.hilt.android.internal.managers.FragmentComponentManager;

public abstract class HiltAccountFragmentBase extends Fragment implements dagger.hilt.internal.GeneratedComponentManager<Object> {
    /**
     * Wrapped host context, built once by ensureContext and returned by getContext.
     */
    public android.content.ContextWrapper componentManager;
    /**
     * Volatile so the double-checked locking in generatedComponent never shows another thread a
     * half-built manager.
     */
    public volatile FragmentComponentManager componentManager2;
    public boolean injected = false;
    public final Object componentLock = new Object();
    /**
     * Set only inside ensureContext right after the wrapper, so whenever it is true the wrapper
     * already exists.
     */
    public boolean wrapped = false;

    @Override // injection.GeneratedComponentOwner
    public final Object generatedComponent() {
        if (this.componentManager2 == null) {
            synchronized (this.componentLock) {
                // Rechecked under the lock so two threads that both saw null still create only one
                // manager.
                if (this.componentManager2 == null) {
                    this.componentManager2 = new FragmentComponentManager(this);
                }
            }
        }
        return this.componentManager2.generatedComponent();
    }

    @Override // androidx.fragment.app.Fragment
    public final Context getContext() {
        // Example: after detach super.getContext() is null; with wrapped false this returns null,
        // with wrapped true it still returns the old wrapper.
        if (super.getContext() == null && !this.wrapped) {
            return null;
        }
        ensureContext();
        return this.componentManager;
    }

    @Override // androidx.fragment.app.Fragment
    public final ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
        return DefaultViewModelFactories.getFragmentFactory(this, super.getDefaultViewModelProviderFactory());
    }

    public final void ensureContext() {
        if (this.componentManager == null) {
            this.componentManager = FragmentComponentManager.createContextWrapper(super.getContext(), this);
            this.wrapped = FragmentGetContextFix.isFragmentGetContextFixDisabled(super.getContext());
        }
    }

    @Override // androidx.fragment.app.Fragment
    public final void onAttach(Activity activity) {
        super.onAttach(activity);
        android.content.ContextWrapper componentContextWrapper = this.componentManager;
        // A first attach passes because no wrapper exists yet; a later one must come from the
        // activity the wrapper belongs to. The check runs before ensureContext, which would
        // otherwise always have made a wrapper.
        dagger.hilt.internal.Preconditions.checkState(componentContextWrapper == null || FragmentComponentManager.findActivity(componentContextWrapper) == activity, "onAttach called multiple times with different Context! Hilt Fragments should not be retained.");
        ensureContext();
        if (!this.injected) {
            this.injected = true;
            // Nothing to inject; only the component and fragment types are checked
            DbUpdateViewModel component = (DbUpdateViewModel) generatedComponent();
            LookupPacksFragment fragment = (LookupPacksFragment) this;
            component.getClass();
        }
    }

    @Override // androidx.fragment.app.Fragment
    public final LayoutInflater onGetLayoutInflater(Bundle bundle) {
        LayoutInflater onGetLayoutInflater = super.onGetLayoutInflater(bundle);
        // Cloning with a Hilt wrapper lets views inflated through this fragment reach its
        // component.
        return onGetLayoutInflater.cloneInContext(FragmentComponentManager.createContextWrapper(onGetLayoutInflater, this));
    }

    @Override // androidx.fragment.app.Fragment
    public final void onAttach(Context context) {
        super.onAttach(context);
        ensureContext();
        if (!this.injected) {
            this.injected = true;
            // Nothing to inject; only the component and fragment types are checked
            DbUpdateViewModel component = (DbUpdateViewModel) generatedComponent();
            LookupPacksFragment fragment = (LookupPacksFragment) this;
            component.getClass();
        }
    }
}
