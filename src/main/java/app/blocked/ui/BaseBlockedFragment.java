/*
 * Base fragment that wires Hilt injection into BlockedFragment. A FragmentComponentManager is
 * created lazily and yields the component. On first attach the fragment wraps the host context and
 * injects itself through BlockedFragmentInjector. getContext, the default ViewModel factory and
 * the layout inflater all go through that component, so anything built from them sees the injected
 * graph.
 */
package app.blocked.ui;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;

import android.content.ContextWrapper;
import com.privatia.shield.blocked.BlockedFragment;
import dagger.hilt.internal.GeneratedComponentManager;
import dagger.hilt.android.flags.FragmentGetContextFix;
import dagger.hilt.android.internal.managers.FragmentComponentManager;
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;
import dagger.hilt.internal.Preconditions;

public abstract class BaseBlockedFragment extends Fragment implements GeneratedComponentManager<Object> {

    public ContextWrapper componentContext;
    /**
     * Volatile so that the double-checked locking in generatedComponent hands other threads a
     * fully built manager.
     */
    public volatile FragmentComponentManager componentManager;
    public final Object componentLock = new Object();
    public boolean injected = false;
    /**
     * Copied from FragmentGetContextFix in initializeComponentContext; when true, getContext keeps
     * returning the wrapper even after the host context is gone.
     */
    public boolean usesHiltContext;

    public BaseBlockedFragment(int contentLayoutId){
        super(contentLayoutId);
    }

    public BaseBlockedFragment(){
    }

    @Override
    public final Object generatedComponent() {
        if (componentManager == null) {
            synchronized(componentLock) {
                if (componentManager == null) {
                    componentManager = new FragmentComponentManager(this);
                }
            }
        }
        return componentManager.generatedComponent();
    }

    @Override
    public final Context getContext() {
        // usesHiltContext is set only after componentContext exists, so falling through with a
        // null host context never builds a wrapper from null.
        if (super.getContext() == null && !this.usesHiltContext) {
            return null;
        }
        this.initializeComponentContext();
        return this.componentContext;
    }

    @Override
    public final ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
        return DefaultViewModelFactories.getFragmentFactory(this, super.getDefaultViewModelProviderFactory());
    }

    public final void initializeComponentContext() {
        if (this.componentContext == null) {
            // Reads super.getContext() because the overridden getContext would call back into this
            // method; the null check keeps the wrapper tied to the first host context.
            this.componentContext = FragmentComponentManager.createContextWrapper(super.getContext(), (Fragment)this);
            this.usesHiltContext = FragmentGetContextFix.isFragmentGetContextFixDisabled(super.getContext());
        }
    }

    @Override
    public final void onAttach(Activity activity) {
        super.onAttach(activity);
        ContextWrapper currentContext = this.componentContext;
        // A retained fragment re-attached to a different activity fails this check, since the
        // existing wrapper still resolves to the first activity.
        Preconditions.checkState(currentContext == null || FragmentComponentManager.findActivity(currentContext) == activity, "onAttach called multiple times with different Context! Hilt Fragments should not be retained." );
        this.initializeComponentContext();
        // The framework's onAttach(Context) may call onAttach(Activity), so the flag is set before
        // injecting to keep the two overloads to a single injection.
        if (!this.injected) {
            this.injected = true;
            ((BlockedFragmentInjector) this.generatedComponent()).injectBlockedFragment((BlockedFragment) this);
        }
    }

    @Override
    public final void onAttach(Context context) {
        super.onAttach(context);
        this.initializeComponentContext();
        if (!this.injected) {
            this.injected = true;
            ((BlockedFragmentInjector) this.generatedComponent()).injectBlockedFragment((BlockedFragment) this);
        }
    }

    @Override
    public final LayoutInflater onGetLayoutInflater(Bundle savedInstanceState) {
        LayoutInflater inflater = super.onGetLayoutInflater(savedInstanceState);
        // Cloning the inflater in a wrapper context lets views inflated for this fragment reach
        // the fragment's component.
        return inflater.cloneInContext(FragmentComponentManager.createContextWrapper(inflater, (Fragment)this));
    }
}
