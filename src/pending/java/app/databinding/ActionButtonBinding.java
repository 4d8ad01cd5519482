package app.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

import com.privatia.shield.core.components.StmlButton;

import app.fragments.OnboardingEmailInfoViewModel;

/**
 * Base for a button with a message, bound to an OnboardingEmailInfoViewModel through one
 * observable local field.
 */
public abstract class ActionButtonBinding extends ViewDataBinding {

    public ActionButtonBinding(Object object, View root, StmlButton buttonView, TextView messageView) {
        super(object, root, 1);
        this.buttonView = buttonView;
        this.messageView = messageView;
    }

    public static final int viewCount = 0;

    @NonNull
    public final StmlButton buttonView;

    @NonNull
    public final TextView messageView;

    public OnboardingEmailInfoViewModel viewModel;

    public abstract void setViewModel2(OnboardingEmailInfoViewModel value);

}
