/*
 * Emits the filtering account list currently stored in the repository preferences to the given
 * collector, once for each call.
 */
package app.email.filter

import com.privatia.shield.core.domain.model.EmailFilteringInfoV2
import kotlinx.coroutines.flow.FlowCollector

internal class EmailAccountsCollector(
    private val repository: StmlEmailRepository
) {
    suspend operator fun invoke(collector: FlowCollector<List<EmailFilteringInfoV2>>) =
        collector.emit(repository.preferences.getEmailFilteringAccounts())
}
