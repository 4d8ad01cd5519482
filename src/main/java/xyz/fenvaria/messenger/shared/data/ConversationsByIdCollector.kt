package xyz.fenvaria.messenger.shared.data

import kotlinx.coroutines.flow.FlowCollector
import xyz.fenvaria.messenger.shared.data.model.Conversation

public class ConversationsByIdCollector<T>(
  private val `$this_unsafeFlow`: FlowCollector<Map<Long, List<Conversation>>>,
) : FlowCollector<T> {
  override suspend fun emit(value: T) {
    // Groups the conversations by their id, keeping the incoming order.
    val map = (value as List<Conversation>).groupBy { it.id!! }
    // Every key holds a non-empty list, and repeated ids share their key's list.
    `$this_unsafeFlow`.emit(map)
  }
}
