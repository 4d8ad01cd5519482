/*
 * Receives the outcome of validating the Gmail account and reports it to GmailAccountSetup. An
 * error closes the progress dialog and usually shows and logs a message. Success names the account
 * after its email, marks setup finished, saves it and passes its UUID to the view model.
 */
package email.setup

import com.melletix.k9.Account
import com.melletix.k9.Preferences
import com.melletix.k9.mail.AuthenticationFailedException
import com.melletix.k9.mail.MessagingException
import com.melletix.k9.mail.oauth.authorizationserver.codegrantflow.OAuth2NeedUserPromptException
import com.privatia.shield.R
import logging.AppLogger
import validation.AccountValidator

class GmailValidationCallback(
    private val host: GmailAccountSetup,
    private val account: Account
) : AccountValidator.Callback<String> {
    override fun onError(e: Throwable) {
        host.dismissDialog(host.progressDialog)
        // A need-user-prompt failure only closes the dialog, with no message or logging.
        if (e !is OAuth2NeedUserPromptException) {
            val context = host.parentFragment?.context ?: return
            val message = when (e) {
                is AuthenticationFailedException,
                is MessagingException -> context.getString(R.string.email_auth_failed)
                else -> e.message ?: context.getString(R.string.common_app_error)
            }
            host.showMessage(message)
            AppLogger.logger.error("General error", e)
            e.printStackTrace()
        }
    }

    override fun onSuccess(str: String) {
        // Without a context, nothing is saved and setup is not finished.
        val context = host.parentFragment?.context ?: return
        AppLogger.logger.info("Settings validated. $str")
        account.apply {
            description = email
            name = email
            markSetupFinished()
        }
        Preferences.getPreferences(context).saveAccount(account)
        val accountUuid = account.uuid
        host.viewModel.finishAccountSetup(accountUuid)
    }

}
