/*
 * Turns a flow of conversation lists into a flow of maps keyed by conversation id, built afresh on
 * each collect.
 */
package xyz.fenvaria.messenger.shared.data

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import xyz.fenvaria.messenger.shared.data.model.Conversation

public class ConversationsByIdFlow(private val `$this_unsafeTransformInlined`: Flow<List<Conversation>>) : Flow<Map<Long, List<Conversation>>> {
  override suspend fun collect(collector: FlowCollector<Map<Long, List<Conversation>>>) {
    // A conversation with a null id makes the wrapped collector throw, failing this collect.
    `$this_unsafeTransformInlined`.collect(xyz.fenvaria.messenger.shared.data.ConversationsByIdCollector<List<Conversation>>(collector))
  }
}
