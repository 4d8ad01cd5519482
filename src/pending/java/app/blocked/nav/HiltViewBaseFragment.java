/*
 * Gives ViewFragment a lazily built component and a context wrapper around it, using this module's
 * own ComponentManager and ComponentContextWrapper types. generatedComponent creates the manager
 * once under a lock. ensureComponentContext wraps the first attached context and records a flag
 * from ContextFeatureChecker, and getContext and onGetLayoutInflater hand out wrappers. Attaching
 * checks a kept wrapper against the activity and, on the first attach only, casts the component
 * and this fragment to their expected types.
 */
package app.blocked.nav;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;

import androidx.leanback.widget.w0_2;
import androidx.lifecycle.ViewModelProvider;

import app.dialog.BaseDialogFragment;
import contextfix.ContextFeatureChecker;
import hilt.GeneratedComponentOwner;
import hiltcomponent.ComponentContextWrapper;
import hiltcomponent.ComponentManager;
import hiltviewmodel.ViewModelFactoryProvider;

// Hilt base of ViewFragment: wraps its context with the fragment component and checks the component on attach.
public abstract class HiltViewBaseFragment extends BaseDialogFragment implements GeneratedComponentOwner {
    /**
     * volatile pairs with the locked double check below, so a non-null value seen without the lock
     * is fully built.
     */
    public volatile ComponentManager componentManager;
    public final Object componentLock = new Object();

    public ComponentContextWrapper componentContext;
    public boolean usesHiltContext;

    public boolean injected = false;

    @Override
    public final Object generatedComponent() {
        if (componentManager == null) {
            synchronized (componentLock) {
                if (componentManager == null) {
                    componentManager = new ComponentManager(this);
                }
            }
        }
        return componentManager.generatedComponent();
    }

    @Override
    public final Context getContext() {
        // usesHiltContext is only set when the wrapper is created, so a null return means no
        // wrapper exists yet or ContextFeatureChecker returned false.
        if (super.getContext() == null && !usesHiltContext) {
            return null;
        }
        ensureComponentContext();
        return componentContext;
    }

    @Override
    public final ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
        return ViewModelFactoryProvider.getFactory(this, super.getDefaultViewModelProviderFactory());
    }

    public final void ensureComponentContext() {
        if (componentContext == null) {
            // Built from the superclass context, since calling getContext here would loop back
            // into this method.
            componentContext = new ComponentContextWrapper(super.getContext(), this);
            usesHiltContext = ContextFeatureChecker.isEnabled(super.getContext());
        }
    }

    @Override
    public final void onAttach(Activity activity) {
        super.onAttach(activity);
        w0_2.c(
                componentContext == null
                        || ComponentManager.findActivity(componentContext) == activity,
                "onAttach called multiple times with different Context! "
                        + "Hilt Fragments should not be retained.");
        ensureComponentContext();
        if (!injected) {
            injected = true;
            // Nothing is injected here; the casts only check the component and fragment types
            ViewFragmentInjector injector = (ViewFragmentInjector) generatedComponent();
            ViewFragment fragment = (ViewFragment) this;
        }
    }

    @Override
    public final LayoutInflater onGetLayoutInflater(Bundle savedInstanceState) {
        LayoutInflater inflater = super.onGetLayoutInflater(savedInstanceState);
        // Each call wraps the inflater itself in a new wrapper instead of reusing
        // componentContext.
        return inflater.cloneInContext(new ComponentContextWrapper(inflater, this));
    }

    @Override
    public final void onAttach(Context context) {
        super.onAttach(context);
        ensureComponentContext();
        // One-time guard shared with onAttach(Activity), so whichever overload runs first does the
        // cast.
        if (!injected) {
            injected = true;
            // Nothing is injected here; the casts only check the component and fragment types
            ViewFragmentInjector injector = (ViewFragmentInjector) generatedComponent();
            ViewFragment fragment = (ViewFragment) this;
        }
    }
}
