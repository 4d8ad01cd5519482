/*
 * Passes on the conversation of each message search hit; two hits in one conversation yield it
 * twice.
 */
package xyz.fenvaria.messenger.shared.data

import kotlinx.coroutines.flow.FlowCollector
import xyz.fenvaria.messenger.shared.data.model.Conversation
import xyz.fenvaria.messenger.shared.data.model.MessageWithConversation

public class SearchHitConversationsCollector<T>(
  private val `$this_unsafeFlow`: FlowCollector<List<Conversation>>,
) : FlowCollector<T> {
  /**
   * A value that is not a List fails this cast with ClassCastException.
   */
  override suspend fun emit(value: T) {
    // Replaces each search hit with the conversation it belongs to.
    val items = (value as List<MessageWithConversation>).map { it.conversation }
    `$this_unsafeFlow`.emit(items)
  }
}
