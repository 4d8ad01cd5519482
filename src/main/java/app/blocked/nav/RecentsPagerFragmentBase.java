/*
 * Wraps RecentsPagerFragment in a Hilt fragment component. generatedComponent builds the component
 * manager once, and ensureComponentContext derives a wrapper context from the first attached
 * context; getContext, onGetLayoutInflater and the attach callbacks all rely on that wrapper. The
 * view model factory comes from Hilt's fragment factory layered over the default one. Attaching
 * verifies that a kept wrapper belongs to the attaching activity and, on the first attach only,
 * casts the component and this fragment to check their types.
 */
package app.blocked.nav;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;

import androidx.fragment.app.Fragment;
import dagger.hilt.internal.Preconditions;
import androidx.lifecycle.ViewModelProvider;

import com.privatia.shield.blocked.ui.RecentsPagerFragment;
import dagger.hilt.android.flags.FragmentGetContextFix;
import dagger.hilt.internal.GeneratedComponentManager;
import android.content.ContextWrapper;
import dagger.hilt.android.internal.managers.FragmentComponentManager;
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;

/**
 * Hilt base of RecentsPagerFragment: wraps its context with the fragment component and checks the component on attach.
 */

public abstract class RecentsPagerFragmentBase extends Fragment implements GeneratedComponentManager<Object> {
    public volatile FragmentComponentManager componentManager;
    /**
     * Lock object for the creation of componentManager; it is final so every thread locks the same
     * monitor.
     */
    public final Object componentLock = new Object();

    public ContextWrapper componentContext;
    public boolean usesHiltContext;

    /**
     * Once true it stays true, so re-attaching the same instance skips the component cast.
     */
    public boolean injected = false;

    public RecentsPagerFragmentBase() {}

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
            componentContext = FragmentComponentManager.createContextWrapper(super.getContext(), this);
            // Read after the wrapper is set; as this block runs once, the flag keeps the value it
            // got from the first attached context.
            usesHiltContext = FragmentGetContextFix.isFragmentGetContextFixDisabled(super.getContext());
        }
    }

    @Override
    public final void onAttach(Activity activity) {
        super.onAttach(activity);
        // Example: attached to activity A, detached, then attached to B; the wrapper still
        // resolves to A, so the check fails and attach stops with the given message.
        Preconditions.checkState(
                componentContext == null
                        || FragmentComponentManager.findActivity(componentContext) == activity,
                "onAttach called multiple times with different Context! "
                        + "Hilt Fragments should not be retained.");
        ensureComponentContext();
        if (!injected) {
            injected = true;
            // Nothing is injected here; the casts only check the component and fragment types
            RecentsPagerFragmentInjector injector = (RecentsPagerFragmentInjector) generatedComponent();
            RecentsPagerFragment fragment = (RecentsPagerFragment) this;
        }
    }

    @Override
    public final LayoutInflater onGetLayoutInflater(Bundle savedInstanceState) {
        LayoutInflater inflater = super.onGetLayoutInflater(savedInstanceState);
        return inflater.cloneInContext(FragmentComponentManager.createContextWrapper(inflater, this));
    }

    /**
     * Forwards the content layout id to the Fragment constructor, which inflates that layout as
     * the fragment's view.
     */
    public RecentsPagerFragmentBase(int contentLayoutId) {
        super(contentLayoutId);
    }

    @Override
    public final void onAttach(Context context) {
        // androidx forwards onAttach(Context) to onAttach(Activity) when hosted by an activity, so
        // the guarded block below often finds injected already true.
        super.onAttach(context);
        ensureComponentContext();
        if (!injected) {
            injected = true;
            // Nothing is injected here; the casts only check the component and fragment types
            RecentsPagerFragmentInjector injector = (RecentsPagerFragmentInjector) generatedComponent();
            RecentsPagerFragment fragment = (RecentsPagerFragment) this;
        }
    }
}
