package app.sms.messages;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Bundle;
import android.view.LayoutInflater;

import androidx.fragment.app.Fragment;
import androidx.leanback.widget.w0_2;
import androidx.lifecycle.ViewModelProvider;

import com.privatia.shield.sms.ui.messages.SmsMessagesFragment;

/**
 * Base for SmsMessagesFragment: builds its component once, wraps its context and injects on first
 * attach. Injection casts this to SmsMessagesFragment.
 */
public abstract class InjectableFragment
        extends Fragment implements al.b {
    public InjectableFragment() {
    }

    public InjectableFragment(int contentLayoutId) {
        super(contentLayoutId);
    }

    private final Object componentManagerLock = new Object();
    private volatile xk.f_2 componentManager;
    private ContextWrapper componentContext;
    private boolean disableGetContextFix;
    private boolean injected = false;

    public al.b componentManager() {
        return getOrCreateComponentManager();
    }

    /**
     * Overridable; it is called at most once per fragment, under componentManagerLock.
     */
    public xk.f_2 createComponentManager() {
        return new xk.f_2(this);
    }

    public final xk.f_2 getOrCreateComponentManager() {
        // Double-checked locking; the volatile field makes the unlocked read see a complete
        // instance.
        if (componentManager == null) {
            synchronized (componentManagerLock) {
                if (componentManager == null) {
                    componentManager = createComponentManager();
                }
            }
        }
        return componentManager;
    }

    public void inject() {
        // Both onAttach overloads can run in one attach; the flag keeps injection to one call.
        if (!injected) {
            injected = true;
            ((SmsMessagesInjector) generatedComponent()).injectSmsMessagesFragment((SmsMessagesFragment) this);
        }
    }

    @Override
    public final Object generatedComponent() {
        return getOrCreateComponentManager().generatedComponent();
    }

    /**
     * Subclasses that override this must call super, or the context wrapper and injection are
     * skipped.
     */
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        initializeComponentContext();
        inject();
    }

    @Override
    public Context getContext() {
        if (super.getContext() == null && !disableGetContextFix) {
            return null;
        }
        initializeComponentContext();
        return componentContext;
    }

    @Override
    public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
        ViewModelProvider.Factory defaultFactory = super.getDefaultViewModelProviderFactory();
        return wk.a_2.b(this, defaultFactory);
    }

    private void initializeComponentContext() {
        if (componentContext == null) {
            // Built once and never reset, so a later attach reuses it.
            componentContext = new xk.i_2(super.getContext(), this);
            disableGetContextFix = uk.a_2.a(super.getContext());
        }
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);

        ContextWrapper wrapper = componentContext;
        // Passes only when no wrapper exists yet or xk.f_2.b of it is this activity.
        w0_2.c(
                wrapper == null || xk.f_2.b(wrapper) == activity,
                "onAttach called multiple times with different Context! "
                        + "Hilt Fragments should not be retained.");

        initializeComponentContext();
        inject();
    }

    @Override
    public LayoutInflater onGetLayoutInflater(Bundle savedInstanceState) {
        LayoutInflater baseInflater = super.onGetLayoutInflater(savedInstanceState);
        return baseInflater.cloneInContext(
                new xk.i_2(baseInflater, this));
    }
}
