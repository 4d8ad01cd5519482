package ralnetec.ui;

import com.privatia.shield.R;
import com.privatia.shield.blocked.ui.email.RecentEmailsFragment;

import app.dialog.TextDialogFragment;
import androidx.navigation.fragment.NavHostFragment;
import app.mail.helpers.UiUtils;

/**
 * Dialog listener bound to one RecentEmailsFragment. Only cancelling acts, by moving toward
 * R.id.email_accounts.
 */
public final class AccountNotInitializedDialogListener implements TextDialogFragment.ActionListener {

    public final RecentEmailsFragment fragment;

    public AccountNotInitializedDialogListener(RecentEmailsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onConfirm() {
    }

    @Override
    public final void onCancel() {
        RecentEmailsFragment fragment = this.fragment;
        // popBackStack comes before the email_accounts navigation; keep this order.
        NavHostFragment.findNavController(fragment).popBackStack();
        UiUtils.navigateAndPopExclusive(
                NavHostFragment.findNavController(fragment),
                R.id.email_accounts,
                null);
    }

}
