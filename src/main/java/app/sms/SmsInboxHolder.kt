package app.sms

import app.data.dao.BlockingDao
import xyz.fenvaria.messenger.shared.data.model.Message

/** The last message a conversation received (null when it has none), for the SMS tab's reports. */
class SmsInboxHolder(private val repository: BlockingDao) {
    operator fun invoke(conversationId: Long): Message? = repository.getMessageById(conversationId)
}
