package app.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.google.android.material.button.MaterialButton;
import com.privatia.shield.core.components.StmlButton;
import com.privatia.shield.core.components.StmlOtpView;
import com.privatia.shield.onboarding.ui.EmailCodeViewModel;

/**
 * Base for the email code screen: title, message, code entry view and two buttons. The view model
 * setter is left to a subclass.
 */
public abstract class OtpBinding extends androidx.databinding.ViewDataBinding {
    public static final int layoutId = 0;
    @NonNull
    public final MaterialButton primaryButton;
    @NonNull
    public final StmlOtpView otpView;
    @NonNull
    public final TextView titleView;
    @NonNull
    public final StmlButton secondaryButton;
    @NonNull
    public final TextView messageView;
    public EmailCodeViewModel viewModel;

    /**
     * Argument order is primary button, secondary button, title, code view, message. This differs
     * from the field order.
     */
    public OtpBinding(Object o, View root, MaterialButton primaryButton, StmlButton secondaryButton, TextView titleView, StmlOtpView otpView, TextView messageView) {
        super(o, root, 4);
        this.primaryButton = primaryButton;
        this.secondaryButton = secondaryButton;
        this.titleView = titleView;
        this.otpView = otpView;
        this.messageView = messageView;
    }

    public abstract void setViewModel(EmailCodeViewModel viewModel);
}
