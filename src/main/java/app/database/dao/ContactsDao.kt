package app.database.dao

import androidx.sqlite.db.SupportSQLiteQuery
import app.contact.filter.ContactRecordWithAggregateContact as ContactWithAggregate
import app.contact.filter.ContactWithDetail
import app.contact.filter.ServerContactUidToContactId as ServerContactUid
import com.privatia.shield.core.data.database.model.ContactDetailRecord
import com.privatia.shield.core.data.database.model.ContactEmailRecord
import com.privatia.shield.core.data.database.model.ContactGrouped
import com.privatia.shield.core.data.database.model.ContactRecord
import kotlinx.coroutines.flow.Flow
import stml.shield.stmlsmscommon.data.model.BlockingState
import stml.shield.stmlsmscommon.data.model.Origin
import stml.shield.stmlsmscommon.data.model.Type

/**
 * The contacts DAO of StmlDatabase, written from its implementation ContactDaoImpl. The members
 * with bodies are the ones ContactDaoImpl reaches through super.
 */
interface ContactsDao {
    suspend fun getContactsByIds(ids: Set<Long?>): List<ContactWithDetail>

    fun observeContactsByNumber(number: String?, secondNumber: String?, thirdNumber: String?, idMatcher: String?): Flow<List<ContactWithDetail>>

    suspend fun getNamesByNumbers(numbers: ArrayList<String?>): List<String?>

    fun getContactsWithAggregate(rawQuery: SupportSQLiteQuery): ArrayList<ContactWithAggregate>

    suspend fun updateBlockingState(contactId: Long, state: BlockingState): Int

    suspend fun updateContactFields(firstId: Long?, secondId: Long?, firstValue: String?, secondValue: String?)

    fun observeHasContacts(): Flow<Boolean>

    fun observeContactsByIdOrNumbers(contactId: Long, numbers: ArrayList<String?>): Flow<List<ContactWithDetail>>

    suspend fun getContactsByPhoneNumbers(numbers: ArrayList<String?>): List<ContactRecord>

    suspend fun insertContacts(records: Array<ContactRecord>)

    suspend fun getContactsByNormalizedNumbers(numbers: ArrayList<String?>): List<ContactRecord>

    fun getContactsByPremiumLookupId(premiumLookupId: String?): ArrayList<ContactWithDetail>

    fun observeGroupedContacts(rawQuery: SupportSQLiteQuery): Flow<List<ContactGrouped>>

    fun existsOtherContactWithNumbers(excludedContactIds: Set<Long?>, numbers: ArrayList<String?>): Boolean

    suspend fun getContactsWithDetailByNumbers(numbers: ArrayList<String?>): List<ContactWithDetail>

    suspend fun updateDetailBlockingState(contactId: Long, state: BlockingState): Int

    fun deleteContactDetail(contactId: Long): Int

    suspend fun getUserDefinedContacts(): List<ContactWithDetail>

    suspend fun getContactAggregate(contactId: Long): ContactGrouped?

    suspend fun getContactsByIdMatcherOrNumbers(numbers: ArrayList<String?>, idMatcher: String?): List<ContactWithDetail>

    fun getContactsByNames(names: List<String?>): ArrayList<ContactRecord>

    fun updateContactName(contactId: Long, name: String?)

    fun getBlockedContacts(): ArrayList<ContactWithDetail>

    fun searchContactsByName(namePrefix: String?): ArrayList<ContactRecord>

    fun getBlockingStatesByEmail(email: String?): ArrayList<BlockingState>

    fun getNonPremiumAggregateIdsByNumbers(numbers: HashSet<String?>): ArrayList<Long?>

    fun getUserDefinedContactByNumber(number: String?): ContactWithDetail?

    fun updateCallerInfo(contactId: Long, callerName: String, additionalInfo: String)

    suspend fun deleteContactsByIds(ids: Set<Long?>)

    suspend fun getContactAggregatesWithDetails(): List<ContactGrouped>

    fun insertServerContactUids(vararg uids: ServerContactUid)

    suspend fun getNonUserDefinedContactsByNumbers(numbers: ArrayList<String?>): List<ContactRecord>

    suspend fun updateContactField(value: String?, id: Long?)

    suspend fun getPremiumAggregateIdsByNumbers(numbers: HashSet<String?>): List<Long?>

    fun getContactsGroupedByEmail(email: String?): ArrayList<ContactGrouped>

    suspend fun updateContactDetail(record: ContactDetailRecord)

    suspend fun insertContactDetail(record: ContactDetailRecord): Long

    suspend fun getNumbersForContact(contactId: Long): List<String?>

    fun deleteByContactId(contactId: Long)

    /** An existing detail keeps its severity and blocking state; a new one starts NOT_SET. */
    suspend fun upsertContactDetail(contactId: Long, type: Type?, origin: Origin?, additionalInfo: String?, isPremiumLookup: Boolean, isUserDefined: Boolean) {
        val old = getContactsByIds(setOf(contactId)).firstOrNull()?.contactDetail
        insertOrUpdateContactDetail(
            ContactDetailRecord(contactId, origin, type, old?.severity, additionalInfo, isPremiumLookup, isUserDefined, old?.blockingState ?: BlockingState.NOT_SET)
        )
    }

