/*
 * Handles the result of validating a Gmail account in the legacy setup fragment. On success it
 * names the account after its email, marks setup as finished, saves it through Preferences and
 * reports the uuid and email to the fragment's view model. On error it dismisses the progress
 * dialog and shows a single message dialog. Neither path does anything once the fragment has no
 * context.
 */
package email.setup

import app.dialog.TextDialogFragment
import com.melletix.k9.Account
import com.melletix.k9.Preferences
import com.melletix.k9.mail.AuthenticationFailedException
import com.melletix.k9.mail.MessagingException
import com.melletix.k9.search.LocalSearch
import com.privatia.shield.R
import com.privatia.shield.email.ui.LegacyEmailGmailSetupFragment
import logging.AppLogger
import validation.AccountValidator.Callback as ResultCallback

internal class LegacyGmailSetupCallback(
    private val fragment: LegacyEmailGmailSetupFragment,
    private val account: Account,
) : ResultCallback<String> {
    override fun onSuccess(result: String) {
        fragment.context?.also { context ->
            AppLogger.logger.info("Settings validated. $result")
            account.description = account.email
            account.name = account.email
            account.markSetupFinished()
            Preferences.getPreferences(context).saveAccount(account)

            val timeHelper = fragment.mailSettingsProvider.value

            val accountTime = timeHelper.accountTime(account)
            val search = LocalSearch()
            search.addAllowedFolder(accountTime)
            search.addAccountUuid(account.uuid)

            fragment.viewModel.setSetupFinished(account.uuid, account.email)
        }
    }

    override fun onError(ex: Throwable) {
        val context = fragment.context ?: return

        // Authentication and messaging failures get the fixed auth-failed text; any other error
        // shows its own message, or the generic app error when it has none.
        val message = when (ex) {
            is AuthenticationFailedException,
            is MessagingException,
            -> context.getString(R.string.email_auth_failed)
            else -> ex.message ?: context.getString(R.string.common_app_error)
        }

        fragment.dismissDialog(fragment.mProgressDialog)

        fragment.context?.also { context ->
            if (fragment.childFragmentManager.findFragmentByTag("ShowMessage") == null) {
                val fragmentView = TextDialogFragment.newInstance(
                    title = null,
                    message = message,
                    positiveButtonTxt = context.getString(R.string.ok),
                )
                // showNow throws once the fragment's state is saved, so the dialog is skipped
                // then, and the tag check above prevents duplicate dialogs.
                if (!fragment.isStateSaved) {
                    fragmentView.showNow(fragment.childFragmentManager, "ShowMessage")
                }
            }
        }
        ex.printStackTrace()
    }
}
