/*
 * Wraps an upstream flow of paged spam messages, drops items that fail the filter built from the
 * options, and maps the rest to UI models with the given suspend transform. Collecting this flow
 * collects the upstream through a private collector. That collector rewrites every emitted
 * PagingData before it passes it downstream, so no page reaches the caller unfiltered.
 */
package app.blocked.usecases

import androidx.paging.PagingData
import androidx.paging.filter
import androidx.paging.map
import calllog.SortAndFilteringOptions
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class SpamMessagesFlow(
    private val upstream: Flow<PagingData<SpamMessage>>,
    private val params: ContactsPagingFactory,
    private val spec: SortAndFilteringOptions,
    private val transform: (suspend (SpamMessage) -> SpamMessageUi)
) :
    Flow<PagingData<SpamMessageUi>> {

    override suspend fun collect(collector: FlowCollector<PagingData<SpamMessageUi>>) =
        upstream.collect(SpamMessagesCollector(collector = collector, params, spec, transform))

    private class SpamMessagesCollector(
        private val collector: FlowCollector<PagingData<SpamMessageUi>>,
        private val params: ContactsPagingFactory,
        private val spec: SortAndFilteringOptions,
        private val transform: (suspend (SpamMessage) -> SpamMessageUi)
    ) :
        FlowCollector<PagingData<SpamMessage>> {

        override suspend fun emit(value: PagingData<SpamMessage>) {
            return collector.emit(
                value.filter { msg: SpamMessage ->
                    (ApplyFilterLambda(spec, null) as suspend (SpamMessage) -> Boolean)(msg)
                }.map(transform)
            )
        }
    }
}
