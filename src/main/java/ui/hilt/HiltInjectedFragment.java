/*
 * A dialog-fragment base that ties Hilt injection to the attach lifecycle. On attach it creates
 * the Hilt context wrapper once, lazily builds the FragmentComponentManager and injects through
 * the Injector component at most once. getContext, the layout inflater and the default ViewModel
 * factory all go through Hilt. An instance must not be reattached to a different activity.
 */
package ui.hilt;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;

import dagger.hilt.internal.Preconditions;
import androidx.lifecycle.ViewModelProvider;

import app.dialog.BaseDialogFragment;

import dagger.hilt.internal.GeneratedComponentManager;

import dagger.hilt.android.flags.FragmentGetContextFix;

import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;

import android.content.ContextWrapper;
import dagger.hilt.android.internal.managers.FragmentComponentManager;

/**
 * Hilt support.
 */
public abstract class HiltInjectedFragment extends BaseDialogFragment implements GeneratedComponentManager<Object> {
    /**
     * Written once under componentManagerLock. It is volatile so that the unlocked first read in
     * generatedComponent sees a fully built manager.
     */
    public volatile FragmentComponentManager componentManagerHolder;
    public final Object componentManagerLock = new Object();
    public ContextWrapper componentManager;
    public boolean injected = false;
    public boolean contextFixDisabled;

    @Override
    public final Object generatedComponent() {
        // Double-checked locking: the outer check skips the lock after creation, and the inner
        // check stops two racing threads from each building a manager.
        if (componentManagerHolder == null) {
            Object lock = componentManagerLock;
            synchronized (lock) {
                if (componentManagerHolder == null) {
                    componentManagerHolder = new FragmentComponentManager(this);
                }
            }
        }

        return componentManagerHolder.generatedComponent();
    }

    @Override
    public final Context getContext() {
        // Before attach, super.getContext() is null, so null is returned. If the context fix is
        // disabled, the wrapper kept from an earlier attach is returned instead.
        if (super.getContext() == null && !contextFixDisabled) {
            return null;
        } else {
            ensureComponentManager();
            return componentManager;
        }
    }

    @Override
    public final ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
        return DefaultViewModelFactories.getFragmentFactory(this, super.getDefaultViewModelProviderFactory());
    }

    public final void ensureComponentManager() {
        if (componentManager == null) {
            // Runs at most once per instance, so the flag is read from the first attach's context
            // and stays fixed afterwards.
            componentManager = FragmentComponentManager.createContextWrapper(super.getContext(), this);
            contextFixDisabled = FragmentGetContextFix.isFragmentGetContextFixDisabled(super.getContext());
        }
    }

    @Override
    public final void onAttach(Activity activity) {
        super.onAttach(activity);
        // A null componentManager means this is the first attach. Otherwise the activity behind
        // the stored wrapper must be the one now attaching, or checkState fails with the message
        // below.
        boolean sameActivity = componentManager == null || FragmentComponentManager.findActivity(this.componentManager) == activity;
        Preconditions.checkState(sameActivity,
            "onAttach called multiple times with different Context! Hilt Fragments should not be retained.");
        this.ensureComponentManager();
        // Fragment.onAttach(Context) also calls onAttach(Activity) when there is a host activity.
        // The shared injected flag keeps injection to a single call.
        if (!this.injected) {
            this.injected = true;
            ((Injector)this.generatedComponent()).inject((EmailAccountsSheet)this);
        }

    }

    @Override
    public final LayoutInflater onGetLayoutInflater(Bundle savedInstanceState) {
        LayoutInflater inflater = super.onGetLayoutInflater(savedInstanceState);
        // The cloned inflater carries the Hilt wrapper context, so views inflated from it can
        // reach the fragment's component.
        return inflater.cloneInContext(FragmentComponentManager.createContextWrapper(inflater, this));
    }

    @Override
    public final void onAttach(Context context) {
        super.onAttach(context);
        this.ensureComponentManager();
        if (!this.injected) {
            this.injected = true;
            ((Injector)this.generatedComponent()).inject((EmailAccountsSheet)this);
        }

    }
}
