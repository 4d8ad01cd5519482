/*
 * Receives the result of validating an Outlook account's settings. On success it names the account
 * after its email, marks setup finished, saves it and reports the uuid and email to the fragment's
 * view model. On error it closes the progress dialog and shows a message dialog, unless the
 * failure only signals that a user prompt is needed.
 */
package email.setup

import com.melletix.k9.Account
import com.melletix.k9.Preferences
import com.melletix.k9.mail.AuthenticationFailedException
import com.melletix.k9.mail.oauth.authorizationserver.codegrantflow.OAuth2NeedUserPromptException
import com.privatia.shield.R
import com.privatia.shield.email.ui.EmailOutlookSetupFragment
import app.dialog.TextDialogFragment as MessageDialog
import logging.AppLogger.logger as Logger
import validation.AccountValidator as SettingsValidator

class OutlookSetupCallback(
    private val fragment: EmailOutlookSetupFragment,
    private val account: Account
) : SettingsValidator.Callback<Any?> {
    override fun onSuccess(result: Any?) {
        // The result must be a String or null. Any other type throws ClassCastException here.
        val token = result as String?
        fragment.context?.let {
            Logger.info("Settings validated. $token")
            account.description = account.email
            account.name = account.email
            account.markSetupFinished()
            // The account is flagged as finished before saving, so the stored copy already carries
            // that state.
            Preferences.getPreferences(it).saveAccount(account)
            fragment.viewModel.outlookSetupFinished(account.uuid, account.email)
        }
    }

    override fun onError(throwable: Throwable) {
        fragment.dismissDialog(fragment.progressDialog)
        // A user-prompt exception gets no message dialog, though the progress dialog above is
        // still dismissed.
        if (throwable !is OAuth2NeedUserPromptException) {
            val context = fragment.context ?: return
            // Authentication failures get a fixed string. Other errors show their own message, or
            // a generic one when that message is null.
            val message = when (throwable) {
                is AuthenticationFailedException -> context.getString(R.string.email_auth_failed)
                else -> throwable.message ?: context.getString(R.string.common_app_error)
            }
            val dialogContext = fragment.context
            // Only one message dialog at a time
            if (dialogContext != null && fragment.childFragmentManager.findFragmentByTag("ShowMessage") == null) {
                MessageDialog.newInstance(null, message, dialogContext.getString(R.string.ok))
                    .showNow(fragment.childFragmentManager, "ShowMessage")
            }
        }
    }
}
