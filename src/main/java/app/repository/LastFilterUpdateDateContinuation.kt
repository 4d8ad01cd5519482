/*
 * Emits the date given at construction, which may be null, into the supplied collector.
 */
package app.repository

import kotlinx.coroutines.flow.FlowCollector

internal class LastFilterUpdateDateContinuation(private val date: Long?) {
    suspend operator fun invoke(collector: FlowCollector<Long?>) = collector.emit(date)
}
