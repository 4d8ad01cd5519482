/*
 * Turns each string from the upstream flow into the current filtering settings read from
 * preferences, logging each received key.
 */
package app.repository

import repository.FilterRepository
import app.logging.AppLogger
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import stml.shield.stmlsmscommon.domain.model.FilteringSettings

internal class FilteringSettingsFlow(private val upstream: Flow<String>, private val repository: FilterRepository) : Flow<FilteringSettings> {
    override suspend fun collect(collector: FlowCollector<FilteringSettings>) {
        upstream.collect { key ->
            AppLogger.logger.log("Preference updated (ai): $key")
            // Falls back to a default FilteringSettings when preferences return null.
            collector.emit(repository.preferences.getFilteringSettings() ?: FilteringSettings())
        }
    }
}
