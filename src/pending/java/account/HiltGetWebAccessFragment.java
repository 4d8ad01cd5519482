/*
 * Base fragment that attaches its subclass to a lazily built ComponentManager. Both onAttach
 * overloads call ensureContext, which wraps the base context in a ComponentContextWrapper once,
 * and then run the component lookup once, guarded by injected. getContext hands out that wrapper,
 * and inflaters and the default ViewModel factory are rebuilt through ComponentContextWrapper and
 * ViewModelFactoryProvider.
 */
package account;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;

import androidx.fragment.app.Fragment;
import androidx.leanback.widget.w0_2;
import androidx.lifecycle.ViewModelProvider;

import com.privatia.shield.more.account.ui.GetWebAccessFragment;
import compat.ContextFeatureChecker;
import factory.ViewModelFactoryProvider;
import injection.GeneratedComponentOwner;
import managers.ComponentContextWrapper;
import managers.ComponentManager;

public abstract class HiltGetWebAccessFragment extends Fragment implements GeneratedComponentOwner {
    /**
     * The wrapped context, created once by ensureContext and returned from getContext.
     */
    public ComponentContextWrapper componentManager;
    /**
     * Volatile so the double-checked locking in generatedComponent publishes a fully built
     * manager.
     */
    public volatile ComponentManager componentManager2;
    public boolean injected = false;
    public final Object componentLock = new Object();
    /**
     * Set from ContextFeatureChecker together with the wrapper; when true getContext keeps
     * returning the wrapper after the base context is gone.
     */
    public boolean wrapped = false;

    public HiltGetWebAccessFragment() {
    }

    @Override // androidx.fragment.app.Fragment
    public final void onAttach(Context context) {
        super.onAttach(context);
        ensureContext();
        if (!this.injected) {
            // Set before the lookup so the two onAttach overloads of one attach do it once.
            this.injected = true;
            // Nothing to inject; only the component and fragment types are checked
            GetWebAccessComponent component = (GetWebAccessComponent) generatedComponent();
            GetWebAccessFragment fragment = (GetWebAccessFragment) this;
            component.getClass();
        }
    }

    /**
     * Passes the content layout id to androidx's Fragment constructor.
     */
    public HiltGetWebAccessFragment(int i) {
        super(i);
    }

    @Override // injection.GeneratedComponentOwner
    public final Object generatedComponent() {
        if (this.componentManager2 == null) {
            synchronized (this.componentLock) {
                // Rechecked under componentLock so concurrent callers create only one manager.
                if (this.componentManager2 == null) {
                    this.componentManager2 = new ComponentManager(this);
                }
            }
        }
        return this.componentManager2.generatedComponent();
    }

    @Override // androidx.fragment.app.Fragment
    public final Context getContext() {
        // Null only when the base context is missing and wrapped is false; otherwise the wrapper
        // is returned.
        if (super.getContext() == null && !this.wrapped) {
            return null;
        }
        ensureContext();
        return this.componentManager;
    }

    @Override // androidx.fragment.app.Fragment
    public final ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
        return ViewModelFactoryProvider.provideFactory(this, super.getDefaultViewModelProviderFactory());
    }

    public final void ensureContext() {
        if (this.componentManager == null) {
            this.componentManager = new ComponentContextWrapper(super.getContext(), this);
            // Reads the flag from the same base context that was just wrapped.
            this.wrapped = ContextFeatureChecker.isEnabled(super.getContext());
        }
    }

    @Override // androidx.fragment.app.Fragment
    public final void onAttach(Activity activity) {
        super.onAttach(activity);
        ComponentContextWrapper componentContextWrapper = this.componentManager;
        // The condition holds on the first attach, when no wrapper exists, or when the wrapper's
        // activity is this one. It is evaluated before ensureContext, after which a wrapper always
        // exists.
        w0_2.c(componentContextWrapper == null || ComponentManager.findActivity(componentContextWrapper) == activity, "onAttach called multiple times with different Context! Hilt Fragments should not be retained.");
        ensureContext();
        if (!this.injected) {
            this.injected = true;
            // Nothing to inject; only the component and fragment types are checked
            GetWebAccessComponent component = (GetWebAccessComponent) generatedComponent();
            GetWebAccessFragment fragment = (GetWebAccessFragment) this;
            component.getClass();
        }
    }

    @Override // androidx.fragment.app.Fragment
    public final LayoutInflater onGetLayoutInflater(Bundle bundle) {
        LayoutInflater onGetLayoutInflater = super.onGetLayoutInflater(bundle);
        // Each call wraps a new inflater clone; componentManager is not reused here.
        return onGetLayoutInflater.cloneInContext(new ComponentContextWrapper(onGetLayoutInflater, this));
    }
}
