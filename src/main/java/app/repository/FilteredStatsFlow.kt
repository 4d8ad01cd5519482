package app.repository

import com.privatia.shield.core.domain.model.FilteredStatCalls
import com.privatia.shield.core.domain.model.FilteredStats
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

internal class FilteredStatsFlow(private val upstream: Flow<List<Number>>) : Flow<FilteredStats> {
        override suspend fun collect(collector: FlowCollector<FilteredStats>) {
            // Each list must hold at least three numbers, in the order total, blocked, spam. A shorter
            // list throws IndexOutOfBoundsException.
            upstream.collect { values ->
            val filteredStats =
                FilteredStats(
                    FilteredStatCalls(
                        values[0].toInt(),
                        values[1].toInt(),
                        values[2].toInt(),
                    ),
                )
                collector.emit(filteredStats)
            }
    }
}
