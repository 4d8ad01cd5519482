/*
 * Gives a fragment a lazily built Hilt component, a wrapped context and a graph-backed view-model
 * factory. onAttach builds the context wrapper once, and getContext then returns that same
 * wrapper, while onGetLayoutInflater wraps the inflater on every call. generatedComponent creates
 * the FragmentComponentManager on its first call, and every later call reuses it.
 */
package report;

import android.content.Context;
import android.content.ContextWrapper;
import android.os.Bundle;
import android.view.LayoutInflater;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;

import dagger.hilt.android.flags.FragmentGetContextFix;
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;
import dagger.hilt.android.internal.managers.FragmentComponentManager;
import dagger.hilt.internal.GeneratedComponentManager;

/**
 * The report screen's Hilt base (written from ReportFragment, as the app's other Hilt bases on
 * hilt-android's managers): the fragment context and the graph's view-model factory. The screen
 * has no injected field, so its injector (app.premium.ReportFragmentInjector) has nothing to set.
 */
public abstract class BaseReportFragment extends Fragment implements GeneratedComponentManager<Object> {
    private ContextWrapper componentContext;
    private volatile FragmentComponentManager componentManager;
    private final Object componentLock = new Object();
    /**
     * Read once, when the wrapper is built; true lets getContext keep returning the wrapper after
     * the host context is gone.
     */
    private boolean usesHiltContext;

    @Override
    public final Object generatedComponent() {
        if (componentManager == null) {
            // The second null check under the lock stops two racing threads from each creating a
            // manager; the volatile field publishes the built one.
            synchronized (componentLock) {
                if (componentManager == null) {
                    componentManager = new FragmentComponentManager(this);
                }
            }
        }
        return componentManager.generatedComponent();
    }

    @Override
    public Context getContext() {
        // Example: detached with the flag false, this returns null rather than the kept wrapper.
        if (super.getContext() == null && !usesHiltContext) {
            return null;
        }
        initializeComponentContext();
        return componentContext;
    }

    @Override
    public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
        return DefaultViewModelFactories.getFragmentFactory(this, super.getDefaultViewModelProviderFactory());
    }

    private void initializeComponentContext() {
        if (componentContext == null) {
            // Only the first call wraps; a later attach keeps the first wrapper and the first flag
            // value.
            componentContext = FragmentComponentManager.createContextWrapper(super.getContext(), this);
            usesHiltContext = FragmentGetContextFix.isFragmentGetContextFixDisabled(super.getContext());
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        initializeComponentContext();
    }

    @Override
    public LayoutInflater onGetLayoutInflater(Bundle savedInstanceState) {
        LayoutInflater inflater = super.onGetLayoutInflater(savedInstanceState);
        // Each call makes a fresh wrapper around the inflater, so views inflated here reach the
        // fragment's component.
        return inflater.cloneInContext(FragmentComponentManager.createContextWrapper(inflater, this));
    }
}
