/*
 * Abstract base for a generated view binding. A subclass constructor hands in the three views, and
 * inflate() builds an instance from a layout resource through the data binding library's default
 * component.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;

import com.privatia.shield.R;
import com.privatia.shield.core.components.StmlButton;
import com.privatia.shield.more.account.ui.SubscriptionsViewModel;

/**
 * Base binding for the subscriptions screen. The action button, secondary button and progress bar
 * are fixed at construction, and viewModel stays null until an implementation of setViewModel
 * assigns it.
 */
public abstract class AccountBaseBinding extends androidx.databinding.ViewDataBinding {
    public static final int VIEW_FLAGS;
    public SubscriptionsViewModel viewModel;
    @NonNull
    public final StmlButton actionButton;
    @NonNull
    public final Button secondaryButton;
    @NonNull
    public final ProgressBar progressBar;

    static {
        VIEW_FLAGS = 0;
    }

    public AccountBaseBinding(Object component, View view, StmlButton actionButton, Button secondaryButton,
            ProgressBar progressBar) {
        // The third argument is the number of local observed-field slots that ViewDataBinding sets
        // up for this binding.
        super(component, view, 4);
        this.actionButton = actionButton;
        this.secondaryButton = secondaryButton;
        this.progressBar = progressBar;
    }

    public abstract void setViewModel(SubscriptionsViewModel model);

    @NonNull
    public static AccountBaseBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        // root and attachToRoot are passed through unchanged. With attachToRoot false, root only
        // supplies layout parameters, and the inflated view is left unattached.
        return inflateInternal(inflater, R.layout.fragment_onboarding_premium_action, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
}
