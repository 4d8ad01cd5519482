package app.blocked.usecases

import calllog.SortAndFilteringOptions
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import androidx.paging.PagingData as a2_2
import androidx.paging.filter
import androidx.paging.map

class AllMessagesPageWithStmlInfoFlow(
    upstream: Flow<a2_2<Any>>,
    private val sourceState: ContactsPagingFactory,
    private val filterState: SortAndFilteringOptions,
    private val transform: suspend (Any) -> Any
) : Flow<a2_2<Any>> {
    /**
     * The r0_2 argument is kept as a Flow of a2_2 values.
     */
    private val upstream: Flow<a2_2<Any>> = upstream

    override suspend fun collect(
        collector: FlowCollector<a2_2<Any>>
    ) {
        // Each collect starts a new collection of upstream, so the flow is cold.
        upstream.collect(
            MappedFlowCollector(
                collector, sourceState, filterState, transform
            )
        )
    }

    class MappedFlowCollector(
        private val collector: FlowCollector<a2_2<Any>>,
        private val sourceState: ContactsPagingFactory,
        private val filterState: SortAndFilteringOptions,
        private val transform: suspend (Any) -> Any
    ) : FlowCollector<a2_2<Any>> {
        /**
         * Each upstream value is wrapped with i2_2.b, using an ApplyFilterLambda2 built from
         * filterState, then with i2_2.d and transform. The result is emitted downstream once per
         * upstream value.
         */
        override suspend fun emit(value: a2_2<Any>) {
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
