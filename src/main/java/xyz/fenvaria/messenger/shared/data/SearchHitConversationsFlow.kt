/*
 * Maps a flow of message search hits to a flow of their conversations, one per hit with duplicates
 * kept; each collect re-collects upstream through a SearchHitConversationsCollector.
 */
package xyz.fenvaria.messenger.shared.data

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import xyz.fenvaria.messenger.shared.data.model.Conversation
import xyz.fenvaria.messenger.shared.data.model.MessageWithConversation

public class SearchHitConversationsFlow(private val `$this_unsafeTransformInlined`: Flow<List<MessageWithConversation>>) : Flow<List<Conversation>> {
  override suspend fun collect(collector: FlowCollector<List<Conversation>>) {
    `$this_unsafeTransformInlined`.collect(xyz.fenvaria.messenger.shared.data.SearchHitConversationsCollector<List<MessageWithConversation>>(collector))
  }
}
