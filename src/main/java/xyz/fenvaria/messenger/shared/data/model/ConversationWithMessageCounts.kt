package xyz.fenvaria.messenger.shared.data.model

import androidx.room.Embedded

/** A conversation with the number of its messages. */
class ConversationWithMessageCounts(
    @Embedded val conversation: Conversation,
    val messageCount: Long,
)
