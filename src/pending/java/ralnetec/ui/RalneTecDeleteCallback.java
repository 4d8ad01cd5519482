/*
 * Keeps a RecentEmailsFragment and, on cancel, acts on its NavController in two steps: first p(),
 * then navigateAndPopExclusive to R.id.email_accounts with null as the last argument.
 * NavControllerHelper looks up the controller separately for each step.
 */
package ralnetec.ui;

import com.privatia.shield.R;
import com.privatia.shield.blocked.ui.email.RecentEmailsFragment;

import app.dialog.TextDialogFragment;
import navigation.NavControllerHelper;
import app.mail.helpers.UiUtils;

/**
 * Dialog listener bound to one RecentEmailsFragment. Only cancelling acts, by moving toward
 * R.id.email_accounts.
 */
public final class RalneTecDeleteCallback implements TextDialogFragment.ActionListener {
    public final RecentEmailsFragment fragment;

    public RalneTecDeleteCallback(RecentEmailsFragment fragment) {
        this.fragment = fragment;
    }

    /**
     * Confirming makes no call at all, so it leaves the navigation state as it was.
     */
    @Override
    public final void onConfirm() {
    }

    @Override
    public final void onCancel() {
        RecentEmailsFragment fragment = this.fragment;
        // Runs before navigateAndPopExclusive, so the navigation to email_accounts starts from the
        // state that p() leaves behind.
        NavControllerHelper.findNavController(fragment).p();
        UiUtils.navigateAndPopExclusive(
                NavControllerHelper.findNavController(fragment),
                R.id.email_accounts,
                null);
    }

}
