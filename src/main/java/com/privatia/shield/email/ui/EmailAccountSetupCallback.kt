package com.privatia.shield.email.ui

import async.ResultTask
import com.melletix.k9.Account
import com.melletix.k9.Preferences
import com.melletix.k9.mail.AuthenticationFailedException
import com.melletix.k9.mail.MessagingException
import com.privatia.shield.R
import app.dialog.TextDialogFragment
import logging.AppLogger

/**
 * Handles the result of the account settings validation: on success the account is finished, saved and
 * reported to the view model; on failure an error dialog is shown.
 */
class EmailAccountSetupCallback(
    private val fragment: EmailAccountSetupFragment,
    private val account: Account,
) : ResultTask.Callback<Any> {

    override fun onSuccess(result: Any) {
        // Throws ClassCastException if the validation result is not a String.
        val resultValue = result as String
        // Once the fragment is detached, nothing is saved or reported, and auto discovery does not
        // run.
        val context = fragment.context ?: return

        // Runs on both success and error.
        fragment.runAutoDiscovery(fragment.progressDialog)

        AppLogger.logger.logFormat("Settings validated. %s", resultValue)

        // Name and description are set before the account is marked finished and saved, so the
        // saved copy includes them.
        account.description = account.email
        account.name = account.email
        account.markSetupFinished()
        Preferences.getPreferences(context).saveAccount(account)

        // postValue lets this callback deliver the event from any thread.
        fragment.viewModel.events.postValue(
            EmailAccountSetupViewModel.SetupEvent.AccountCreated(account.uuid)
        )
    }

    override fun onError(ex: Throwable) {
        fragment.runAutoDiscovery(fragment.progressDialog)
        // A detached fragment returns here, which also skips the stack trace print.
        val context = fragment.context ?: return
        // Only show the dialog if it's not already showing.
        if (fragment.childFragmentManager.findFragmentByTag("EmailError") == null) {
            // Authentication failures show the authentication text; other errors show their own
            // message or the generic one.
            val message = if (ex is AuthenticationFailedException) {
                context.getString(R.string.email_auth_failed)
            } else {
                ex.message ?: context.getString(R.string.common_app_error)
            }
            // showNow commits at once, so the tag check finds this dialog if another error
            // follows.
            TextDialogFragment.newInstance(
                null,
                message,
                fragment.getString(R.string.ok)
            ).showNow(fragment.childFragmentManager, "EmailError")
        }
        ex.printStackTrace()
    }
}
