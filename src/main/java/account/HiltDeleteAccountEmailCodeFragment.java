/*
 * Hilt base fragment that connects its subclass to a lazily built fragment component. The first
 * attach wraps the host context once through ensureContext, checks that a later attach comes from
 * the same activity, and looks up the component once, as the injected flag allows. getContext
 * hands out the wrapper instead of the raw context, and the layout inflater and the default
 * ViewModel factory are rebuilt on top of Hilt's.
 */
package account;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;

import com.privatia.shield.more.account.ui.DeleteAccountEmailCodeFragment;
import dagger.hilt.android.flags.FragmentGetContextFix;
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;
import dagger.hilt.android.internal.managers.FragmentComponentManager;

public abstract class HiltDeleteAccountEmailCodeFragment extends Fragment implements dagger.hilt.internal.GeneratedComponentManager<Object> {
    /**
     * The Hilt-wrapped context; created once and reused by getContext.
     */
    public android.content.ContextWrapper componentManager;
    /**
     * Volatile so a manager built under componentLock is fully visible to threads that skip the
     * lock.
     */
    public volatile FragmentComponentManager componentManager2;
    /**
     * Guards the component lookup so it runs once even though both onAttach overloads reach it on
     * one attach.
     */
    public boolean injected = false;
    public final Object componentLock = new Object();
    /**
     * Only set inside ensureContext, so it is never true while the wrapper is missing.
     */
    public boolean wrapped = false;

    public HiltDeleteAccountEmailCodeFragment() {
    }

    @Override // androidx.fragment.app.Fragment
    public final void onAttach(Context context) {
        super.onAttach(context);
        ensureContext();
        // Trace: super.onAttach(context) has already called onAttach(Activity), which set this
        // flag, so on an activity host this branch does nothing.
        if (!this.injected) {
            this.injected = true;
            // Nothing to inject; only the component and fragment types are checked
            DeleteAccountEmailCodeComponent component = (DeleteAccountEmailCodeComponent) generatedComponent();
            DeleteAccountEmailCodeFragment fragment = (DeleteAccountEmailCodeFragment) this;
            component.getClass();
        }
    }

    /**
     * The int is the content layout id handed to androidx's Fragment constructor.
     */
    public HiltDeleteAccountEmailCodeFragment(int i) {
        super(i);
    }

    @Override // injection.GeneratedComponentOwner
    public final Object generatedComponent() {
        if (this.componentManager2 == null) {
            synchronized (this.componentLock) {
                // Double-checked: without this inner test two threads could each build a manager
                // and disagree on the component.
                if (this.componentManager2 == null) {
                    this.componentManager2 = new FragmentComponentManager(this);
                }
            }
        }
        return this.componentManager2.generatedComponent();
    }

    @Override // androidx.fragment.app.Fragment
    public final Context getContext() {
        // Example: with the fix flag enabled (wrapped false), a detached fragment returns null;
        // with it disabled it keeps returning the earlier wrapper.
        if (super.getContext() == null && !this.wrapped) {
            return null;
        }
        ensureContext();
        return this.componentManager;
    }

    @Override // androidx.fragment.app.Fragment
    public final ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
        // Wraps the default factory so Hilt can build its ViewModels and leaves the rest to the
        // default one.
        return DefaultViewModelFactories.getFragmentFactory(this, super.getDefaultViewModelProviderFactory());
    }

    public final void ensureContext() {
        if (this.componentManager == null) {
            // Must run after super.onAttach, since it wraps whatever super.getContext() returns at
            // that moment.
            this.componentManager = FragmentComponentManager.createContextWrapper(super.getContext(), this);
            this.wrapped = FragmentGetContextFix.isFragmentGetContextFixDisabled(super.getContext());
        }
    }

    @Override // androidx.fragment.app.Fragment
    public final void onAttach(Activity activity) {
        super.onAttach(activity);
        android.content.ContextWrapper componentContextWrapper = this.componentManager;
        // The first attach passes with no wrapper; a later one must come from the wrapper's own
        // activity. It runs before ensureContext because afterwards the wrapper would always
        // exist.
        dagger.hilt.internal.Preconditions.checkState(componentContextWrapper == null || FragmentComponentManager.findActivity(componentContextWrapper) == activity, "onAttach called multiple times with different Context! Hilt Fragments should not be retained.");
        ensureContext();
        if (!this.injected) {
            this.injected = true;
            // Nothing to inject; only the component and fragment types are checked
            DeleteAccountEmailCodeComponent component = (DeleteAccountEmailCodeComponent) generatedComponent();
            DeleteAccountEmailCodeFragment fragment = (DeleteAccountEmailCodeFragment) this;
            component.getClass();
        }
    }

    @Override // androidx.fragment.app.Fragment
    public final LayoutInflater onGetLayoutInflater(Bundle bundle) {
        LayoutInflater onGetLayoutInflater = super.onGetLayoutInflater(bundle);
        // The clone carries a Hilt context wrapper so views inflated from it can resolve the
        // fragment's bindings.
        return onGetLayoutInflater.cloneInContext(FragmentComponentManager.createContextWrapper(onGetLayoutInflater, this));
    }
}
