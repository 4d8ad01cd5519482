/*
 * Supplies RecentCallMenuBottomSheet with a lazily built Hilt fragment component and a context
 * that wraps it. generatedComponent creates the manager under a lock on first use.
 * ensureComponentContext wraps the attached context once and records the get-context flag, and
 * getContext, onGetLayoutInflater and both onAttach overloads depend on that wrapper. Attaching
 * checks that any earlier wrapper belongs to the same activity and, once per instance, casts the
 * component and the fragment to their expected types.
 */
package app.blocked.nav;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;

import dagger.hilt.internal.Preconditions;
import androidx.lifecycle.ViewModelProvider;

import com.google.android.material.bottomsheet.BottomSheetDialogFragment;
import com.privatia.shield.blocked.ui.RecentCallMenuBottomSheet;
import dagger.hilt.android.flags.FragmentGetContextFix;
import dagger.hilt.internal.GeneratedComponentManager;
import android.content.ContextWrapper;
import dagger.hilt.android.internal.managers.FragmentComponentManager;
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;

/**
 * Hilt base of RecentCallMenuBottomSheet: wraps its context with the fragment component and checks the component on attach.
 */

public abstract class HiltBottomSheetBase extends BottomSheetDialogFragment implements GeneratedComponentManager<Object> {
    public volatile FragmentComponentManager componentManager;
    public final Object componentLock = new Object();

    public ContextWrapper componentContext;
    public boolean usesHiltContext;

    public boolean injected = false;

    public HiltBottomSheetBase() {}

    @Override
    public final Object generatedComponent() {
        // Double-checked locking: the unlocked read skips the lock once the manager exists, and
        // the second check under the lock stops two threads from each creating one.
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
        // Hilt's fragment factory is built from this fragment and the default factory of the
        // superclass.
        return DefaultViewModelFactories.getFragmentFactory(this, super.getDefaultViewModelProviderFactory());
    }

    public final void ensureComponentContext() {
        if (componentContext == null) {
            // super.getContext() is read rather than getContext(), which would recurse into this
            // method; the base context must already be attached here.
            componentContext = FragmentComponentManager.createContextWrapper(super.getContext(), this);
            usesHiltContext = FragmentGetContextFix.isFragmentGetContextFixDisabled(super.getContext());
        }
    }

    @Override
    public final void onAttach(Activity activity) {
        super.onAttach(activity);
        // A second attach to another activity fails here, because the wrapper kept from the first
        // attach still points at the old one.
        Preconditions.checkState(
                componentContext == null
                        || FragmentComponentManager.findActivity(componentContext) == activity,
                "onAttach called multiple times with different Context! "
                        + "Hilt Fragments should not be retained.");
        ensureComponentContext();
        if (!injected) {
            injected = true;
            // Nothing is injected here; the casts only check the component and fragment types
            RecentCallMenuBottomSheetInjector injector = (RecentCallMenuBottomSheetInjector) generatedComponent();
            RecentCallMenuBottomSheet sheet = (RecentCallMenuBottomSheet) this;
        }
    }

    @Override
    public final LayoutInflater onGetLayoutInflater(Bundle savedInstanceState) {
        LayoutInflater inflater = super.onGetLayoutInflater(savedInstanceState);
        // A fresh wrapper is made from the inflater on each call, so views inflated by this
        // fragment see the component context.
        return inflater.cloneInContext(FragmentComponentManager.createContextWrapper(inflater, this));
    }

    /**
     * Forwards the content layout id to the superclass constructor.
     */
    public HiltBottomSheetBase(int contentLayoutId) {
        super(contentLayoutId);
    }

    @Override
    public final void onAttach(Context context) {
        super.onAttach(context);
        ensureComponentContext();
        if (!injected) {
            injected = true;
            // Nothing is injected here; the casts only check the component and fragment types
            RecentCallMenuBottomSheetInjector injector = (RecentCallMenuBottomSheetInjector) generatedComponent();
            RecentCallMenuBottomSheet sheet = (RecentCallMenuBottomSheet) this;
        }
    }
}
