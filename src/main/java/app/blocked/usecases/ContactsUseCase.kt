/*
 * Hands a contact search to the contact repository and returns its flow of grouped contacts.
 */
package app.blocked.usecases

import calllog.SortAndFilteringOptions
import com.privatia.shield.core.data.database.model.ContactGrouped
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.Flow
import repository.ContactRepository
import stml.shield.stmlsmscommon.data.model.BlockingState

/**
 * Searches the stored contacts (written from ContactsViewModel's call).
 */
class ContactsUseCase(
    private val contactsRepository: ContactRepository
) {
    /**
     * The scope, query text, sort and filter options and blocking-state filter are passed through
     * unchanged. No filtering or mapping happens on the way.
     */
    operator fun invoke(
        scope: CoroutineScope, input: String, hasBlockingState: Boolean,
        queryOption: SortAndFilteringOptions, blockingState: BlockingState?
    ): Flow<List<ContactGrouped>> =
        contactsRepository.observeRecords(scope, input, hasBlockingState, queryOption, blockingState)
}
