/*
 * Base binding for the one-time-code sign-in layout. It exposes the verify and cancel buttons,
 * message, subtitle and link texts, a progress bar, the OTP input view, a content layout and a
 * next button, plus a SignInOnboardingViewModel for subclasses. inflate() creates it from
 * fragment_otp with the default component.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.appcompat.widget.LinearLayoutCompat;

import com.google.android.material.button.MaterialButton;
import com.privatia.shield.R;
import com.privatia.shield.core.components.StmlButton;
import com.privatia.shield.core.components.StmlOtpView;
import com.privatia.shield.onboarding.ui.SignInOnboardingViewModel;

public abstract class OtpVerificationBinding extends androidx.databinding.ViewDataBinding {

    public static final int DEFAULT_FLAG = 0;
    @NonNull
    public final MaterialButton verifyButton;
    @NonNull
    public final StmlButton cancelButton;
    @NonNull
    public final TextView messageText;
    @NonNull
    public final ProgressBar progressBar;
    @NonNull
    public final StmlOtpView OtpFragmentOtpView;
    @NonNull
    public final TextView OtpFragmentResendCodeBtn;
    @NonNull
    public final TextView subtitleText;
    @NonNull
    public final TextView linkText;
    @NonNull
    public final LinearLayoutCompat contentLayout;
    @NonNull
    public final Button nextButton;
    public SignInOnboardingViewModel viewModel;

    /**
     * Unlike the other base bindings here, root comes first and bindingComponent last, so a
     * subclass must pass its arguments in exactly this order.
     */
    public OtpVerificationBinding(View root, Button nextButton, ProgressBar progressBar, TextView messageText, TextView titleText, TextView subtitleText, TextView linkText, LinearLayoutCompat contentLayout, MaterialButton verifyButton, StmlButton cancelButton, StmlOtpView otpView, Object bindingComponent) {
        // 0 local observable fields: nothing is tracked by this binding itself.
        super(bindingComponent, root, 0);
        this.verifyButton = verifyButton;
        this.cancelButton = cancelButton;
        this.messageText = messageText;
        this.progressBar = progressBar;
        this.OtpFragmentOtpView = otpView;
        // The view passed as the titleText argument is the one exposed as
        // OtpFragmentResendCodeBtn.
        this.OtpFragmentResendCodeBtn = titleText;
        this.subtitleText = subtitleText;
        this.linkText = linkText;
        this.contentLayout = contentLayout;
        this.nextButton = nextButton;
    }

    public abstract void setViewModel(SignInOnboardingViewModel viewModel);

    @NonNull
    public static OtpVerificationBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        // With attachToRoot true the inflated view is added to root; otherwise root only supplies
        // layout parameters.
        return inflateInternal(inflater, R.layout.fragment_otp, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
}
