/*
 * Base binding for a loading screen with an action button, a progress bar and a warning view,
 * driven by a LoadingUserStateViewModel that subclasses apply in setViewModel.
 */
package app.databinding;

import android.view.View;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;

import com.privatia.shield.core.components.StmlButton;
import com.privatia.shield.core.components.StmlWarningView;
import com.privatia.shield.onboarding.ui.LoadingUserStateViewModel;

public abstract class OnboardingProgressBinding extends androidx.databinding.ViewDataBinding {

    public static final int DEFAULT_FLAG = 0;
    @NonNull
    public final StmlButton actionButton;
    @NonNull
    public final ProgressBar progressBar;
    @NonNull
    public final StmlWarningView warningView;
    public LoadingUserStateViewModel viewModel;

    public OnboardingProgressBinding(Object bindingComponent, View root, StmlButton actionButton, ProgressBar progressBar, StmlWarningView warningView) {
        // 2 reserves two local observable-field slots for LiveData that the concrete binding
        // tracks.
        super(bindingComponent, root, 2);
        this.actionButton = actionButton;
        this.progressBar = progressBar;
        this.warningView = warningView;
    }

    public abstract void setViewModel(LoadingUserStateViewModel viewModel);
}
