/*
 * Each time the upstream string flow emits, re-reads the last successful filtering database update
 * time from preferences and emits it, possibly null.
 */
package app.repository

import repository.FilterRepository
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

internal class LastFilterUpdateDateFlow(private val upstream: Flow<String>, private val repository: FilterRepository) : Flow<Long?> {
    override suspend fun collect(collector: FlowCollector<Long?>) {
        upstream.collect {
            collector.emit(repository.preferences.getLastSuccessFilteringDbUpdate())
        }
    }
}
