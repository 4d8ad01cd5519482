/*
 * Turns a flow of grouped call-log record lists into a flow of RecentCallUi lists. Each emitted
 * list is mapped element by element with the view model's formatLogDatetime and logged along the
 * way.
 */
package app.search

import app.contact.filter.CallLogGroupedRecord
import calllog.RecentCallUi
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

/**
 * Flow implementation that maps CallLogGroupedRecord to RecentCallUi.
 */
class GroupedRecordFlow(
    private val source: Flow<List<CallLogGroupedRecord>>,
    private val dependencies: MainSearchViewModel
) : Flow<List<RecentCallUi>> {
    override suspend fun collect(collector: FlowCollector<List<RecentCallUi>>) {
        // Each collect call subscribes to the source again, with a fresh adapter around the
        // downstream collector.
        source.collect(GroupedRecordCollector(collector, dependencies))
    }

    private class GroupedRecordCollector<T>(
        private val collector: FlowCollector<List<RecentCallUi>>,
        private val viewModel: MainSearchViewModel
    ) : FlowCollector<T> {
        /**
         * The value is cast to a list of grouped records without a check, and every record is
         * logged before conversion.
         */
        override suspend fun emit(value: T) {
            collector.emit(
                (value as List<CallLogGroupedRecord>).map {
                    logging.AppLogger.k("Call grouped record: $it")
                    RecentCallUi.create(viewModel.formatLogDatetime, it)
                }
            )
        }
    }
}
