/*
 * Dialog action listener that, on cancel, asks the account fragment's view model to resend
 * verification to the stored email address.
 */
package app.account.actions

import app.dialog.TextDialogFragment
import com.privatia.shield.more.account.AccountFragment

class ResendVerificationListener(
    private val fragment: AccountFragment,
    private val email: String
) : TextDialogFragment.ActionListener {

    override fun onConfirm() {
    }

    override fun onCancel() {
        fragment.accountViewModel.resendVerification(email)
    }
}
