package app.settings;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;

import dagger.hilt.android.flags.FragmentGetContextFix;
import dagger.hilt.android.internal.managers.FragmentComponentManager;
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;

/**
 * Base for AdvancedBlockSettingsFragment only: onAttach casts this to that class and throws
 * ClassCastException otherwise.
 */
public abstract class BaseInjectedFragment extends Fragment
        implements dagger.hilt.internal.GeneratedComponentManager<Object> {
    // ContextWrapper for Hilt's component.
    public android.content.ContextWrapper componentContext;

    // Set when getContext() should keep returning the wrapper while detached.
    public boolean contextReady;

    // Lazily created component manager.
    public volatile FragmentComponentManager component;

    // Used to ensure thread-safe Hilt component initialization.
    public final Object componentLock = new Object();

    /**
     * Both onAttach overloads can run for one attach; this flag keeps the injection step to the
     * first call.
     */
    public boolean injected = false;

    // Creates the component manager once, with double-checked locking.
    @Override
    public final Object generatedComponent() {
        if (component == null) {
            synchronized (componentLock) {
                if (component == null) {
                    component = new FragmentComponentManager(this);
                }
            }
        }
        // Every call after the first reuses the same manager and component.
        return component.generatedComponent();
    }

    // Returns the component-aware wrapper, or null while detached unless contextReady is set.
    @Override
    public final Context getContext() {
        if (super.getContext() == null && !contextReady) {
            return null;
        }
        // contextReady is only set inside ensureComponentContext, so reaching here while detached
        // means the wrapper already exists.
        ensureComponentContext();
        return componentContext;
    }

    /**
     * Final, so subclasses get view models only through this factory.
     */
    @Override
    public final ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
        return DefaultViewModelFactories.getFragmentFactory(this, super.getDefaultViewModelProviderFactory());
    }

    /**
     * Runs once: later calls keep the first wrapper and flag, even after re-attach.
     */
    public final void ensureComponentContext() {
        if (componentContext == null) {
            componentContext =
                    FragmentComponentManager.createContextWrapper(super.getContext(), this);
            // The flag is read from the host context when the wrapper is built.
            contextReady =
                    FragmentGetContextFix.isFragmentGetContextFixDisabled(super.getContext());
        }
    }

    @Override
    public final void onAttach(Activity activity) {
        super.onAttach(activity);
        // The wrapper is never rebuilt, so a later attach must come from the same activity.
        dagger.hilt.internal.Preconditions.checkState(
                componentContext == null
                        || FragmentComponentManager.findActivity(componentContext)
                        == activity,
                "onAttach called multiple times with different Context! "
                        + "Hilt Fragments should not be retained.");
        ensureComponentContext();
        // Runs the injection step only once.
        if (!injected) {
            // Set before the component is fetched, so a failure there is not retried on a later
            // attach.
            injected = true;
            // The component must implement MainSearchViewModel, or this cast throws.
            MainSearchViewModel injector = (MainSearchViewModel) generatedComponent();
            AdvancedBlockSettingsFragment fragment = (AdvancedBlockSettingsFragment) this;
            // Nothing is injected; only the component is checked for null.
            injector.getClass();
        }
    }

    @Override
    public final void onAttach(Context context) {
        // Same steps as onAttach(Activity), without the activity check.
        super.onAttach(context);
        ensureComponentContext();
        // Runs the injection step only once.
        if (!injected) {
            injected = true;
            MainSearchViewModel injector = (MainSearchViewModel) generatedComponent();
            AdvancedBlockSettingsFragment fragment = (AdvancedBlockSettingsFragment) this;
            // Nothing is injected; only the component is checked for null.
            injector.getClass();
        }
    }

    @Override
    public final LayoutInflater onGetLayoutInflater(Bundle savedInstanceState) {
        LayoutInflater inflater = super.onGetLayoutInflater(savedInstanceState);
        // Views from this inflater get a FragmentContextWrapper as their context.
        return inflater.cloneInContext(FragmentComponentManager.createContextWrapper(inflater, this));
    }
}
