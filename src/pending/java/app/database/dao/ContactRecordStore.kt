package app.database.dao

import app.contact.filter.ContactWithDetail
import app.contact.filter.ServerContactUidToContactId
import com.privatia.shield.core.data.database.model.ContactDetailRecord
import com.privatia.shield.core.data.database.model.ContactEmailRecord
import com.privatia.shield.core.data.database.model.ContactRecord
import logging.AppLogger
import stml.shield.stmlsmscommon.data.model.BlockingState
import stml.shield.stmlsmscommon.data.model.Origin
import stml.shield.stmlsmscommon.data.model.Type

interface ContactRecordStore {

    suspend fun getContactsWithDetailsByIds(ids: Set<Long>): List<ContactWithDetail>

    fun observeContactsSearch(
        name: String,
        severity: String,
        state: String,
        origin: String,
    ): zq.y0_2<*>

    suspend fun insertContacts(
        contacts: ArrayList<ContactRecord>,
    )

    fun queryContacts(query: d3.a_2): ArrayList<ContactRecord>

    suspend fun setContactBlockingStateById(
        id: Long,
        state: BlockingState,
    ): Int?

    suspend fun upsertContactEmail(id: Long?, contactId: Long?, email: String, name: String?)

    fun observeAllContacts(): zq.y0_2<*>

    fun observeContactsForIds(firstContactId: Long, ids: ArrayList<Long>): zq.y0_2<*>

    suspend fun updateContacts(contacts: ArrayList<ContactRecord>)

    suspend fun upsertContactRecords(contacts: Array<ContactRecord>)

    suspend fun deleteContactRecords(contacts: ArrayList<ContactRecord>)

    /**
     * Writes the detail of the contact [id]. An existing detail keeps its severity and blocking state;
     * a new one starts with [BlockingState.NOT_SET].
     */
    suspend fun insertContactWithOrigin(
        id: Long, type: Type?, origin: Origin?, name: String?, premiumLookup: Boolean, userDefined: Boolean) {
        // This default body needs the store to be a ContactRecordStoreImpl; any other
        // implementation throws ClassCastException here. The same applies to the other defaults
        // that cast this.
        val detail = (this as ContactRecordStoreImpl).getContactById(id)
        // An existing detail supplies the severity and blocking state, while the remaining fields
        // come from the arguments.
        val updatedRecord = detail?.let {
            ContactDetailRecord(ipOrHostname = id,
                origin = origin,
                userDefined = userDefined,
                name = name,
                premiumLookup = premiumLookup,
                type = type,
                severity = it.severity,
                blockingState = it.blockingState)
        } ?: run {
            ContactDetailRecord(ipOrHostname = id,
                origin = origin,
                premiumLookup = premiumLookup,
                name = name,
                type = type,
                severity = null,
                blockingState = BlockingState.NOT_SET)
        }

        insertContactDetail(updatedRecord)
    }

    fun findContactsByQuery(query: String?): ArrayList<ContactRecord>

    fun observeContactsQuery(query: d3.a_2): zq.y0_2<*>

    fun hasContacts(ids: Set<Long>, contacts: ArrayList<ContactRecord>): Boolean

    suspend fun insertContactEmails(emails: ArrayList<ContactEmailRecord>)

    /**
     * @return The number of rows whose blocking state was set.
     */
    suspend fun setContactBlockingState(
        id: Long,
        state: BlockingState,
    ): Int

    fun getContactCount(id: Long): Int

    suspend fun clearContactDetails()

    suspend fun removeById(id: Long)

    suspend fun setBlockingStateByNumbers(numbers: ArrayList<String>, number: String): List<ContactRecord>

    fun findContactsByNumbers(numbers: List<String>): ArrayList<ContactRecord>

    fun updateContactName(contactId: Long, newName: String)

    fun getAllContacts(): ArrayList<ContactRecord>

    fun findContactsByName(name: String): ArrayList<ContactRecord>

    fun findContactsByNumber(number: String): ArrayList<ContactRecord>

    fun findContactsByIdSet(id: HashSet<Long>): ArrayList<ContactRecord>

    fun getContactByNumber(number: String): ContactWithDetail?

    fun updateContactEmail(contactId: Long, email: String, newEmail: String)

    suspend fun deleteContactsByIds(ids: Set<Long>)

    /**
     * Set the blocking state of the contacts found for [numbers] and [id].
     *
     * @return `true` if the blocking state was set, otherwise `false` if no contact was left after filtering.
     */
    suspend fun setBlockingStateByNumbersWithDetails(
        id: Long,
        numbers: ArrayList<String>,
        state: BlockingState,
        skipUserDefined: Boolean,
    ): Boolean {
        // User-defined contacts are removed first when skipUserDefined is set, and the premium
        // filter is applied afterwards.
        var contacts = (this as ContactRecordStoreImpl).getContactsByNumbersAndId(numbers, id)
        if (skipUserDefined) {
            contacts = contacts.filterNot { it.userDefined }
        }

        // A contact that is both user-defined and from a premium lookup is never changed, even
        // when skipUserDefined is false. For example, with A (user-defined, premium), B
        // (user-defined) and C, skipping gives only C and not skipping gives B and C.
        val filteredContacts = contacts.filterNot { it.userDefined && it.premiumLookup }

        AppLogger.logger.debug("Set blocking state by number. number: $numbers")
        if (filteredContacts.isEmpty()) {
            return false
        }

        // The state is written per contact id found, not per number passed in.
        updateOrInsertContactBlockingState(filteredContacts.map { it.contactId }, state)
        return true
    }