    suspend fun getContactsByContactId(contactId: Long): List<ContactRecord>

    /** Replaces [oldNumber] among the contact's numbers with [newNumber]. */
    suspend fun updatePhoneNumber(contactId: Long, oldNumber: String, newNumber: String) {
        getContactsByContactId(contactId).filter { it.phoneNumber == oldNumber }
            .forEach { updateContactFields(it.rowId, it.userDefinedId, newNumber, newNumber) }
    }

    suspend fun insertOrUpdateContactDetail(record: ContactDetailRecord) {
        insertContactDetail(record)
    }

    /**
     * Sets the state of the contacts found for [numbers] or [contactId]; with [flag], user-defined ones are skipped.
     * These setters answer whether any contact took the state.
     */
    suspend fun updateBlockingStateForNumbers(contactId: Long, numbers: ArrayList<String>, state: BlockingState, flag: Boolean): Boolean {
        val contacts = getContactsByIdMatcherOrNumbers(ArrayList<String?>(numbers), null).map { it.contactRecord }
        return storeBlockingState(contacts, state, flag, contactId)
    }

    /** Sets the state of the contact [contactId]; with [flag], user-defined contacts are skipped. */
    suspend fun setContactBlockingState(contactId: Long, state: BlockingState, flag: Boolean): Boolean =
        storeBlockingState(emptyList(), state, flag, contactId)

    /** Sets the state of the contacts whose idMatcher is [number] or whose number is in [numbers]. */
    suspend fun setBlockingStateForNumber(number: String, numbers: ArrayList<String>, state: BlockingState, flag: Boolean): Boolean =
        storeBlockingState(getContactsByIdMatcherOrNumbers(ArrayList<String?>(numbers), number).map { it.contactRecord }, state, flag, null)

    /** Each record is written before its detail; a null detail writes only the record. */
    suspend fun insertContactsWithDetails(records: Array<ContactWithDetail>) {
        records.forEach { contact ->
            insertContacts(arrayOf(contact.contactRecord))
            contact.contactDetail?.let { insertOrUpdateContactDetail(it) }
        }
    }

    suspend fun updateBlockingStateWithName(contactId: Long, name: String?, state: BlockingState) {
        updateContactName(contactId, name)
        storeBlockingState(emptyList(), state, false, contactId)
    }

    fun getEmailRecords(contactId: Long, email: String?): ArrayList<ContactEmailRecord>

    suspend fun updateContactDetail(contactId: Long, displayName: String, additionalInfo: String) =
        updateCallerInfo(contactId, displayName, additionalInfo)

    // The names the compiler-made continuations and R8 lambdas of this interface call
    // (ContactsDao$DefaultImpls), over the members above.
    suspend fun insertOrUpdateContactDetail(contactId: Long, type: Type?, origin: Origin?, additionalInfo: String?, isPremiumLookup: Boolean, isUserDefined: Boolean) =
        upsertContactDetail(contactId, type, origin, additionalInfo, isPremiumLookup, isUserDefined)

    suspend fun insertContactRecordsWithDetails(records: Array<ContactWithDetail>) = insertContactsWithDetails(records)

    suspend fun setBlockingStateByContactId(contactId: Long, state: BlockingState, flag: Boolean): Boolean =
        setContactBlockingState(contactId, state, flag)

    suspend fun setBlockingStateByNumberList(contactId: Long, numbers: ArrayList<String>, state: BlockingState, flag: Boolean): Boolean =
        updateBlockingStateForNumbers(contactId, numbers, state, flag)

    suspend fun setBlockingStateByNumbersWithDetails(number: String, numbers: ArrayList<String>, state: BlockingState, flag: Boolean): Boolean =
        setBlockingStateForNumber(number, numbers, state, flag)

    /**
     * Sets the state of the contacts holding [email] (or [contactId]); with [flag], only rows not
     * user-defined count. With none left, the state goes to [contactId] alone.
     */
    suspend fun setBlockingStateByEmail(contactId: Long, state: BlockingState, flag: Boolean, email: String?): Boolean {
        val ids = getEmailRecords(contactId, email).filter { !flag || it.userDefined == false }.map { it.contactId }.distinct()
        if (ids.isEmpty()) return setContactBlockingState(contactId, state, flag)
        ids.forEach { setContactBlockingState(it, state, false) }
        return true
    }

    /**
     * A contact both user-defined and from a premium lookup is never changed. Ids without a
     * detail row get a detail holding only the state.
     */
    private suspend fun storeBlockingState(contacts: List<ContactRecord>, state: BlockingState, skipUserDefined: Boolean, contactId: Long?): Boolean {
        val ids = contacts
            .filterNot { skipUserDefined && it.userDefined }
            .filterNot { it.userDefined && it.premiumLookup }
            .map { it.contactId }
            .toMutableSet()
        // Long.MIN_VALUE is a call row's "no contact"
        if (contactId != null && contactId != Long.MIN_VALUE && contacts.none { it.contactId == contactId }) ids.add(contactId)
        ids.forEach {
            if (updateBlockingState(it, state) == 0) {
                insertContactDetail(ContactDetailRecord(it, null, null, null, null, blockingState = state))
            }
        }
        return ids.isNotEmpty()
    }
}
