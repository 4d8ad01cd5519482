/*
 * Listens for the outcome of an email account setup and updates the blocked fragment. Success
 * reloads the stats. Failure shows an unable-to-connect dialog whose cancel leads to the email
 * accounts screen.
 */
package app.blocked.ui

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import app.dialog.TextDialogFragment
import app.mail.helpers.UiUtils
import com.privatia.shield.R
import com.privatia.shield.blocked.BlockedFragment
import androidx.navigation.fragment.NavHostFragment
import xs.AppLogger

class EmailSetupReceiver(private val fragment: BlockedFragment) : BroadcastReceiver() {

  override fun onReceive(context: Context?, intent: Intent?) {
    AppLogger.logger.info("Received. Refreshing stats")
    // Any other action, or an error broadcast with a null context, is only logged.
    if (intent?.action == "email_account_setup_finished") {
      // re-emits the current range so the stats are reloaded after an email account was set up
      fragment.blockedViewModel.filterRange.value = fragment.blockedViewModel.filterRange.value
    } else if (intent?.action == "email_account_setup_finished_error" && context != null) {
      TextDialogFragment.showResource(
        context = context,
        messageRes = R.string.email_unable_to_connect,
        fragmentManager = fragment.childFragmentManager,
        tag = "EmailError",
        listener = object : TextDialogFragment.ActionListener {
          override fun onConfirm() {
            // do nothing on confirm
          }

          override fun onCancel() {
            // Cancelling navigates to the email accounts destination via
            // UiUtils.navigateAndPopExclusive with no arguments. Confirming leaves the user on the
            // current screen.
            UiUtils.navigateAndPopExclusive(
              navController = NavHostFragment.findNavController(fragment),
              where = R.id.email_accounts,
              with = null
            )
          }
        }
      )
    }
  }
}
