package app.sms

import android.content.Context
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.filterNotNull
import xyz.fenvaria.messenger.shared.data.DataSource
import xyz.fenvaria.messenger.shared.data.model.Conversation

/**
 * Follows one conversation of the messenger, with what the app knows of its numbers; nothing is
 * emitted while the conversation is not stored.
 */
class SmsSendHolder(private val context: Context) {
    operator fun invoke(scope: CoroutineScope, conversationId: Long): Flow<Conversation> =
        DataSource.getConversationById(scope, context, conversationId).filterNotNull()
}
