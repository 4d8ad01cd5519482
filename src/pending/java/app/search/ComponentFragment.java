package app.search;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;

import androidx.fragment.app.Fragment;
import androidx.leanback.widget.w0_2;
import androidx.lifecycle.ViewModelProvider;

/**
 * Base for SearchFragment2: builds its component once, wraps its context and injects on first
 * attach. Injection casts this to SearchFragment2, so no other subclass fits.
 */
public abstract class ComponentFragment extends Fragment implements al.b {
    
    public volatile xk.f_2 componentManager;
    public final Object componentManagerLock = new Object();
    public xk.i_2 componentContext;
    public boolean disableGetContextFix;
    public boolean injected = false;
    
    @Override
    public final Object generatedComponent() {
        // Double-checked locking; componentManager is volatile, so a thread skipping the lock
        // still sees a fully built instance.
        if (componentManager == null) {
            synchronized (componentManagerLock) {
                if (componentManager == null) {
                    componentManager = new xk.f_2(this);
                }
            }
        }
        return componentManager.generatedComponent();
    }
    
    @Override
    public final Context getContext() {
        // Before attach super.getContext() is null, and this returns null too unless an earlier
        // initialization set disableGetContextFix.
        if (super.getContext() == null && !disableGetContextFix) {
            return null;
        }
        initializeComponentContext();
        return componentContext;
    }
    
    @Override
    public final ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
        return wk.a_2.b(this, super.getDefaultViewModelProviderFactory());
    }
    
    public final void initializeComponentContext() {
        // Built once and never cleared, so a later attach reuses the first wrapper.
        if (componentContext == null) {
            componentContext = new xk.i_2(super.getContext(), this);
            disableGetContextFix = uk.a_2.a(
                    super.getContext());
        }
    }
    
    @Override
    public final void onAttach(Activity activity) {
        super.onAttach(activity);
        
        xk.i_2 wrapper = componentContext;
        // Passes only when no wrapper exists yet or xk.f_2.b of it is this activity.
        w0_2.c(
                wrapper == null || xk.f_2.b(wrapper) == activity,
                "onAttach called multiple times with different Context! "
                        + "Hilt Fragments should not be retained.");
        
        initializeComponentContext();
        
        if (!injected) {
            injected = true;
            ((FragmentInjector) generatedComponent())
                    .inject(((SearchFragment2) this));
        }
    }
    
    @Override
    public final void onAttach(Context context) {
        super.onAttach(context);
        initializeComponentContext();
        // When an activity hosts the fragment, super.onAttach(context) has already run
        // onAttach(Activity); the flag keeps injection to one call.
        if (!injected) {
            injected = true;
            ((FragmentInjector) generatedComponent())
                    .inject(((SearchFragment2) this));
        }
    }
    
    
    @Override
    public final LayoutInflater onGetLayoutInflater(Bundle savedInstanceState) {
        LayoutInflater baseInflater = super.onGetLayoutInflater(savedInstanceState);
        // A new wrapper for every inflater, unlike the single componentContext.
        return baseInflater.cloneInContext(
                new xk.i_2(baseInflater, this));
    }
}
