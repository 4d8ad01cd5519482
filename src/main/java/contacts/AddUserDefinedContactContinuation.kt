/*
 * Creates or updates a user-defined, non-premium contact identified by phone number and returns
 * its id. If a user-defined contact with that number exists and preferExisting is false, invoke
 * returns that id without writing anything. A number with no such contact gets a negative id,
 * links to premium aggregates sharing its numbers, and is inserted with its detail. An existing
 * contact keeps its contact row and only has its detail inserted or updated. In both cases an
 * aggregate record with the names and company is upserted under the id.
 */
package contacts

import com.google.i18n.phonenumbers.PhoneNumberUtil
import com.privatia.shield.core.data.database.model.ContactDetailRecord
import com.privatia.shield.core.data.database.model.ContactRecord
import app.contact.filter.ContactAggregateRecord
import app.contact.filter.ContactIdPair
import app.contact.filter.ContactWithDetail
import logging.AppLogger
import app.domain.NameNormalizer
import stml.shield.stmlsmscommon.data.model.BlockingState
import stml.shield.stmlsmscommon.data.model.Origin
import stml.shield.stmlsmscommon.data.model.Type
import xyz.fenvaria.messenger.shared.util.PhoneNumberUtils

class AddUserDefinedContactContinuation(
    private val repository: StmlUserDefinedContactsRepository,
    private val phoneNumber: String,
    private val preferExisting: Boolean,
    private val nickname: String?,
    private val origin: Origin?,
    private val type: Type?,
    private val blockingState: BlockingState,
    private val firstName: String,
    private val lastName: String,
    private val company: String?
) {
    suspend operator fun invoke(): Long {
        val existingContactRecord = repository.contactsDao.getUserDefinedContactByNumber(phoneNumber)
        // With preferExisting false an existing match wins untouched; with true its detail and
        // aggregate are rewritten from the constructor values.
        if (preferExisting.not() && existingContactRecord != null) {
            return existingContactRecord.contactRecord.contactId
        }

        // Contacts created here get ids below zero, one lower than the current lowest
        val contactId = existingContactRecord?.contactRecord?.contactId
            ?: repository.contactAggregateDao.getMaxTimestamp().let { contactIdCounter ->
                if (contactIdCounter != null && contactIdCounter <= 0) contactIdCounter - 1 else -1L
            }

        // Only a number without a user-defined contact gets a new ContactRecord; otherwise this
        // stays null and the stored contact row is left as is.
        val contactNew = if (existingContactRecord == null) {
            val numberWithoutHyphens = repository.formatNumber(phoneNumber)
            // Parsing with an empty region makes numbers without a country code throw, leaving
            // nationalNumber null.
            val normalizedNumber: String? = try {
                val numberUtil = PhoneNumberUtil.getInstance()
                val parsed = numberUtil.parse(numberWithoutHyphens, "")
                val formatted =
                    numberUtil.format(parsed, PhoneNumberUtil.PhoneNumberFormat.NATIONAL)
                PhoneNumberUtils.clearFormatting(formatted)
            } catch (_: Exception) {
                null
            }

            val now = System.currentTimeMillis()

            ContactRecord(
                contactId = contactId,
                phoneNumber = phoneNumber,
                normalizedNumber = numberWithoutHyphens,
                nationalNumber = normalizedNumber,
                premiumLookup = false,
                userDefined = true,
                lastUpdateTimestamp = now
            ).also {
                // These links are written before the contact row itself, with the new contact as
                // the first id and the premium lookup id as the second, and a pair whose two ids
                // are equal is dropped.
                val contactNumbers = repository.buildContactNumbers(it)
                val idPairs = repository.contactsDao.getPremiumAggregateIdsByNumbers(contactNumbers).filterNotNull()
                    .map { n -> ContactIdPair(it.contactId, n.toLong()) }
                    .filterNot { pair -> pair.contactId == pair.lookupContactId }
                    .toTypedArray()
                repository.contactAggregateDao.insertAggregates(*idPairs)
            }

        } else {
            null
        }

        // nickname replaces the stored additionalInfo when given and severity is kept from the
        // stored detail, while origin, type and blockingState come from the constructor even when
        // null.
        val additionalInfo = nickname ?: existingContactRecord?.contactDetail?.additionalInfo
        val severity = existingContactRecord?.contactDetail?.severity
        val contactDetail = ContactDetailRecord(
            contactId = contactId,
            origin = origin,
            type = type,
            severity = severity,
            additionalInfo = additionalInfo,
            isPremiumLookup = false,
            isUserDefined = true,
            blockingState = blockingState,
        )

        AppLogger.logger.debug("ContactDetailInsertion. contactDetail: $contactDetail")

        // A new contact is inserted together with its detail; an existing one only has its detail
        // row passed to insertOrUpdateContactDetail.
        if (contactNew != null) {
            repository.contactsDao.insertContactsWithDetails(
                arrayOf(
                    ContactWithDetail(
                        contactRecord = contactNew,
                        contactDetail = contactDetail
                    )
                )
            )
        } else {
            repository.contactsDao.insertOrUpdateContactDetail(contactDetail)
        }

        val lastUpdatedDate = System.currentTimeMillis()

        // Company is included in the normalized name here, besides the first and last names.
        val normalizedName = NameNormalizer.normalizeName(
            firstName,
            lastName,
            company
        )

        // displayName holds only firstName, company goes in city, and premiumLookupKey and the
        // other source columns stay null.
        repository.contactAggregateDao.upsertContact(
            ContactAggregateRecord(
                id = contactId,
                photoUri = null,
                lastUpdateTimestamp = lastUpdatedDate,
                photoThumbnailUri = null,
                displayName = firstName,
                firstName = firstName,
                lastName = lastName,
                nameNormalized = normalizedName,
                premiumLookupKey = null,
                city = company,
                lookupKey = null, cityId = null, zip = null, streetAddress = null,
            )
        )

        return contactId
    }
}
