/*
 * Emits the FilteringSettings given at construction into the supplied collector, once per invoke
 * call.
 */
package app.repository

import kotlinx.coroutines.flow.FlowCollector
import stml.shield.stmlsmscommon.domain.model.FilteringSettings

internal class FilteringSettingsInitialInfoContinuation(private val settings: FilteringSettings) {
    suspend operator fun invoke(collector: FlowCollector<FilteringSettings>) = collector.emit(settings)
}
