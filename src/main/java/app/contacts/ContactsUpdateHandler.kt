/*
 * Holds one contact repository as a public read-only property, with no behavior.
 */
package app.contacts

import repository.ContactRepository

class ContactsUpdateHandler(
    val contactsRepository: ContactRepository
)
