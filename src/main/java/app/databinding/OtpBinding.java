/*
 * Declares the email-code screen binding: a text button, an OTP entry view, a description, a
 * confirm button and a message view, driven by an EmailCodeViewModel kept in mvm.
 */
package app.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.google.android.material.button.MaterialButton;
import com.privatia.shield.core.components.StmlButton;
import com.privatia.shield.core.components.StmlOtpView;
import com.privatia.shield.onboarding.ui.EmailCodeViewModel;

public abstract class OtpBinding extends androidx.databinding.ViewDataBinding {
    public static final int layoutId = 0;
    @NonNull
    public final MaterialButton textButton;
    @NonNull
    public final StmlOtpView otpView;
    @NonNull
    public final TextView mainDescText;
    @NonNull
    public final StmlButton confirmButton;
    @NonNull
    public final TextView messageView;
    public EmailCodeViewModel mvm;

    public OtpBinding(Object o, View root, MaterialButton primaryButton, StmlButton secondaryButton, TextView titleView, StmlOtpView otpView, TextView messageView) {
        // Reserves four observable-field slots for the subclass to register.
        super(o, root, 4);
        // Parameter names differ from field names: primaryButton becomes textButton,
        // secondaryButton confirmButton, and titleView mainDescText.
        this.textButton = primaryButton;
        this.confirmButton = secondaryButton;
        this.mainDescText = titleView;
        this.otpView = otpView;
        this.messageView = messageView;
    }

    public abstract void setViewModel(EmailCodeViewModel viewModel);

    // With a getter, Kotlin's binding.viewModel = ... calls setViewModel (the field is mvm, as the binding reads it).
    public EmailCodeViewModel getViewModel() {
        return mvm;
    }

    public static OtpBinding inflate(android.view.LayoutInflater inflater, android.view.ViewGroup root, boolean attachToRoot) {
        // DataBindingUtil.inflate picks the binding class registered for fragment_email_code, so
        // the result is whichever concrete subclass the mapper creates.
        return androidx.databinding.DataBindingUtil.inflate(inflater, com.privatia.shield.R.layout.fragment_email_code, root, attachToRoot);
    }
}
