/*
 * Turns one View.OnClickListener into a four-way dispatcher. onClick reads actionKind, casts
 * target to the type that kind expects, and hands the click to that screen's own logic. Both
 * fields are fixed at construction, so a given listener instance always takes the same branch.
 */
package app.blocked.nav

import android.os.Bundle
import android.view.View
import androidx.navigation.fragment.findNavController
import com.privatia.shield.R
import com.privatia.shield.blocked.ui.RecentCallMenuBottomSheet
import com.privatia.shield.blocked.ui.RecentCallMenuViewModel
import com.privatia.shield.sms.ui.messages.SmsMessagesFragment
import ralnetec.ui.RecentEmailsFragmentArgs
import app.mail.helpers.UiUtils
import ui.hilt.EmailAccountsSheet
import xyz.fenvaria.messenger.fragment.message.attach.AttachmentInitializer

// One click listener shared by several screens; actionKind selects the handler for target.
class DispatchingClickListener(
    @JvmField val target: Any,
    @JvmField val actionKind: Int,
) : View.OnClickListener {

    override fun onClick(view: View) {
        // Every branch casts target without a check. If an actionKind is paired with a target of
        // another type, the click throws ClassCastException; construction does not fail.
        when (actionKind) {
            0 -> {
                val rcmf = target as RecentCallMenuBottomSheet
                val mode = RecentCallMenuBottomSheet.DEFAULT_MODE
                val vm = rcmf.viewModel
                val number = vm.callLogNumber
                // When there is no call log number, no OpenContactEvent is posted and the click
                // does nothing.
                if (number != null) {
                    vm.uiEvents.value = RecentCallMenuViewModel.RecentCallMenuEvent.OpenContactEvent(vm.contactId, number)
                }
            }

            1 -> {
                val fragment = target as SmsMessagesFragment
                fragment.openComposeActivity(view)
            }

            2 -> {
                val sheet = target as EmailAccountsSheet
                val spam = EmailAccountsSheet.Companion.DEFAULT_MODE
                // Freemium users go to R.id.email_accounts with no arguments. Everyone else goes
                // to R.id.spam_emails with a Bundle.
                if (sheet.isFreemium.isFreemium()) {
                    UiUtils.navigateAndPopInclusive(
                        sheet.findNavController(),
                        R.id.email_accounts,
                        null as Bundle?
                    )
                } else {
                    val df = RecentEmailsFragmentArgs(null as String?, true)
                    UiUtils.navigateAndPopInclusive(
                        sheet.findNavController(),
                        R.id.spam_emails,
                        Bundle().apply {
                            // The keys mirror RecentEmailsFragmentArgs. accountUuid is stored as
                            // null, and spamFolder is copied from args built with true, so it is
                            // always true.
                            putString("accountUuid", null)
                            putBoolean("spamFolder", df.spamFolder)
                        })
                }
                // Runs after either navigation branch, so the sheet closes whichever destination
                // was chosen.
                sheet.dismiss()
            }

            else -> {
                // Reached by every actionKind other than 0, 1 and 2, including negative values.
                val initializer = target as AttachmentInitializer
                initializer.onAttachmentClick(view)
            }
        }
    }
}
