/*
 * Abstract data binding for the onboarding e-mail info layout. It exposes the layout's action
 * button and message text, plus one OnboardingEmailInfoViewModel variable whose setter a subclass
 * supplies. The static inflate builds it from R.layout.fragment_onboarding_email_info using the
 * default binding component.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.privatia.shield.R;
import com.privatia.shield.core.components.StmlButton;

import app.fragments.OnboardingEmailInfoViewModel;

public abstract class ActionButtonBinding extends ViewDataBinding {

    public ActionButtonBinding(Object object, View root, StmlButton buttonView, TextView messageView) {
        // The 1 is the number of observable local fields a subclass may register through
        // ViewDataBinding.
        super(object, root, 1);
        this.actionButton = buttonView;
        this.messageView = messageView;
    }

    public static final int viewCount = 0;

    @NonNull
    public final StmlButton actionButton;

    @NonNull
    public final TextView messageView;

    public OnboardingEmailInfoViewModel viewModel;

    public abstract void setViewModel(OnboardingEmailInfoViewModel value);

    @NonNull
    public static ActionButtonBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        // inflateInternal inflates the layout and returns its binding; when attachToRoot is false,
        // root only supplies layout parameters.
        return inflateInternal(inflater, R.layout.fragment_onboarding_email_info, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

}
