/*
 * Lazily builds a Hilt fragment component, wraps the host context so injected views and view
 * models resolve through it, and injects the subclass once. On attach, the context wrapper is made
 * first. generatedComponent then creates the component manager on first use, and then the injector
 * is called; the injected flag keeps later attaches from injecting again. getContext and the
 * layout inflater both hand out wrapped contexts, and the view model factory is routed through
 * Hilt's fragment factory.
 */
package app.search;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;

import dagger.hilt.android.flags.FragmentGetContextFix;
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;
import dagger.hilt.android.internal.managers.FragmentComponentManager;
import android.content.ContextWrapper;
import dagger.hilt.internal.GeneratedComponentManager;
import dagger.hilt.internal.Preconditions;

/**
 * Base for MainSearchFragment: builds its component once, wraps its context and injects on first
 * attach. Injection casts this to MainSearchFragment, so no other subclass fits.
 */
public abstract class ComponentFragment extends Fragment implements GeneratedComponentManager<Object> {
    
    /**
     * Volatile so the double-checked creation in generatedComponent publishes a fully built
     * manager to other threads.
     */
    public volatile FragmentComponentManager componentManager;
    public final Object componentManagerLock = new Object();
    public ContextWrapper componentContext;
    public boolean disableGetContextFix;
    public boolean injected = false;
    
    @Override
    public final Object generatedComponent() {
        if (componentManager == null) {
            synchronized (componentManagerLock) {
                if (componentManager == null) {
                    componentManager = new FragmentComponentManager(this);
                }
            }
        }
        return componentManager.generatedComponent();
    }
    
    @Override
    public final Context getContext() {
        // With the host gone this returns null, unless the flag read when the wrapper was built
        // disables that check. The flag only becomes true after the wrapper exists, so in that
        // case the earlier wrapper is returned.
        if (super.getContext() == null && !disableGetContextFix) {
            return null;
        }
        initializeComponentContext();
        return componentContext;
    }
    
    @Override
    public final ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
        return DefaultViewModelFactories.getFragmentFactory(this, super.getDefaultViewModelProviderFactory());
    }
    
    public final void initializeComponentContext() {
        if (componentContext == null) {
            // Reads super.getContext rather than getContext, since the override calls back into
            // this method and would recurse while the wrapper is still null.
            componentContext = FragmentComponentManager.createContextWrapper(super.getContext(), this);
            disableGetContextFix = FragmentGetContextFix.isFragmentGetContextFixDisabled(
                    super.getContext());
        }
    }
    
    @Override
    public final void onAttach(Activity activity) {
        super.onAttach(activity);
        
        ContextWrapper wrapper = componentContext;
        // Passes only when no wrapper exists yet or the wrapper's activity is this activity.
        Preconditions.checkState(
                wrapper == null || FragmentComponentManager.findActivity(wrapper) == activity,
                "onAttach called multiple times with different Context! "
                        + "Hilt Fragments should not be retained.");
        
        initializeComponentContext();
        
        if (!injected) {
            injected = true;
            ((MainSearchFragmentInjector) generatedComponent())
                    .injectMainSearchFragment(((MainSearchFragment) this));
        }
    }
    
    @Override
    public final void onAttach(Context context) {
        // The androidx base onAttach(Context) calls onAttach(Activity) when the host has an
        // activity, so injection usually ran there already and the flag makes this block do
        // nothing.
        super.onAttach(context);
        initializeComponentContext();
        if (!injected) {
            injected = true;
            ((MainSearchFragmentInjector) generatedComponent())
                    .injectMainSearchFragment(((MainSearchFragment) this));
        }
    }
    
    
    @Override
    public final LayoutInflater onGetLayoutInflater(Bundle savedInstanceState) {
        LayoutInflater baseInflater = super.onGetLayoutInflater(savedInstanceState);
        return baseInflater.cloneInContext(
                FragmentComponentManager.createContextWrapper(baseInflater, this));
    }
}
