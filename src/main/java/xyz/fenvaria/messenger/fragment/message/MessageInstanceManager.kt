package xyz.fenvaria.messenger.fragment.message

import androidx.core.os.bundleOf
import xyz.fenvaria.messenger.shared.data.model.Conversation

/** Builds the message list of one conversation; its arguments are the view model's saved state. */
object MessageInstanceManager {
    const val ARG_CONVERSATION_ID = "conversation_id"
    const val ARG_TITLE = "title"
    const val ARG_MESSAGE_TO_OPEN_ID = "message_to_open"
    const val ARG_LIMIT_MESSAGES = "limit_messages"

    /** [messageId] is the message to scroll to (-1 for none); [limitMessages] loads only the newest page of messages. */
    fun newInstance(conversation: Conversation, messageId: Long, limitMessages: Boolean) = MessageListFragment().apply {
        arguments = bundleOf(
            ARG_CONVERSATION_ID to conversation.id,
            ARG_TITLE to conversation.title,
            ARG_MESSAGE_TO_OPEN_ID to messageId,
            ARG_LIMIT_MESSAGES to limitMessages,
        )
    }
}
