/*
 * Holds the views of the account one-time-code screen and the delete-account view model they show,
 * so a subclass can bind them. The constructor takes views that were already found and keeps them
 * in final fields. setViewModel is left to a subclass, which is expected to fill the viewModel
 * field and drive the view updates.
 */
package app.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

import com.google.android.material.button.MaterialButton;
import com.privatia.shield.core.components.StmlButton;
import com.privatia.shield.core.components.StmlOtpView;
import com.privatia.shield.more.account.ui.DeleteAccountEmailCodeViewModel;

public abstract class AccountOtpBinding extends ViewDataBinding    {
    public static final int ID_NONE = 0;
@NonNull
    public final com.google.android.material.button.MaterialButton resendButton;
@NonNull
    public final com.privatia.shield.core.components.StmlButton cancelButton;
@NonNull
    public final TextView messageText;
@NonNull
    public final com.privatia.shield.core.components.StmlOtpView otpView;
@NonNull
    public final TextView errorText;
    public DeleteAccountEmailCodeViewModel viewModel;
    public AccountOtpBinding(Object bindingComponent, android.view.View root, MaterialButton confirmButton,
 StmlButton cancelButton, TextView messageText, StmlOtpView otpView, TextView errorText        )    {
        // The 4 is the local field count, so the base class reserves four slots for observed
        // fields that a subclass can watch.
        super(bindingComponent, root, 4);
        // The button passed in as confirmButton is the one exposed as resendButton.
        this.resendButton = confirmButton;
        this.cancelButton = cancelButton;
        this.messageText = messageText;
        this.otpView = otpView;
        this.errorText = errorText;
    }
public abstract void setViewModel(DeleteAccountEmailCodeViewModel viewModel);
}
