/*
 * Fragment base whose onAttach injects RecentEmailsFragment through HiltRecentEmailsComponent.
 * Attaching first calls initializeComponent to build the context wrapper. It then fetches the
 * component from generatedComponent, whose FragmentComponentManager is created under componentLock
 * on first use. Afterwards getContext returns that same wrapper, onGetLayoutInflater clones the
 * inflater into a new wrapper, and ViewModels are created through DefaultViewModelFactories.
 */
package ralnetec.ui;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;

import com.privatia.shield.blocked.ui.email.RecentEmailsFragment;
import dagger.hilt.android.flags.FragmentGetContextFix;
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;
import dagger.hilt.android.internal.managers.FragmentComponentManager;
import dagger.hilt.internal.GeneratedComponentManager;
import dagger.hilt.internal.Preconditions;

/**
 * Base for RecentEmailsFragment that wraps the host context and builds its component lazily. A
 * subclass of any other type fails the cast in onAttach.
 */
public abstract class HiltRecentEmailsBase extends Fragment implements GeneratedComponentManager<Object> {
    /**
     * Set by initializeComponent only while null, so the first host context it sees decides the
     * wrapper.
     */
    public android.content.ContextWrapper componentContext;
    /**
     * Copied from FragmentGetContextFix when the wrapper is made. When true, getContext still
     * returns the wrapper after the host context is gone.
     */
    public boolean contextReady;
    public volatile FragmentComponentManager componentManager;
    public final Object componentLock = new Object();
    public boolean injected = false;

    @Override // androidx.fragment.app.Fragment
    public final void onAttach(Context context) {
        super.onAttach(context);
        initializeComponent();
        // The injected flag limits injectRecentEmailsFragment to one call per instance, even when onAttach
        // runs again.
        if (!this.injected) {
            this.injected = true;
            ((HiltRecentEmailsComponent) generatedComponent()).injectRecentEmailsFragment((RecentEmailsFragment) this);
        }
    }

    @Override // androidx.fragment.app.Fragment
    public final void onAttach(Activity activity) {
        super.onAttach(activity);
        android.content.ContextWrapper componentContextWrapper = this.componentContext;
        // This check must run before initializeComponent, which keeps any existing wrapper.
        // Re-attaching to an activity other than the one behind that wrapper fails here with the
        // given message.
        Preconditions.checkState(componentContextWrapper == null || FragmentComponentManager.findActivity(componentContextWrapper) == activity, "onAttach called multiple times with different Context! Hilt Fragments should not be retained.");
        initializeComponent();
        if (!this.injected) {
            this.injected = true;
            ((HiltRecentEmailsComponent) generatedComponent()).injectRecentEmailsFragment((RecentEmailsFragment) this);
        }
    }

    @Override // components.GeneratedComponentOwner
    public final Object generatedComponent() {
        if (this.componentManager == null) {
            synchronized (this.componentLock) {
                // Rechecked under the lock so that concurrent first calls share one manager; the
                // volatile field lets later calls skip the lock.
                if (this.componentManager == null) {
                    this.componentManager = new FragmentComponentManager(this);
                }
            }
        }
        return this.componentManager.generatedComponent();
    }

    @Override // androidx.fragment.app.Fragment
    public final Context getContext() {
        // With no host context and contextReady false, this returns null rather than building a
        // wrapper from a null context.
        if (super.getContext() == null && !this.contextReady) {
            return null;
        }
        initializeComponent();
        return this.componentContext;
    }

    @Override // androidx.fragment.app.Fragment
    public final ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
        // The superclass factory is handed to DefaultViewModelFactories, which returns the factory
        // that this fragment's ViewModels are created with.
        return DefaultViewModelFactories.getFragmentFactory(this, super.getDefaultViewModelProviderFactory());
    }

    public final void initializeComponent() {
        if (this.componentContext == null) {
            this.componentContext = FragmentComponentManager.createContextWrapper(super.getContext(), this);
            this.contextReady = FragmentGetContextFix.isFragmentGetContextFixDisabled(super.getContext());
        }
    }

    @Override // androidx.fragment.app.Fragment
    public final LayoutInflater onGetLayoutInflater(Bundle bundle) {
        LayoutInflater onGetLayoutInflater = super.onGetLayoutInflater(bundle);
        return onGetLayoutInflater.cloneInContext(FragmentComponentManager.createContextWrapper(onGetLayoutInflater, this));
    }

    public HiltRecentEmailsBase() {
    }

    public HiltRecentEmailsBase(int i) {
        super(i);
    }
}
