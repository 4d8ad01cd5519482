/*
 * Builds the click result for an email row. It takes the sender info it is handed, or a default
 * one with NOT_SET blocking when none is given. It fills a missing display name or first name from
 * the row's data, then passes the row and the info to the listener as a RecentEmailItem.
 */
package blocked.search.adapter

import app.email.recent.RecentEmailUi
import com.melletix.k9.mailstore.LocalMessage
import com.privatia.shield.blocked.domain.model.EmailStmlInfo
import stml.shield.stmlsmscommon.data.model.BlockingState

class EmailInfoResolver(
    private val message: LocalMessage,
    private val listener: Listener
) : (RecentEmailUi, EmailStmlInfo?) -> Unit {

    override fun invoke(emailUi: RecentEmailUi, info: EmailStmlInfo?) {
        var stmlInfo = info ?: EmailStmlInfo(
            message.uid,
            null,
            null,
            null,
            BlockingState.NOT_SET,
            null,
            null,
            emailUi.senderDisplayName,
            emailUi.firstName,
            null,
            emailUi.topSpammer,
            null
        )

        // Without a display name, use the sender name or else the local part of the address
        if (stmlInfo?.displayName == null) {
            stmlInfo.displayName = emailUi.senderDisplayName?.let {
                if (it.isBlank()) {
                    null
                } else {
                    it
                }
            }
                ?: emailUi.emailAddress?.let {
                    // A blank or missing sender name falls back to the address: for "a@b" the @ is
                    // at index 1, giving "a". An address that starts with @ or has no @ leaves the
                    // name null.
                    val index = it.indexOf("@")
                    if (index > 0) {
                        it.substring(0, index)
                    } else {
                        null
                    }
                }
        }

        // This tests the passed info, not stmlInfo, so when no info was given the first name is
        // always taken from emailUi.
        if (info?.firstName == null) {
            stmlInfo?.firstName = emailUi.firstName
        }

        val item = SearchListItem.RecentEmailItem(emailUi, stmlInfo)
        listener.onItemClick(item)
    }
}
