/*
 * Re-reads the stored filtering accounts each time the upstream flow emits a string, and passes
 * the whole list downstream. The string value itself is ignored, so upstream acts only as a change
 * signal.
 */
package app.email.filter

import com.privatia.shield.core.domain.model.EmailFilteringInfoV2
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

internal class EmailAccountsFlow(
    private val upstream: Flow<String>,
    private val repository: StmlEmailRepository
) : Flow<List<EmailFilteringInfoV2>> {

    override suspend fun collect(collector: FlowCollector<List<EmailFilteringInfoV2>>) {
        // Each collect call subscribes to upstream anew.
        upstream.collect(object : FlowCollector<String> {
            override suspend fun emit(value: String) {
                collector.emit(repository.preferences.getEmailFilteringAccounts())
            }
        })
    }
}
