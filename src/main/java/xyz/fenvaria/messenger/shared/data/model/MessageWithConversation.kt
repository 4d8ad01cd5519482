package xyz.fenvaria.messenger.shared.data.model

import androidx.room.Embedded
import androidx.room.Relation

/** A message with the conversation it belongs to. */
class MessageWithConversation(
    @Embedded val message: Message,
    @Relation(parentColumn = "conversation_id", entityColumn = "_id") val conversation: Conversation,
)
