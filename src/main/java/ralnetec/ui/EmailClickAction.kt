/*
 * Handles a tap on a recent-email row. It takes the row's lookup info, or builds one from the
 * message uid and the row's sender fields when that info is null. It then fills a missing display
 * name and first name and passes the result to the adapter's callback.
 */
package ralnetec.ui

import app.email.recent.RecentEmailUi
import com.example.mailantispamtest.model.MessageListItem
import com.privatia.shield.blocked.domain.model.EmailStmlInfo
import stml.shield.stmlsmscommon.data.model.BlockingState
import xs.AppLogger

class EmailClickAction(
    private val item: MessageListItem,
    private val adapter: RecentEmailsAdapter,
) : (RecentEmailUi, EmailStmlInfo?) -> Unit {
    override fun invoke(emailUi: RecentEmailUi, emailInfo: EmailStmlInfo?) {
        AppLogger.logger.k("email clicked: ${emailUi.emailAddress}, info: $emailInfo")
        val info = emailInfo ?: EmailStmlInfo(
            item.messageUid,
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

        if(info.displayName == null){
            val displayName = emailUi.senderDisplayName.takeIf { !it.isNullOrBlank() }
                ?: emailUi.emailAddress?.let{
                    val index = it.indexOf("@")
                    if(index > 0){
                        it.substring(0, index)
                    } else {
                        null
                    }
                }

            info.displayName = displayName
        }

        if(emailInfo?.firstName == null){
            info.firstName = emailUi.firstName
        }

        adapter.callback(emailUi, info)
    }
}
