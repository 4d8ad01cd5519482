package xyz.fenvaria.messenger.shared.data

import xyz.fenvaria.messenger.shared.data.model.Conversation

/**
 * Maps a conversation to its id, with the result typed as Any? (a conversation not yet stored has no id).
 */
object ConversationIdSelector : Function1<Conversation, Any?> {
    override operator fun invoke(it: Conversation) = it.id
}
