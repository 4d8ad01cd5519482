package app.blocked.usecases

import repository.ContactRepository

/**
 * Holds a ContactRepository only; this class declares no members.
 */
class ContactsUseCase(
    private val contactsRepository: ContactRepository
)
