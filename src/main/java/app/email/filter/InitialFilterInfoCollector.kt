/*
 * Emits the fixed list given at construction to a flow collector once per call, without reading
 * storage.
 */
package app.email.filter

import com.privatia.shield.core.domain.model.EmailFilteringInfoV2
import kotlinx.coroutines.flow.FlowCollector

internal class InitialFilterInfoCollector(
    private val initialInfo: List<EmailFilteringInfoV2>
) {
    suspend operator fun invoke(collector: FlowCollector<List<EmailFilteringInfoV2>>) =
        collector.emit(initialInfo)
}
