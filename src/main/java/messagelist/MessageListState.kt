package messagelist

import com.example.mailantispamtest.model.MessageListItem

/** A message list's rows and whether it is loading or has more on the server (written from its readers). */
data class MessageListState(
    val messageListItems: List<MessageListItem>,
    val hasMoreMessages: Boolean,
    val isLoading: Boolean
)