    suspend fun deleteAllContacts()

    /**
     * Set the blocking state of the contacts with the contact [id]. If none is found, the state is stored for [id] itself.
     *
     * @return `true` if the blocking state was set, otherwise `false` if no contact was left after filtering.
     */
    suspend fun setContactBlockingStateById(id: Long, state: BlockingState, skipUserDefined: Boolean): Boolean {
        val contacts = (this as ContactRecordStoreImpl).getContactsById(id)
        // With no contact for this id, the state is stored under the id itself and true is
        // returned without applying either filter.
        if (contacts.isEmpty()) {
            updateOrInsertContactBlockingState(listOf(id), state)
            return true
        }

        var filteredContacts = contacts.filterNot { it.userDefined && skipUserDefined }
        // The premium filter runs after the skip filter, so a user-defined premium contact is
        // dropped either way.
        filteredContacts = filteredContacts.filterNot { it.userDefined && it.premiumLookup }

        AppLogger.logger.debug("Set blocking state by contact id: $id")
        // False is returned only when contacts existed but every one was filtered out.
        if (filteredContacts.isEmpty()) {
            return false
        }

        updateOrInsertContactBlockingState(filteredContacts.map { it.contactId }, state)
        return true
    }

    /**
     * Set the blocking state of the contacts found for [numbers].
     *
     * @return `true` if the blocking state was set, otherwise `false` if no contact was left after filtering.
     */
    suspend fun setBlockingStateByNumberList(
        number: String,
        numbers: ArrayList<String>,
        state: BlockingState,
        skipUserDefined: Boolean,
    ): Boolean {
        var contacts = setBlockingStateByNumbers(numbers, number)
        if (skipUserDefined) {
            contacts = contacts.filterNot { it.userDefined }
        }

        val filteredContacts = contacts.filterNot { it.userDefined && it.premiumLookup }

        AppLogger.logger.debug("Set blocking state by numbers. $numbers")
        if (filteredContacts.isEmpty()) {
            return false
        }

        updateOrInsertContactBlockingState(filteredContacts.map { it.contactId }, state)
        return true
    }

    fun insertContactDetails(vararg serverUidToContact: ServerContactUidToContactId)

    suspend fun insertContactRecordsWithDetails(contactsWithDetails: Array<ContactWithDetail>) {
        // Each contact record is upserted before its detail, one contact at a time. A contact
        // whose detail is null gets only its record written.
        contactsWithDetails.forEach { contact ->
            upsertContactRecords(arrayOf(contact.contactRecord))

            val contactDetail = contact.contactDetail

            insertContactDetail(contactDetail)
        }
    }

    suspend fun deleteContactDetails(details: ArrayList<ContactDetailRecord>)

    suspend fun updateContactEmailRecord(contactRecords: String?, userDefinedId: Long?)

    suspend fun findContactIdsByNumbers(ips: HashSet<String>): List<Long>

    fun getEmailsByEmail(email: String): ArrayList<ContactEmailRecord>

    /**
     * Set the blocking state of the contacts found for [email] and [contactId]. If none is found, this falls back to
     * [setContactBlockingStateById].
     *
     * @return `true` if the blocking state was set, otherwise `false`.
     */
    suspend fun setBlockingStateByEmail(
        contactId: Long,
        state: BlockingState,
        skipUserDefined: Boolean,
        email: String,
    ): Boolean {
        var contacts: List<ContactEmailRecord> =
            (this as ContactRecordStoreImpl).getEmailsByEmailOrContactId(contactId, email)
        // Only rows whose userDefined equals false are kept. The premium lookup filter is not
        // applied on this path.
        if (skipUserDefined) {
            contacts = contacts.filter { it.userDefined == false }
        }

        AppLogger.logger.debug("Set blocking state by email. email: $email")
        // This also falls back when rows were found but all were removed by the skip filter. The
        // fallback's own result, including false, is returned.
        if (contacts.isEmpty()) {
            return setContactBlockingStateById(contactId, state, skipUserDefined)
        }

        updateOrInsertContactBlockingState(contacts.map { it.contactId }, state)
        return true
    }

    /**
     * @return The inserted row id.
     */
    suspend fun insertContactDetailRecord(contactDetail: ContactDetailRecord): Long

    suspend fun insertContactDetail(contactDetail: ContactDetailRecord?) {
        // A null detail writes nothing and logs nothing.
        contactDetail?.let {
            val contactDetailRecord = insertContactDetailRecord(contactDetail)
            AppLogger.logger.info("CDDEBUG. $contactDetailRecord: $contactDetail")
        }
    }

    suspend fun insertContactDetailAndGetId(contactDetail: ContactDetailRecord): Long

    suspend fun deleteContact(id: Long)

    fun deleteContactDetailsById(id: Long)

    /**
     * Sets [state] for every id in [ids]; ids without a detail row get a new detail holding only the state.
     */
    suspend fun updateOrInsertContactBlockingState(
        ids: List<Long>,
        state: BlockingState,
    ) {
        (pn.a0_2.z(ids) as Iterable<Long>).forEach {
            // A result of 0 means no detail row holds this id, so a detail is inserted instead.
            // Updating first keeps an id that already has a row from gaining a second one.
            val updateContactBlockingState = setContactBlockingState(it, state)
            if (updateContactBlockingState == 0) {
                insertContactDetail(
                    ContactDetailRecord(
                        ipOrHostname = it,
                        origin = null,
                        type = null,
                        blockingState = state,
                        severity = null,
                        name = null,
                    ))
            }
        }
    }
}
