/*
 * Builds a flow that maps each string emitted upstream to a fresh read of the stored filtering
 * accounts and emits that list downstream. The upstream value is only a trigger, and a new mapper
 * is created for each collect call.
 */
package app.email.filter

import com.privatia.shield.core.domain.model.EmailFilteringInfoV2
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

internal class EmailFilteringFlow(
    private val upstream: Flow<String>,
    private val repository: StmlEmailRepository
) : Flow<List<EmailFilteringInfoV2>> {

    override suspend fun collect(collector: FlowCollector<List<EmailFilteringInfoV2>>) =
        upstream.collect(
            EmailFilteringMapper(
                collector = collector,
                repository = repository
            )
        )

    /**
     * Forwards the current account list once per upstream value; emit suspends until downstream
     * has taken each list, so emissions stay in order.
     */
    private class EmailFilteringMapper(
        private val collector: FlowCollector<List<EmailFilteringInfoV2>>,
        private val repository: StmlEmailRepository
    ) : FlowCollector<String> {

        override suspend fun emit(value: String) {
            collector.emit(repository.preferences.getEmailFilteringAccounts())
        }
    }
}
