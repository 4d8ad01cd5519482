/*
 * Archives one conversation when run. If the conversation's row is in the list fragment's adapter,
 * the adapter archives that row. Otherwise a coroutine in the messages fragment's lifecycle scope
 * builds a payload from the conversation's last received message and archives through the view
 * model.
 */
package app.sms.messages

import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.RecyclerView
import com.privatia.shield.core.domain.model.SmsPayload
import com.privatia.shield.sms.ui.conversations.ConversationItemFragment
import com.privatia.shield.sms.ui.messages.SmsMessagesFragment
import kotlinx.coroutines.launch

class ArchiveConversationRunnable(
    private val fragment: ConversationItemFragment,
    private val conversationId: Long,
    private val parent: SmsMessagesFragment
) : Runnable {
    override fun run() {
        // With no adapter attached, the run does nothing.
        fragment.adapter?.let {
            val position = it.findPositionForConversationId(conversationId)
            if (position != RecyclerView.NO_POSITION) {
                it.archiveItem(position)
            } else {
                // The launched work is tied to the parent fragment's lifecycle and stops silently
                // if the message or its data is missing.
                parent.lifecycleScope.launch {
                    val message =
                        parent.viewModel.getLastReceivedMessageFromConversation(conversationId)
                            ?: return@launch
                    val messageData = message.data ?: return@launch
                    val payload =
                        with(message) {
                            SmsPayload(
                                from = from,
                                data = messageData,
                            )
                        }

                    // Only when archiveMessages returns -1 is creteUnarchivedJob called with the
                    // same payload.
                    if (parent.viewModel.archiveMessages(payload) == -1) {
                        parent.viewModel.creteUnarchivedJob(payload)
                    }
                }
            }
        }
    }
}
