package app.blocked.usecases

import calllog.SortAndFilteringOptions
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import androidx.paging.PagingData
import androidx.paging.filter
import androidx.paging.map

class AllMessagesPageWithStmlInfoFlow(
    upstream: Flow<PagingData<Any>>,
    private val sourceState: ContactsPagingFactory,
    private val filterState: SortAndFilteringOptions,
    private val transform: suspend (Any) -> Any
) : Flow<PagingData<Any>> {
    /**
     * The upstream argument is kept as a Flow of PagingData values.
     */
    private val upstream: Flow<PagingData<Any>> = upstream

    override suspend fun collect(
        collector: FlowCollector<PagingData<Any>>
    ) {
        // Each collect starts a new collection of upstream, so the flow is cold.
        upstream.collect(
            MappedFlowCollector(
                collector, sourceState, filterState, transform
            )
        )
    }

    class MappedFlowCollector(
        private val collector: FlowCollector<PagingData<Any>>,
        private val sourceState: ContactsPagingFactory,
        private val filterState: SortAndFilteringOptions,
        private val transform: suspend (Any) -> Any
    ) : FlowCollector<PagingData<Any>> {
        /**
         * Each upstream value is filtered with an ApplyFilterLambda2 built from filterState,
         * then mapped with transform. The result is emitted downstream once per
         * upstream value.
         */
        override suspend fun emit(value: PagingData<Any>) {
            collector.emit(
                value.filter(
                        ApplyFilterLambda2(
                            filterState,
                            null
                        ) as suspend (Any) -> Boolean
                ).map(transform)
            )
        }
    }
}
