/*
 * Maps each upstream list of conversations with message counts to the plain conversations,
 * dropping the counts.
 */
package xyz.fenvaria.messenger.shared.data

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import xyz.fenvaria.messenger.shared.data.model.Conversation
import xyz.fenvaria.messenger.shared.data.model.ConversationWithMessageCounts

class PopulateConversationsWithCountsFlow(private val upstream: Flow<List<ConversationWithMessageCounts>>): Flow<List<Conversation>> {
    override suspend fun collect(collector: FlowCollector<List<Conversation>>) {
        upstream.collect(object : FlowCollector<List<ConversationWithMessageCounts>> {

            override suspend fun emit(value: List<ConversationWithMessageCounts>) {

                // Order and size match the upstream list, and each upstream emission gives exactly
                // one emission here.
                collector.emit(
                    value.map { it.conversation }
                )
            }

        })
    }
}
