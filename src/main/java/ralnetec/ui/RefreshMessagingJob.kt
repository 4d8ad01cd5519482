/*
 * Fetches the messaging controller from DI and asks it to refresh the message identified by the
 * view holder's uid.
 */
package ralnetec.ui

import app.email.recent.RecentEmailUi
import com.melletix.k9.DI
import com.melletix.k9.controller.MessagingController
import app.mail.helpers.EmailUtils

internal class RefreshMessagingJob(private val viewHolder: RecentEmailUi) {
  suspend fun run() {
    val messagingController = DI.get<MessagingController>()
    EmailUtils.refreshMessage(messagingController, viewHolder.uid)
  }
}
