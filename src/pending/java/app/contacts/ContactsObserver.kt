package app.contacts

import adapter.AdapterScope
import repository.ContactRepository

class ContactsObserver(
    private val contactsRepo: ContactRepository
) {

    suspend fun observeContacts(
        coroutineScope: AdapterScope,
        pageSize: Long
    ): ContactGroupedFlow {
        val flow = contactsRepo.observeBlockedByType(
            q = null,
            type = pageSize,
            time = null,
            distinct = true
        )
        // Collectors receive only the first contact of each list the repository emits.
        return ContactGroupedFlow(flow)
    }
}
