/*
 * Abstract data binding for the delete-account code screen. It holds the verification views as
 * final fields and a DeleteAccountViewModel variable that subclasses set through setViewModel. The
 * constructor only stores the views it is handed and tells ViewDataBinding to reserve three
 * observable local-field slots, so a subclass that registers observers must keep its slot indexes
 * below 3. inflate goes through DataBindingUtil with the fragment_delete_account layout, which
 * returns whichever generated binding the library maps to that layout.
 */
package app.databinding;

import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.databinding.ViewDataBinding;

import com.google.android.material.button.MaterialButton;
import com.privatia.shield.core.components.StmlButton;
import com.privatia.shield.core.components.StmlOtpView;
import com.privatia.shield.more.account.ui.DeleteAccountViewModel;

public abstract class AccountOtpFragmentBinding extends ViewDataBinding {
    @NonNull
    public final MaterialButton resendButton;
    @NonNull
    public final StmlButton submitButton;
    @NonNull
    public final TextView errorText;
    @NonNull
    public final ProgressBar loadingIndicator;
    @NonNull
    public final StmlOtpView otpView;
    @NonNull
    public final TextView descriptionText;
    @NonNull
    public final TextView descriptionLabel;
    @NonNull
    public final LinearLayoutCompat warningLayout;
    @NonNull
    public final Button warningActionButton;
    public static final int layoutId = 0;
    public DeleteAccountViewModel viewModel;

    public AccountOtpFragmentBinding(View root, Button warningActionButton, ProgressBar loadingIndicator, TextView errorText, TextView descriptionText, TextView descriptionLabel, LinearLayoutCompat warningLayout, MaterialButton resendButton, StmlButton submitButton, StmlOtpView otpView, Object dataBindingComponent) {
        // The third argument is the local field count, and ViewDataBinding sizes its observer
        // registrations from it.
        super(dataBindingComponent, root, 3);
        this.resendButton = resendButton;
        this.submitButton = submitButton;
        this.errorText = errorText;
        this.loadingIndicator = loadingIndicator;
        this.otpView = otpView;
        this.descriptionText = descriptionText;
        this.descriptionLabel = descriptionLabel;
        this.warningLayout = warningLayout;
        this.warningActionButton = warningActionButton;
    }

    public abstract void setViewModel(DeleteAccountViewModel deleteAccountViewModel);

    public static AccountOtpFragmentBinding inflate(android.view.LayoutInflater inflater, android.view.ViewGroup root, boolean attachToRoot) {
        // DataBindingUtil.inflate is generic, so the result is cast to this type; a layout mapped
        // to another binding class would fail here with ClassCastException.
        return androidx.databinding.DataBindingUtil.inflate(inflater, com.privatia.shield.R.layout.fragment_delete_account, root, attachToRoot);
    }
}
