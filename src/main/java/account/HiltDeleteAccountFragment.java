/*
 * Hilt base fragment: the FragmentComponentManager is built once under double-checked locking, and
 * the host context and inflater are wrapped so Hilt lookups reach the fragment's component. On
 * attach, ensureContext wraps the context, onAttach(Activity) also checks that the fragment is not
 * moved to another activity, and the injected flag makes the component lookup happen only on the
 * first of the two overload calls androidx makes for one attach.
 */
package account;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;

import com.privatia.shield.more.account.ui.DeleteAccountFragment;
import dagger.hilt.android.flags.FragmentGetContextFix;
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;
import dagger.hilt.android.internal.managers.FragmentComponentManager;

public abstract class HiltDeleteAccountFragment extends Fragment implements dagger.hilt.internal.GeneratedComponentManager<Object> {
    /**
     * Holds the Hilt context wrapper that getContext returns; created lazily by ensureContext.
     */
    public android.content.ContextWrapper componentManager;
    /**
     * Read without the lock first, so it must be volatile for the double-checked locking to
     * publish safely.
     */
    public volatile FragmentComponentManager componentManager2;
    public boolean injected = false;
    public final Object componentLock = new Object();
    /**
     * Taken from FragmentGetContextFix; true keeps getContext returning the wrapper after the base
     * context becomes null.
     */
    public boolean wrapped = false;

    public HiltDeleteAccountFragment() {
    }

    @Override // androidx.fragment.app.Fragment
    public final void onAttach(Context context) {
        super.onAttach(context);
        ensureContext();
        // Flag set before the lookup; the nested call from super.onAttach has normally already
        // done it.
        if (!this.injected) {
            this.injected = true;
            // Nothing to inject; only the component and fragment types are checked
            DeleteAccountComponent component = (DeleteAccountComponent) generatedComponent();
            DeleteAccountFragment fragment = (DeleteAccountFragment) this;
            component.getClass();
        }
    }

    /**
     * Hands the content layout id to the Fragment constructor for default inflation.
     */
    public HiltDeleteAccountFragment(int i) {
        super(i);
    }

    @Override // injection.GeneratedComponentOwner
    public final Object generatedComponent() {
        if (this.componentManager2 == null) {
            synchronized (this.componentLock) {
                // Checked again inside the lock so only the first thread to get here creates the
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
        // Null only if both the base context is missing and wrapped is false; any other case goes
        // through ensureContext and returns the wrapper.
        if (super.getContext() == null && !this.wrapped) {
            return null;
        }
        ensureContext();
        return this.componentManager;
    }

    @Override // androidx.fragment.app.Fragment
    public final ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
        // Hilt's factory serves ViewModels it knows and delegates the rest to the fragment's
        // default factory.
        return DefaultViewModelFactories.getFragmentFactory(this, super.getDefaultViewModelProviderFactory());
    }

    public final void ensureContext() {
        if (this.componentManager == null) {
            this.componentManager = FragmentComponentManager.createContextWrapper(super.getContext(), this);
            // Uses the base context just wrapped, so the flag and the wrapper always agree.
            this.wrapped = FragmentGetContextFix.isFragmentGetContextFixDisabled(super.getContext());
        }
    }

    @Override // androidx.fragment.app.Fragment
    public final void onAttach(Activity activity) {
        super.onAttach(activity);
        android.content.ContextWrapper componentContextWrapper = this.componentManager;
        // Passes when there is no wrapper yet; otherwise the wrapper's activity must be this one.
        // It runs before ensureContext, which would otherwise always have made a wrapper.
        dagger.hilt.internal.Preconditions.checkState(componentContextWrapper == null || FragmentComponentManager.findActivity(componentContextWrapper) == activity, "onAttach called multiple times with different Context! Hilt Fragments should not be retained.");
        ensureContext();
        if (!this.injected) {
            this.injected = true;
            // Nothing to inject; only the component and fragment types are checked
            DeleteAccountComponent component = (DeleteAccountComponent) generatedComponent();
            DeleteAccountFragment fragment = (DeleteAccountFragment) this;
            component.getClass();
        }
    }

    @Override // androidx.fragment.app.Fragment
    public final LayoutInflater onGetLayoutInflater(Bundle bundle) {
        LayoutInflater onGetLayoutInflater = super.onGetLayoutInflater(bundle);
        // Each call clones the inflater and wraps it anew; componentManager is not reused.
        return onGetLayoutInflater.cloneInContext(FragmentComponentManager.createContextWrapper(onGetLayoutInflater, this));
    }
}
