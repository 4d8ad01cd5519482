/*
 * Saves a contact found through a lookup key as a user-defined, premium-lookup contact, replacing
 * any stored contact that already carries that key. The invoke operator reads the stored rows for
 * the key and reuses their id or takes a new negative id. It then deletes the old contact, detail
 * and aggregate rows and writes a fresh contact with its detail, plus an aggregate record holding
 * the names and source fields. It also writes links to non-premium aggregates that share a number,
 * and all storage goes through the repository's DAOs. Last, it enqueues remote update work for the
 * id and returns that id.
 */
package contacts

import com.google.i18n.phonenumbers.PhoneNumberUtil
import com.privatia.shield.core.data.database.model.ContactDetailRecord
import com.privatia.shield.core.data.database.model.ContactRecord
import com.privatia.shield.core.service.UpdateRemoteContactsWork
import app.contact.filter.ContactAggregateRecord
import app.contact.filter.ContactIdPair
import app.contact.filter.ContactWithDetail
import app.domain.NameNormalizer
import stml.shield.stmlsmscommon.data.model.BlockingState
import stml.shield.stmlsmscommon.data.model.Origin
import xyz.fenvaria.messenger.shared.util.PhoneNumberUtils

internal class AddPremiumLookupContactContinuation(
    private val repository: StmlUserDefinedContactsRepository,
    private val lookupKey: String,
    private val nickname: String?,
    private val phoneNumber: String,
    private val firstName: String,
    private val lastName: String,
    private val origin: Origin?,
    private val company: String?,
    private val sourceTag: String?,
    private val sourceKey: String?,
    private val sourceValue: String?,
) {
    suspend operator fun invoke(): Long {
        val existingContactOnDeviceList = repository.contactsDao.getContactsByPremiumLookupId(lookupKey)
        // Only the first row for the key is consulted, and its id is reused when present;
        // otherwise the counter decides, so -5 yields -6, while null or any positive value yields
        // -1.
        val existingContactOnDevice = existingContactOnDeviceList.firstOrNull()
        // Contacts created here get ids below zero, one lower than the current lowest
        val contactId = existingContactOnDevice?.contactRecord?.contactId
            ?: repository.contactAggregateDao.getMaxTimestamp().let { contactIdCounter ->
                if (contactIdCounter != null && contactIdCounter <= 0) contactIdCounter - 1 else -1L
            }
        // The stored normalized number is read before the rows are deleted, because it outranks
        // the formatted phoneNumber when the display number is chosen below.
        val existingNumber = existingContactOnDeviceList.firstOrNull()?.contactRecord?.normalizedNumber

        val existingContactRecord = existingContactOnDeviceList.firstOrNull()?.contactRecord
        // Old contact, detail and aggregate rows are removed first, so the insert and upsert below
        // write one fresh set of rows under the same id.
        if (existingContactRecord != null) {
            val existingContactId = existingContactRecord.contactId
            repository.contactsDao.deleteContactsByIds(setOf(existingContactId))
            repository.contactDetailDao.deleteByContactId(existingContactId)
            repository.contactAggregateDao.deleteContactsByIds(setOf(existingContactId))
        }

        // Priority is nickname, then the previously stored number, then the repository's
        // formatting of phoneNumber; the result is what gets stored as normalizedNumber.
        val displayNumber = nickname ?: existingNumber ?: repository.formatNumber(phoneNumber)
        // Parsing with an empty region makes numbers without a country code throw, and any failure
        // leaves nationalNumber null instead of aborting the save.
        val normalizedNumber: String? = try {
            val numberUtil = PhoneNumberUtil.getInstance()
            val parsed = numberUtil.parse(displayNumber, "")
            val formatted = numberUtil.format(parsed, PhoneNumberUtil.PhoneNumberFormat.NATIONAL)
            PhoneNumberUtils.clearFormatting(formatted)
        } catch (_: Exception) {
            null
        }

        val numberWithoutHyphens = displayNumber

        val now = System.currentTimeMillis()
        // Trimming drops the joining space when one name part is empty, so "Ann" and "" give
        // "Ann", not "Ann ".
        val fullName = listOf(firstName, lastName).joinToString(" ").trim()

        val contactNew = ContactRecord(
            contactId = contactId,
            phoneNumber = phoneNumber,
            displayName = fullName,
            normalizedNumber = numberWithoutHyphens,
            nationalNumber = normalizedNumber,
            premiumLookup = true,
            userDefined = true,
            lastUpdateTimestamp = now,
            premiumLookupId = lookupKey
        )

        // Type, severity and additionalInfo carry over from the replaced detail row, and origin
        // falls back to it only when the constructor value is null; blockingState is always reset
        // to NOT_SET.
        val type = existingContactOnDeviceList.firstOrNull()?.contactDetail?.type
        val origin = origin ?: existingContactOnDeviceList.firstOrNull()?.contactDetail?.origin
        val additionalInfo = existingContactOnDeviceList.firstOrNull()?.contactDetail?.additionalInfo
        val severity = existingContactOnDeviceList.firstOrNull()?.contactDetail?.severity
        val contactDetail = ContactDetailRecord(
            contactId = contactId,
            origin = origin,
            type = type,
            severity = severity,
            additionalInfo = additionalInfo,
            isPremiumLookup = true,
            isUserDefined = true,
            blockingState = BlockingState.NOT_SET,
        )

        // Insert the main contact record (with nickname) and the detail record for it
        repository.contactsDao.insertContactsWithDetails(
            arrayOf(
                ContactWithDetail(
                    contactRecord = contactNew,
                    contactDetail = contactDetail
                )
            )
        )

        // Store the names, company and source fields in the aggregate
        // (sourceDisplayName = full name, normalizedFilterName = normalized first and last name)
        val lastUpdatedDate = System.currentTimeMillis()
        val aggregateDisplayName = listOf(firstName, lastName).joinToString(" ").trim()

        // The aggregate row shares the contact's id and stores company, sourceTag, sourceKey and
        // sourceValue in the city, cityId, zip and streetAddress columns.
        repository.contactAggregateDao.upsertContact(
            ContactAggregateRecord(
                id = contactNew.contactId,
                photoUri = null,
                lastUpdateTimestamp = lastUpdatedDate,
                photoThumbnailUri = null,
                displayName = aggregateDisplayName,
                firstName = firstName,
                lastName = lastName,
                premiumLookupKey = lookupKey,
                nameNormalized = NameNormalizer.normalizeName(firstName, lastName),
                city = company,
                cityId = sourceTag,
                zip = sourceKey,
                streetAddress = sourceValue,
                lookupKey = null,
            )
        )

        // Finds aggregates of non-premium contacts sharing any of this contact's numbers, drops
        // null ids, and pairs each found id first with the new contact id second.
        val contactNumbers = repository.buildContactNumbers(contactNew)
        val idPairs = repository.contactsDao.getNonPremiumAggregateIdsByNumbers(contactNumbers).filterNotNull().map {
            ContactIdPair(it.toLong(), contactNew.contactId)
        }

        // When no numbers match, the spread passes zero pairs.
        repository.contactAggregateDao.insertAggregates(*idPairs.toTypedArray())

        // The remote update is enqueued only after every local write, for the same id that is
        // returned.
        UpdateRemoteContactsWork.UpdateRemoteContactsWorkScheduler.enqueueWork(repository.context, contactId)

        return contactId
    }
}
