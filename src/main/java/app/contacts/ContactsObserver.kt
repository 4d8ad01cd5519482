package app.contacts

import kotlinx.coroutines.CoroutineScope
import repository.ContactRepository

class ContactsObserver(
    private val contactsRepo: ContactRepository
) {

    suspend fun observeContacts(
        coroutineScope: CoroutineScope,
        pageSize: Long
    ): ContactGroupedFlow {
        val flow = contactsRepo.observeBlockedByType(
            null,
            pageSize,
            null,
            true
        )
        // Collectors receive the first contact of each list the repository emits, or null for none.
        return ContactGroupedFlow(flow)
    }
}
