package contacts

import android.content.Context
import app.contact.filter.ContactAggregateRecord
import app.contact.filter.ContactWithDetail
import app.database.dao.BlockingRecordDao
import app.database.dao.ContactDetailDao
import app.database.dao.ContactEmailDao
import app.database.dao.ContactsDao
import app.domain.NameNormalizer
import app.domain.PhoneNumberFormatter
import app.mail.helpers.isValidEmail
import calllog.CallLogReader
import com.privatia.shield.core.data.database.StmlDatabase
import com.privatia.shield.core.data.database.model.ContactDetailRecord
import com.privatia.shield.core.data.database.model.ContactEmailRecord
import com.privatia.shield.core.data.database.model.ContactRecord
import datasource.UserDefinedContactsRepository
import domain.ContactMapper
import stml.shield.stmlsmscommon.data.model.BlockingState
import stml.shield.stmlsmscommon.data.model.Origin
import stml.shield.stmlsmscommon.data.model.Type

/**
 * Contacts the user (or the server, or a premium lookup) adds by number or email, kept only in the
 * app's database. Their ids are below zero, so they never collide with the phone's contacts.
 */
class StmlUserDefinedContactsRepository(
    val context: Context,
    val contactsDao: ContactsDao,
    val contactAggregateDao: BlockingRecordDao,
    private val db: StmlDatabase,
    private val phoneNumberFormatter: PhoneNumberFormatter,
    val contactDetailDao: ContactDetailDao,
    private val contactMapper: ContactMapper,
    private val contactEmailDao: ContactEmailDao,
) : UserDefinedContactsRepository {

    fun formatNumber(phoneNumber: String): String = phoneNumberFormatter(phoneNumber)

    /** Every form a contact's number is stored or dialled under. */
    fun buildContactNumbers(record: ContactRecord): HashSet<String?> =
        HashSet(phoneNumberFormatter.candidateNumbers(record.phoneNumber, true))

    override suspend fun insertBlockedRecord(
        phoneNumber: String, type: Type?, origin: Origin?, blocked: Boolean, blockingState: BlockingState,
        displayName: String?, label: String?, firstName: String?, lastName: String?, notifyChange: Boolean,
    ): Long = if (isValidEmail(phoneNumber)) {
        // an address (a mail sender's) is kept as a user-defined email, which the mail filtering and the server's emails read
        addUserDefinedContactEmail(phoneNumber, type, origin, blocked, blockingState, displayName, null, firstName, lastName, notifyChange)
    } else AddUserDefinedContactContinuation(
        this, phoneNumber, blocked, displayName, origin, type, blockingState, firstName ?: "", lastName ?: "", label,
    )()

    override suspend fun insertBlockedRecordAsync(
        phoneNumber: String, type: Type?, origin: Origin?, blocked: Boolean, blockingState: BlockingState,
        displayName: String?, label: String?, firstName: String?, lastName: String?, notifyChange: Boolean,
    ): Long = insertBlockedRecord(phoneNumber, type, origin, blocked, blockingState, displayName, label, firstName, lastName, notifyChange)

    /** A contact from a premium lookup or the server's lookup contacts. */
    suspend fun addUserDefinedContactNumber(
        number: String, potentiallyIncorrectNumber: String?, firstName: String?, lastName: String?, spamOrigin: Origin?,
        premiumLookupId: String?, city: String?, cityId: String?, zip: String?, streetAddress: String?,
    ): Long = AddPremiumLookupContactContinuation(
        this, premiumLookupId ?: number, potentiallyIncorrectNumber, number, firstName ?: "", lastName ?: "",
        spamOrigin, city, cityId, zip, streetAddress,
    )()

    /**
     * An email the user (or the server) set a blocking state for. A stored user-defined record of
     * the email keeps its id; [isBlockRecord] false returns it untouched.
     */
    suspend fun addUserDefinedContactEmail(
        number: String, type: Type?, origin: Origin?, isBlockRecord: Boolean, blockingState: BlockingState,
        notes: String?, fullName: String?, firstName: String?, lastName: String?, notifyChange: Boolean,
    ): Long {
        val existing = contactEmailDao.getEmailRecord(number)?.emailRecord?.takeIf { it.contactId < 0 }
        if (!isBlockRecord && existing != null) return existing.contactId
        val contactId = existing?.contactId ?: contactAggregateDao.getMaxTimestamp().let { if (it != null && it <= 0) it - 1 else -1L }
        if (existing == null) {
            contactEmailDao.insertEmails(ContactEmailRecord(contactId = contactId, email = number, userDefined = true))
        }
        contactsDao.insertOrUpdateContactDetail(
            ContactDetailRecord(contactId, origin, type, null, notes, isUserDefined = true, blockingState = blockingState)
        )
        contactAggregateDao.upsertContact(
            ContactAggregateRecord(contactId, null, null, System.currentTimeMillis(), null, fullName ?: number, firstName, lastName,
                null, NameNormalizer.normalizeName(firstName, lastName), null, null, null, null)
        )
        return contactId
    }

    /**
     * Before the phone's contacts [contactIds] are removed, the numbers with a blocking state of
     * those the phone no longer has are kept as user-defined contacts, so the state returns when
     * the contact comes back. One the phone still has is only read again: it comes back at once
     * under its id, whose blocking state stays stored, and a kept number would be a second contact.
     */
    suspend fun linkContacts(contactIds: Set<Long>, contacts: List<ContactWithDetail>) {
        val onPhone = CallLogReader.getAllContactIds(context)
        contacts.filter { it.contactRecord.contactId in contactIds && it.contactRecord.contactId !in onPhone && !it.contactRecord.userDefined }.forEach {
            val detail = it.contactDetail ?: return@forEach
            val number = it.contactRecord.phoneNumber ?: return@forEach
            insertBlockedRecord(number, detail.type, detail.origin, false, detail.blockingState,
                detail.additionalInfo, null, it.contactRecord.displayName, null, false)
        }
    }
}
