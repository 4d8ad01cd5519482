/*
 * Removes the given contacts from every local store. The contact rows and emails are read first,
 * because linking and the unseen-contact step need them before the four deletions erase them.
 */
package app.repository

suspend fun removeContactsByIdCoroutine(repository: StmlContactsRepository, contactIds: Set<Long>) {
    val contacts = repository.contactsDao.getContactsByIds(contactIds)
    repository.userDefinedContactsRepository.linkContacts(contactIds, contacts)

    val contactsEmails = repository.contactEmailDao.getEmailsByIds(contactIds)
    repository.addUnseenContacts(contactIds, contactsEmails)

    repository.contactsDao.deleteContactsByIds(contactIds)
    repository.contactEmailDao.deleteEmailsByIds(contactIds)
    repository.contactAggregateDao.deleteContactsByIds(contactIds)
    // The same id set is also used to delete aggregate rows keyed by aggregate id.
    repository.contactAggregateDao.deleteContactsByAggregateIds(contactIds)
}
