/*
 * Hilt base for a fragment: a FragmentComponentManager is created lazily, and the host context and
 * layout inflater are wrapped for Hilt. getContext and both onAttach overloads go through
 * ensureContext, so the context wrapper is made at most once per instance. The injected flag keeps
 * the component lookup to the first attach, even though androidx's onAttach(Context) calls the
 * onAttach(Activity) overload from inside super.onAttach.
 */
package account;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;

import com.privatia.shield.more.account.ui.CancelSubscriptionFragment;
import dagger.hilt.android.flags.FragmentGetContextFix;
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;
import dagger.hilt.android.internal.managers.FragmentComponentManager;

public abstract class HiltCancelSubscriptionFragment extends Fragment implements dagger.hilt.internal.GeneratedComponentManager<Object> {
    /**
     * Host context wrapped for Hilt; null until ensureContext first runs after attach.
     */
    public android.content.ContextWrapper componentManager;
    /**
     * Volatile, read outside the lock in generatedComponent's double-checked locking.
     */
    public volatile FragmentComponentManager componentManager2;
    public boolean injected = false;
    public final Object componentLock = new Object();
    /**
     * Copied from FragmentGetContextFix when the wrapper is made; when true, getContext keeps
     * returning the wrapper after the base context is gone.
     */
    public boolean wrapped = false;

    public HiltCancelSubscriptionFragment() {
    }

    @Override // androidx.fragment.app.Fragment
    public final void onAttach(Context context) {
        super.onAttach(context);
        ensureContext();
        // Already true when the nested onAttach(Activity) call has run, so this block is skipped
        // on that path.
        if (!this.injected) {
            this.injected = true;
            // Nothing to inject; only the component and fragment types are checked
            EmailRequestSentComponent component = (EmailRequestSentComponent) generatedComponent();
            CancelSubscriptionFragment fragment = (CancelSubscriptionFragment) this;
            component.getClass();
        }
    }

    /**
     * Passes the layout resource id to androidx's Fragment, whose default onCreateView inflates
     * it.
     */
    public HiltCancelSubscriptionFragment(int i) {
        super(i);
    }

    @Override // injection.GeneratedComponentOwner
    public final Object generatedComponent() {
        if (this.componentManager2 == null) {
            synchronized (this.componentLock) {
                // Second check under the lock stops a thread that waited here from replacing a
                // manager another thread just built.
                if (this.componentManager2 == null) {
                    this.componentManager2 = new FragmentComponentManager(this);
                }
            }
        }
        return this.componentManager2.generatedComponent();
    }

    @Override // androidx.fragment.app.Fragment
    public final Context getContext() {
        // Returns null only when there is no base context and wrapped is false; otherwise
        // ensureContext runs first, so the wrapper is never null here.
        if (super.getContext() == null && !this.wrapped) {
            return null;
        }
        ensureContext();
        return this.componentManager;
    }

    @Override // androidx.fragment.app.Fragment
    public final ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
        // Hilt-built ViewModels are served by the returned factory; other ViewModels go to the
        // fragment's default factory.
        return DefaultViewModelFactories.getFragmentFactory(this, super.getDefaultViewModelProviderFactory());
    }

    public final void ensureContext() {
        if (this.componentManager == null) {
            this.componentManager = FragmentComponentManager.createContextWrapper(super.getContext(), this);
            // Reads the flag from the same base context that was just wrapped.
            this.wrapped = FragmentGetContextFix.isFragmentGetContextFixDisabled(super.getContext());
        }
    }

    @Override // androidx.fragment.app.Fragment
    public final void onAttach(Activity activity) {
        super.onAttach(activity);
        android.content.ContextWrapper componentContextWrapper = this.componentManager;
        // Rejects a second attach to a different activity; on the first attach componentManager is
        // null, so the check passes.
        dagger.hilt.internal.Preconditions.checkState(componentContextWrapper == null || FragmentComponentManager.findActivity(componentContextWrapper) == activity, "onAttach called multiple times with different Context! Hilt Fragments should not be retained.");
        ensureContext();
        if (!this.injected) {
            this.injected = true;
            // Nothing to inject; only the component and fragment types are checked
            EmailRequestSentComponent component = (EmailRequestSentComponent) generatedComponent();
            CancelSubscriptionFragment fragment = (CancelSubscriptionFragment) this;
            component.getClass();
        }
    }

    @Override // androidx.fragment.app.Fragment
    public final LayoutInflater onGetLayoutInflater(Bundle bundle) {
        LayoutInflater onGetLayoutInflater = super.onGetLayoutInflater(bundle);
        // Each call wraps a new inflater clone rather than reusing componentManager.
        return onGetLayoutInflater.cloneInContext(FragmentComponentManager.createContextWrapper(onGetLayoutInflater, this));
    }
}
