/*
 * Gives BlockContactBottomSheet a Hilt fragment component and a context wrapped around it.
 * generatedComponent builds the component lazily and only once. ensureComponentContext creates the
 * wrapper from the attached context the first time it is needed, and getContext, the layout
 * inflater and the attach callbacks all go through that wrapper. On attach the fragment checks
 * that a re-attach comes from the same activity. Then, guarded by the injected flag, it casts the
 * component and itself once.
 */
package app.blocked.nav;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;

import androidx.lifecycle.ViewModelProvider;

import app.dialog.BaseDialogFragment;
import com.privatia.shield.blocked.ui.BlockContactBottomSheet;
import dagger.hilt.android.flags.FragmentGetContextFix;
import dagger.hilt.internal.GeneratedComponentManager;
import dagger.hilt.internal.Preconditions;
import android.content.ContextWrapper;
import dagger.hilt.android.internal.managers.FragmentComponentManager;
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;

// Hilt base of BlockContactBottomSheet: wraps its context with the fragment component and checks the component on attach.
public abstract class HiltBlockedBaseFragment extends BaseDialogFragment implements GeneratedComponentManager<Object> {
    /**
     * Built on the first call of generatedComponent; volatile so a thread that sees it non-null
     * also sees the fully built manager.
     */
    public volatile FragmentComponentManager componentManager;
    public final Object componentLock = new Object();

    /**
     * Created once and never cleared here, so it keeps the activity of the first attach;
     * onAttach(Activity) relies on this to reject a different activity.
     */
    public ContextWrapper componentContext;
    public boolean usesHiltContext;

    /**
     * Set on the first attach so the component cast runs once, even though both onAttach overloads
     * may run for one attach.
     */
    public boolean injected = false;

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
        // Example: a detached fragment with usesHiltContext false gives null. The flag is only set
        // after the wrapper exists, so ensureComponentContext never sees a null base context on
        // its first run.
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
            usesHiltContext = FragmentGetContextFix.isFragmentGetContextFixDisabled(super.getContext());
        }
    }

    @Override
    public final void onAttach(Activity activity) {
        super.onAttach(activity);
        Preconditions.checkState(
                componentContext == null
                        || FragmentComponentManager.findActivity(componentContext) == activity,
                "onAttach called multiple times with different Context! "
                        + "Hilt Fragments should not be retained.");
        ensureComponentContext();
        if (!injected) {
            injected = true;
            // Nothing is injected here; the casts only check the component and fragment types
            BlockContactBottomSheetInjector injector = (BlockContactBottomSheetInjector) generatedComponent();
            BlockContactBottomSheet sheet = (BlockContactBottomSheet) this;
        }
    }

    @Override
    public final LayoutInflater onGetLayoutInflater(Bundle savedInstanceState) {
        LayoutInflater inflater = super.onGetLayoutInflater(savedInstanceState);
        return inflater.cloneInContext(FragmentComponentManager.createContextWrapper(inflater, this));
    }

    @Override
    public final void onAttach(Context context) {
        // androidx Fragment.onAttach(Context) calls onAttach(Activity) when the host is an
        // activity, so the guarded block below may find injected already true.
        super.onAttach(context);
        ensureComponentContext();
        if (!injected) {
            injected = true;
            // Nothing is injected here; the casts only check the component and fragment types
            BlockContactBottomSheetInjector injector = (BlockContactBottomSheetInjector) generatedComponent();
            BlockContactBottomSheet sheet = (BlockContactBottomSheet) this;
        }
    }
}
