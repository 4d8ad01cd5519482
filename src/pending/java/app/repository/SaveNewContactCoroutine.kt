/*
 * Creates a device contact through a single ContactsContract batch and mirrors it in the local
 * database. The batch first inserts a raw contact with null account type and name. Then come phone
 * rows, the name row and email rows, each tied to the raw contact by a back reference to operation
 * index 0. After applyBatch, the id comes from the first result's URI and is mapped to a lookup
 * key, with a fallback. A local contact row is then stored with the model's metadata, contact
 * state is refreshed, and a sync is triggered. Exceptions from applyBatch are not caught here and
 * propagate to the caller.
 */
package app.repository

import android.content.ContentProviderOperation
import android.provider.ContactsContract
import contact.model.ContactSaveModel

suspend fun saveNewContactCoroutine(repository: StmlContactsRepository, contact: ContactSaveModel): Long {
    var convertedId: Long

    // The raw contact insert must stay first, because every later row back-references index 0 for
    // its RAW_CONTACT_ID.
    val operations = ArrayList<ContentProviderOperation>()

    // Creating a new raw contact to be returned for assigning a raw contact id
    val rawContactOperation =
        ContentProviderOperation
            .newInsert(ContactsContract.RawContacts.CONTENT_URI)
            .withValue(ContactsContract.RawContacts.ACCOUNT_TYPE, null)
            .withValue(ContactsContract.RawContacts.ACCOUNT_NAME, null)
            .build()
    operations.add(rawContactOperation)

    // By default implying that the raw contact id is the 0 index
    val rawContactId = 0

    // Insert the phone numbers
    for ((number) in contact.phoneNumbersToInsert) {
        // Empty numbers are skipped; every stored number gets TYPE_HOME as a string.
        if (number.isNotEmpty()) {
            val phoneOperation =
                ContentProviderOperation
                    .newInsert(ContactsContract.Data.CONTENT_URI)
                    .withValueBackReference(ContactsContract.Data.RAW_CONTACT_ID, rawContactId)
                    .withValue(
                        ContactsContract.Data.MIMETYPE,
                        ContactsContract.CommonDataKinds.Phone.CONTENT_ITEM_TYPE,
                    ).withValue(ContactsContract.CommonDataKinds.Phone.NUMBER, number)
                    .withValue(
                        ContactsContract.Data.MIMETYPE,
                        ContactsContract.CommonDataKinds.Phone.CONTENT_ITEM_TYPE,
                    )
                    .withValue(
                        ContactsContract.CommonDataKinds.Phone.TYPE,
                        ContactsContract.CommonDataKinds.Phone.TYPE_HOME.toString(),
                    ).build()
            operations.add(phoneOperation)
        }
    }

    // Insert the name details
    val contentProviderOperation: ContentProviderOperation =
        ContentProviderOperation
            .newInsert(ContactsContract.Data.CONTENT_URI)
            .withValueBackReference(ContactsContract.Data.RAW_CONTACT_ID, rawContactId)
            .withValue(
                ContactsContract.Data.MIMETYPE,
                ContactsContract.CommonDataKinds.StructuredName.CONTENT_ITEM_TYPE,
            ).withValue(
                ContactsContract.CommonDataKinds.StructuredName.GIVEN_NAME,
                contact.firstName,
            ).withValue(
                ContactsContract.CommonDataKinds.StructuredName.FAMILY_NAME,
                contact.lastName,
            ).build()
    operations.add(contentProviderOperation)

    // Copies the existing operations and then appends the email rows, so this combined list is the
    // one applied; empty addresses are skipped and each email is typed TYPE_WORK.
    val emailOperations =
        ArrayList<ContentProviderOperation>().run {
            operations.forEach(::add)
            contact.emailsToInsert.forEach { (emailAddress) ->
                if (emailAddress.isNotEmpty()) {
                    val emailOperation =
                        ContentProviderOperation
                            .newInsert(ContactsContract.Data.CONTENT_URI)
                            .withValueBackReference(ContactsContract.Data.RAW_CONTACT_ID, rawContactId)
                            .withValue(
                                ContactsContract.Data.MIMETYPE,
                                ContactsContract.CommonDataKinds.Email.CONTENT_ITEM_TYPE,
                            ).withValue(ContactsContract.CommonDataKinds.Email.DATA, emailAddress)
                            .withValue(
                                ContactsContract.Data.MIMETYPE,
                                ContactsContract.CommonDataKinds.Email.CONTENT_ITEM_TYPE,
                            ).withValue(
                                ContactsContract.CommonDataKinds.Email.TYPE,
                                ContactsContract.CommonDataKinds.Email.TYPE_WORK.toString(),
                            ).build()
                    add(emailOperation)
                }
            }
            this
        }

    // Apply all operations in one batch
    val results = repository.context.contentResolver.applyBatch(ContactsContract.AUTHORITY, emailOperations)
    // results[0] is the raw contact insert, whose URI carries the new raw contact id.
    AppLogger.logger.debug(results[0]?.toString())

    try {
        // Example: a URI ending "/42" gives lastPathSegment "42", then 42L, then "42", which goes
        // to getContactLookupKey and is parsed as Long. If the URI is missing, the string "null"
        // is passed instead.
        val contactId = repository.getContactLookupKey(results[rawContactId].uri?.lastPathSegment?.toLong().toString()).toLong()
        convertedId = contactId
    } catch (ex: Exception) {
        // If the lookup or the parse throws, the raw contact id itself is used, or 0 when the URI
        // or its last segment is absent.
        convertedId = results[rawContactId].uri?.lastPathSegment?.toLong() ?: 0L
    }

    // Only metadata is stored locally; the name, phones and emails live in the contacts provider.
    repository.contactsDao.insertContact(
        contactId = convertedId,
        type = contact.type,
        origin = contact.origin,
        additionalInfo = contact.additionalInfo,
        isPremium = contact.isPremium,
        isUserDefined = contact.isUserDefined,
    )

    repository.refreshContactState(convertedId)

    // Trigger the contacts sync
    repository.triggerContactsSync()
    AppLogger.logger.debug("Contact save update: $results")

    // The returned id may be the raw contact id or 0 when the lookup fails, as traced above.
    return convertedId
}
