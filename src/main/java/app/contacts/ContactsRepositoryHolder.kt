/*
 * Holds one contact repository as a public read-only property, with no logic.
 */
package app.contacts

import repository.ContactRepository

class ContactsRepositoryHolder(
    val contactsRepository: ContactRepository
)
