/*
 * Filters each upstream list of conversations down to those where searchRegex finds a match
 * anywhere in the display name, phone numbers, national numbers or title. It emits at most limit
 * results per upstream list, in upstream order, once for every upstream emission.
 */
package xyz.fenvaria.messenger.shared.data

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import xyz.fenvaria.messenger.shared.data.model.Conversation

class SearchConversationsFlow(
    private val upstream: Flow<List<Conversation>>,
    private val limit: Int,
    private val searchRegex: Regex,
) : Flow<List<Conversation>> {
    override suspend fun collect(collector: FlowCollector<List<Conversation>>) {

        upstream.collect(object : FlowCollector<List<Conversation>> {
            override suspend fun emit(value: List<Conversation>) {
                collector.emit(
                    value.asSequence().filter { conversation: Conversation ->
                        conversation.conversationStmlInfo?.displayName?.let {
                            searchRegex.containsMatchIn(it)
                        } ?: false || conversation.phoneNumbers?.let {
                            searchRegex.containsMatchIn(it)
                        } ?: false || conversation.nationalNumbers?.let {
                            searchRegex.containsMatchIn(it)
                        } ?: false || conversation.title?.let {
                            searchRegex.containsMatchIn(it)
                        } ?: false

                    }.take(limit).toList()
                )
            }
        })
    }
}
