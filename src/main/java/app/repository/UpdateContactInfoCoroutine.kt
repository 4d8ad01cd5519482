/*
 * Writes the new name and info to the contact row, then copies the name to the aggregate row whose
 * lookup key is the contact id.
 */
package app.repository

suspend fun updateContactInfoCoroutine(
    repository: StmlContactsRepository,
    contactId: Long,
    displayName: String,
    additionalInfo: String,
) {
    repository.contactsDao.updateContactDetail(
        contactId = contactId,
        displayName = displayName,
        additionalInfo = additionalInfo,
    )
    repository.contactAggregateDao.updateDisplayName(
        displayName = displayName,
        lookupKey = contactId,
    )
}
