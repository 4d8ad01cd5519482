/*
 * Gives RecentCallsFragment its Hilt fragment component, a context wrapping that component, and
 * field injection on attach. generatedComponent creates the component lazily, and
 * ensureComponentContext creates the wrapper from the first attached context. getContext and
 * onGetLayoutInflater hand out wrappers so that views see the component. The Activity attach path
 * checks the kept wrapper against the activity, and both attach paths inject through
 * FragmentInjector only the first time.
 */
package app.blocked.nav;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;

import androidx.fragment.app.Fragment;
import dagger.hilt.internal.Preconditions;
import androidx.lifecycle.ViewModelProvider;

import com.privatia.shield.blocked.ui.RecentCallsFragment;
import dagger.hilt.android.flags.FragmentGetContextFix;
import dagger.hilt.internal.GeneratedComponentManager;
import android.content.ContextWrapper;
import dagger.hilt.android.internal.managers.FragmentComponentManager;
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;

// Hilt base of RecentCallsFragment: wraps its context with the fragment component and injects it on attach.
public abstract class InjectableFragmentBase extends Fragment implements GeneratedComponentManager<Object> {
    /**
     * Stays null until generatedComponent runs; volatile makes its publication visible across
     * threads.
     */
    public volatile FragmentComponentManager componentManager;
    public final Object componentLock = new Object();

    public ContextWrapper componentContext;
    public boolean usesHiltContext;

    public boolean injected = false;

    @Override
    public final Object generatedComponent() {
        if (componentManager == null) {
            synchronized (componentLock) {
                if (componentManager == null) {
                    componentManager = new FragmentComponentManager(this);
                }
            }
        }
        return componentManager.generatedComponent();
    }

    @Override
    public final Context getContext() {
        // Returns null only when the fragment is detached and the flag was never set; otherwise it
        // returns the one cached wrapper.
        if (super.getContext() == null && !usesHiltContext) {
            return null;
        }
        ensureComponentContext();
        return componentContext;
    }

    @Override
    public final ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
        return DefaultViewModelFactories.getFragmentFactory(this, super.getDefaultViewModelProviderFactory());
    }

    public final void ensureComponentContext() {
        if (componentContext == null) {
            // Runs once per instance: later attaches reuse this wrapper instead of wrapping the
            // new context.
            componentContext = FragmentComponentManager.createContextWrapper(super.getContext(), this);
            usesHiltContext = FragmentGetContextFix.isFragmentGetContextFixDisabled(super.getContext());
        }
    }

    @Override
    public final void onAttach(Activity activity) {
        super.onAttach(activity);
        Preconditions.checkState(
                componentContext == null
                        || FragmentComponentManager.findActivity(componentContext) == activity,
                "onAttach called multiple times with different Context! "
                        + "Hilt Fragments should not be retained.");
        ensureComponentContext();
        if (!injected) {
            // Injection happens only on the first attach. The cast of this throws
            // ClassCastException if a class other than RecentCallsFragment extends this base, and
            // the component cast fails the same way if the component does not implement
            // FragmentInjector.
            injected = true;
            ((FragmentInjector) generatedComponent())
                    .inject((RecentCallsFragment) this);
        }
    }

    @Override
    public final LayoutInflater onGetLayoutInflater(Bundle savedInstanceState) {
        LayoutInflater inflater = super.onGetLayoutInflater(savedInstanceState);
        return inflater.cloneInContext(FragmentComponentManager.createContextWrapper(inflater, this));
    }

    @Override
    public final void onAttach(Context context) {
        // Calls through the superclass first, which may already have run onAttach(Activity) and
        // done the injection.
        super.onAttach(context);
        ensureComponentContext();
        if (!injected) {
            injected = true;
            ((FragmentInjector) generatedComponent())
                    .inject((RecentCallsFragment) this);
        }
    }
}
