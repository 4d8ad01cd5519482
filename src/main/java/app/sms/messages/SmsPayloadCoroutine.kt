/*
 * Builds an SmsPayload from the last received message of a conversation, fetched through the SMS
 * messages view model.
 */
package app.sms.messages

import com.privatia.shield.core.domain.model.SmsPayload
import com.privatia.shield.sms.ui.messages.SmsMessagesViewModel
import xyz.fenvaria.messenger.shared.data.model.Message

class SmsPayloadCoroutine(
    private val viewModel: SmsMessagesViewModel,
    private val messageId: Long?,
) {
    suspend operator fun invoke(): SmsPayload? {
        // messageId must not be null; it is passed on as the conversation lookup key.
        val message: Message? = viewModel.getLastReceivedMessageFromConversation(messageId!!)

        // Yields null when there is no message or its data is null; otherwise the sender and the
        // data form the payload.
        return message?.let { msg ->
            msg.data?.let { messageData ->
                with(msg) {
                    SmsPayload(
                        sender = from,
                        content = messageData,
                    )
                }
            }
        }
    }
}
