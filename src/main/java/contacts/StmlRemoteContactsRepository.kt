/*
 * Synchronizes local contacts with the remote contacts service through StmlApi. It pushes local
 * contact aggregates as ApiContactRecord objects, either in bulk or one at a time with a call, SMS
 * or email report attached. It pulls remote records and routes each one into local storage by
 * kind. It also merges premium lookup results into a matching existing contact or a newly created
 * one. Every successful exchange ends by linking the server id to the local contact id through
 * insertServerContactUids, which the push paths later read back as serverContactRelation.
 */
package contacts

import android.content.Context
import android.provider.ContactsContract

import app.integration.AccountSetup

import apierror.ApiErrorWrapper

import repository.AuthRepository
import repository.ContactRepository

import com.privatia.shield.core.data.api.StmlApi
import com.privatia.shield.core.data.api.model.ApiContactRecord
import com.privatia.shield.core.data.api.model.ApiContactRecordCallPayload
import com.privatia.shield.core.data.api.model.ApiContactRecordPayload
import com.privatia.shield.core.data.api.model.ApiContactRecordSmsPayload
import com.privatia.shield.core.data.api.model.ApiLookupDetail
import com.privatia.shield.core.data.api.model.ApiReport
import com.privatia.shield.core.data.api.model.BlockingType
import com.privatia.shield.core.data.database.model.ContactDetailRecord
import com.privatia.shield.core.data.database.model.ContactGrouped
import com.privatia.shield.core.domain.model.EmailPayload
import com.privatia.shield.core.domain.model.SmsPayload
import com.privatia.shield.core.service.ContactsSyncWork

import app.database.dao.BlockingRecordDao
import app.database.dao.ContactDetailDao
import app.database.dao.ContactsDao

import repository.EmailPayloadProcessor

import logging.AppLogger

import com.google.i18n.phonenumbers.PhoneNumberUtil

import data.calllog.CallLogPatterns

import repository.ContactPopulator
import datasource.RemoteContactsRepository

import stml.shield.stmlsmscommon.data.model.BlockingState
import stml.shield.stmlsmscommon.data.model.Origin

import app.contact.filter.ServerContactUidToContactId

import java.util.UUID

/**
 * The constructor takes the DAOs, the API and its error wrapper, the repositories that create or
 * edit local contacts, and the Android context used for ContentResolver batches and sync.
 */
class StmlRemoteContactsRepository(
    private val context: Context,
    private val contactsDao: ContactsDao,
    private val contactAggregateDao: BlockingRecordDao,
    private val stmlApi: StmlApi,
    private val apiErrorWrapper: ApiErrorWrapper,
    private val contactPopulator: ContactPopulator,
    private val emailRepository: EmailPayloadProcessor,
    private val userDefinedContactsRepository: StmlUserDefinedContactsRepository,
    private val loginRepository: AuthRepository,
    private val systemContactsRepository: ContactOperationsImpl,
    private val contactDetailDao: ContactDetailDao,
    private val accountHelper: AccountSetup,
) : RemoteContactsRepository {

    companion object {
        /**
         * Prefix for every generated androidUid that is not taken directly from lookupKey.
         */
        private const val SYNC_CONTACT_NAME = "SHIELD_CONTACT_"

        /**
         * Picks the androidUid sent to the server. A non-null lookupKey is used as is. Otherwise
         * the prefix is joined with, in order: a non-blank premiumLookupKey, the first email, a
         * random UUID when there are no phone records, or the first phone number. For example,
         * with a null lookupKey, a blank premiumLookupKey, no emails and one phone "+123", the
         * result is "SHIELD_CONTACT_+123". The UUID branch gives a different value on every call.
         */
        fun ContactGrouped.buildSyncContactName(): String {
            return lookupKey ?: when {
                premiumLookupKey.isNullOrBlank().not() -> SYNC_CONTACT_NAME + premiumLookupKey
                emailRecord.any() -> SYNC_CONTACT_NAME + emailRecord.firstOrNull()?.email
                contactRecord.isEmpty() -> SYNC_CONTACT_NAME + UUID.randomUUID()
                else -> SYNC_CONTACT_NAME + contactRecord.firstOrNull(
                )?.phoneNumber
            }
        }
    }

    /**
     * Pushes every local aggregate to the server. distinctBy keeps only the first row per
     * contactId, so a contact that appears in several joined rows is uploaded once.
     */
    override suspend fun clearAllRecords() {
        val contactsGrouped = contactsDao.getContactAggregatesWithDetails().distinctBy { it.contactId }
        AppLogger.info("UpdateRemoteContacts. Contacts to sync: ${contactsGrouped.count()}")
        updateRemoteContactsBatch(contactsGrouped)
    }

    /**
     * Sends one contact with a report payload describing the call, SMS or email that triggered it,
     * then stores the returned server id.
     */
    override suspend fun updatePayload(
        contactId: Long,
        phone: String?,
        isCallReport: Boolean?,
        smsPayload: SmsPayload?,
        emailPayload: EmailPayload?,
    ) {
        // Returns silently when the contact is missing, either here or after the filter database
        // info is populated below.
        val contact = contactsDao.getContactAggregate(contactId)
        if (contact == null) {
            AppLogger.info("ReportBlacklistingOrWhitelistingWork. contact not found: $contactId")
            return
        }
        val contactsGrouped = contactPopulator.populateContactsWithFilterDbInfo(listOf(contact)).firstOrNull()
        if (contactsGrouped == null) {
            AppLogger.info("ReportBlacklistingOrWhitelistingWork. contact not found: $contactId")
            return
        }
        // A true isCallReport wins, then a non-null SMS payload, then a non-null email payload.
        // For example, isCallReport = false, smsPayload = null and an email payload present gives
        // EMAIL. Because the fallback is CALL, a category is always passed to getReportPayload
        // from here.
        val category = when {
            isCallReport == true -> ApiReport.RecordCategory.CALL
            smsPayload != null -> ApiReport.RecordCategory.SMS
            emailPayload != null -> ApiReport.RecordCategory.EMAIL
            else -> ApiReport.RecordCategory.CALL
        }
        val reportPayload = getReportPayload(
            category,
            phone, contactsGrouped, smsPayload, emailPayload
        )
        AppLogger.info("ReportBlacklistingOrWhitelistingWork. $reportPayload")
        // Holds a name, not a number. A blank or null firstName falls back to displayName, so
        // firstName "" with displayName "Acme" sends "Acme".
        var phoneNumber = contactsGrouped.getAggregateInfo().firstName?.ifBlank { null }
            ?: contactsGrouped.getAggregateInfo().displayName
        apiErrorWrapper.makeCall(false) {
            // The id is null until a server relation exists. The blocking state maps to BLACK_LIST
            // or WHITE_LIST, and every other state, including null, maps to OTHER.
            val apiContactRecord = ApiContactRecord(
                id = contactsGrouped.serverContactRelation?.serverUid,
                firstName = phoneNumber,
                lastName = contactsGrouped.getAggregateInfo().lastName,
                spamNotes = contactsGrouped.detailRecord?.additionalInfo,
                phones = contactsGrouped.contactRecord.mapNotNull { it.phoneNumber }.distinct(),
                emails = contactsGrouped.emailRecord.map { it.email }.distinct(),
                androidUid = contactsGrouped.buildSyncContactName(),
                iosUid = null, recordCategory = null, deprecated = null,
                type = when (contactsGrouped.detailRecord?.blockingState) {
                    BlockingState.BLACKLISTED -> BlockingType.BLACK_LIST
                    BlockingState.WHITELISTED -> BlockingType.WHITE_LIST
                    else -> BlockingType.OTHER
                },
                spamType = contactsGrouped.detailRecord?.type,
                spamOrigin = contactsGrouped.detailRecord?.origin,
                lookupId = contactsGrouped.premiumLookupKey,
                reportPayload = reportPayload,
                streetAddress = contactsGrouped.streetAddress,
                city = contactsGrouped.city,
                zip = contactsGrouped.zip
            )

            // The !! requires the response to carry an id; the link is stored under the caller's
            // contactId.
            val remoteContactsRecord = stmlApi.saveContacts(apiContactRecord).await()
            contactsDao.insertServerContactUids(
                ServerContactUidToContactId(
                    serverUid = remoteContactsRecord.id!!,
                    contactId = contactId
                )
            )
        }
    }

    /**
     * Re-uploads a single contact through the same batch path as the full push. It does nothing
     * when the aggregate is not found.
     */
    override suspend fun deleteRecordById(contactId: Long) {
        val contactsGrouped = contactsDao.getContactAggregate(contactId) ?: return
        updateRemoteContactsBatch(listOf(contactsGrouped))
        AppLogger.info("Remote contact: ${contactsGrouped.contactId} has been updated.")
    }

    /**
     * Builds the nested payload for the chosen category. Exactly one of the call, SMS or email
     * sub-payloads is set.
     */
    private suspend fun getReportPayload(
        category: ApiReport.RecordCategory?,
        phone: String?,
        contactGrouped: ContactGrouped,
        smsPayload: SmsPayload?,
        emailPayload: EmailPayload?,
    ): ApiContactRecordPayload? {
        return when (category) {

            ApiReport.RecordCategory.CALL -> {
                // A null phone is sent as an empty string.
                ApiContactRecordPayload(
                    recordCategory = category, callPayload = ApiContactRecordCallPayload(phone = phone ?: ""), smsPayload = null, emailPayload = null
                )
            }
            ApiReport.RecordCategory.SMS -> {
                ApiContactRecordPayload(
                    recordCategory = category, callPayload = null, emailPayload = null, smsPayload = ApiContactRecordSmsPayload(
                        phone = smsPayload?.phone?.ifBlank { phone } ?: phone ?: "",
                        sender = contactGrouped.aggregateName ?: "",
                        message = smsPayload?.content ?: ""
                    )
                )
            }
            ApiReport.RecordCategory.EMAIL -> {
                ApiContactRecordPayload(
                    recordCategory = category, callPayload = null, smsPayload = null,
                    emailPayload = emailRepository.getFullEmailPayload(emailPayload!!)
                        ?.toApiContactRecordEmailPayload()
                )
            }
            // Only a null category yields no payload at all.
            null -> null
        }
    }

    /**
     * Recreates a premium lookup contact locally. All phones are joined with ", ", so ["1", "2"]
     * becomes "1, 2". The new local id is linked to the server id.
     */
    private suspend fun handleRemotePremiumLookupContact(apiContactRecord: ApiContactRecord) {
        AppLogger.info("PullContactsFromRemote. Insert premium lookupContact: $apiContactRecord")
        val contactId = userDefinedContactsRepository.addUserDefinedContactNumber(
            number = apiContactRecord.phones.joinToString(),
            potentiallyIncorrectNumber = null,
            firstName = apiContactRecord.firstName,
            lastName = apiContactRecord.lastName,
            spamOrigin = apiContactRecord.spamOrigin,
            premiumLookupId = apiContactRecord.lookupId,
            city = apiContactRecord.city,
            cityId = null,
            zip = apiContactRecord.zip,
            streetAddress = apiContactRecord.streetAddress
        )
        contactsDao.insertServerContactUids(
            ServerContactUidToContactId(
                serverUid = apiContactRecord.id!!,
                contactId = contactId
            )
        )
    }

    /**
     * Pulls all remote contacts and imports those that have an androidUid; records without one are
     * skipped. The checks run in a fixed order: the premium lookup check comes before the
     * user-defined check, so a record matching both is handled as premium lookup. Anything else is
     * treated as a system contact.
     */
    override suspend fun deleteAllRecords() {
        val contacts = apiErrorWrapper.makeCall(false) { stmlApi.getContacts() }
        contacts.asSequence().filter { apiContactRecord -> apiContactRecord.androidUid != null }.forEach { contactRecord ->
            when {
                contactRecord.isPremiumLookupContact -> handleRemotePremiumLookupContact(
                    contactRecord
                )
                contactRecord.isUserDefinedContact -> handleRemoteUserDefinedContact(contactRecord)
                else -> handleRemoteSystemContacts(contactRecord)
            }
        }

    }

    /**
     * Attaches remote spam and blocking details to an existing local contact found by its
     * androidUid. When no local contact matches, nothing is stored or linked.
     */
    private suspend fun handleRemoteSystemContacts(contactRecord: ApiContactRecord) {
        AppLogger.info("PullContactsFromRemote. Insert non-shield contact, contact: $contactRecord")
        contactAggregateDao.findContactByUri(contactRecord.androidUid!!)?.let { contactId ->
            val contactDetailRecord = ContactDetailRecord(
                contactId = contactId,
                origin = contactRecord.spamOrigin,
                type = contactRecord.spamType,
                severity = null,
                additionalInfo = contactRecord.spamNotes,
                blockingState = contactRecord.type?.toStmlBlockingState() ?: BlockingState.NOT_SET
            )
            // A missing remote type maps to BlockingState.NOT_SET in the record above.
            contactsDao.insertContactDetail(contactDetailRecord)

            contactsDao.insertServerContactUids(
                ServerContactUidToContactId(
                    serverUid = contactRecord.id!!,
                    contactId = contactId
                )
            )
        }
    }

    /**
     * Imports a user-defined contact. Phones take precedence over emails. A record with neither
     * returns before any server id is linked.
     */
    private suspend fun handleRemoteUserDefinedContact(contactRecord: ApiContactRecord) {
        val contactId = when {
            contactRecord.phones.isNotEmpty() -> {
                AppLogger.info("PullContactsFromRemote. Insert shield contact, phone: $contactRecord")
                // The label joins the non-null name parts and trims the result. For example,
                // firstName "Ann" with a null lastName gives "Ann", and two nulls give "".
                userDefinedContactsRepository.insertBlockedRecord(
                    phoneNumber = contactRecord.phones.joinToString(),
                    type = contactRecord.spamType,
                    origin = contactRecord.spamOrigin,
                    blocked = true,
                    blockingState = contactRecord.type?.toStmlBlockingState()
                        ?: BlockingState.NOT_SET,
                    displayName = contactRecord.spamNotes,
                    label =
                    listOfNotNull(contactRecord.firstName, contactRecord.lastName).joinToString(" ").trim(),
                    firstName = contactRecord.firstName,
                    lastName = contactRecord.lastName,
                    false,
                )
            }
            contactRecord.emails.isNotEmpty() -> {
                AppLogger.info("PullContactsFromRemote. Insert shield contact, email: $contactRecord")
                userDefinedContactsRepository
                    .addUserDefinedContactEmail(
                        number = contactRecord.emails.joinToString(),
                        type = contactRecord.spamType,
                        origin = contactRecord.spamOrigin,
                        isBlockRecord = true,
                        blockingState = contactRecord.type?.toStmlBlockingState()
                            ?: BlockingState.NOT_SET,
                        notes = contactRecord.spamNotes,
                        fullName =
                        listOfNotNull(contactRecord.firstName, contactRecord.lastName).joinToString(" ").trim(),
                        firstName = contactRecord.firstName,
                        lastName = contactRecord.lastName,
                        false,
                    )
            }
            else -> return
        }
        // Reached only from the phone or email branch, with the id that branch returned.
        contactsDao.insertServerContactUids(
            ServerContactUidToContactId(
                serverUid = contactRecord.id!!,
                contactId = contactId
            )
        )
    }

    /**
     * Runs a contact sync only when resolvePhoneInfo returns a value. shouldUpdateRemote is passed
     * as false.
     */
    private suspend fun startContactSync(contactRepository: ContactRepository) {
        ContactsSyncWork.resolvePhoneInfo(loginRepository)?.let { phoneInfo ->
            ContactsSyncWork.syncContacts(
                context = context,
                accountHelper = accountHelper,
                contactsRepository = contactRepository,
                phoneNumber = phoneInfo,
                shouldUpdateRemote = false
            )
        }
    }

    /**
     * Marks a contact's detail row as coming from premium lookup. Each DAO update returns the
     * number of rows changed, and zero means no detail row exists yet, so a full record is
     * inserted instead.
     */
    private suspend fun updateContactDetailWithRemoteLookupDetails(
        apiLookupResult: ApiLookupDetail,
        contactId: Long
    ) {
        // For company accounts we need to make sure that that origin is company
        if (apiLookupResult.company == "True") {
            // The company flag is compared against the exact string "True", so "true" or "TRUE"
            // does not match.
            val updateOrigin = contactDetailDao.updateOrigin(contactId, Origin.COMPANY)
            // With no row to update, a record with origin COMPANY and both flags set is inserted.
            if (updateOrigin == 0) {
                // we need to create new record
                contactsDao.insertOrUpdateContactDetail(
                    ContactDetailRecord(
                        contactId = contactId,
                        origin = Origin.COMPANY,
                        severity = null, additionalInfo = null, type = null,
                        isUserDefined = true,
                        isPremiumLookup = true
                    )
                )
                // Returning here skips updatePremiumLookup, because the inserted record already
                // has isPremiumLookup set. When updateOrigin does change a row, control falls
                // through to the premium lookup update below.
                return
            }
        }
        // mark that retrieved result from remote premium lookup service
        if (contactDetailDao.updatePremiumLookup(contactId) == 0) {
            // we need to create a new record
            contactsDao.insertOrUpdateContactDetail(
                ContactDetailRecord(
                    contactId = contactId,
                    origin = null, type = null, severity = null, additionalInfo = null,
                    isUserDefined = true,
                    isPremiumLookup = true
                )
            )
        }
    }

    /**
     * Finds contact and update it with remote info
     */
    private suspend fun updateExistingContactWithLookupInfo(
        apiLookupResult: ApiLookupDetail,
        contactId: Long,
        searchQuery: String?,
        contactRepository: ContactRepository,
    ): Long? {
        // first check if we already know that contact
        if (contactId != 0L && contactId != Long.MIN_VALUE) {
            // Ids 0 and Long.MIN_VALUE are treated as "no existing contact" by the if above. The
            // search query is only checked inside any, so a contact with no stored numbers never
            // matches, even when the query would.
            val contactDetail = contactsDao.getNumbersForContact(contactId)
            // Normalizes the looked-up number once so every stored detail is compared against the
            // same form.
            val phoneNumber = apiLookupResult.number?.let { CallLogPatterns.normalize(it) }
            // Any result of isNumberMatch other than NOT_A_NUMBER and NO_MATCH counts as a match. The
            // check passes if either a stored detail or the search query matches the looked-up
            // number.
            if (contactDetail.any { detail ->
                    val detailMatch = PhoneNumberUtil.getInstance().isNumberMatch(detail, phoneNumber)
                    (detailMatch != PhoneNumberUtil.MatchType.NOT_A_NUMBER && detailMatch != PhoneNumberUtil.MatchType.NO_MATCH) ||
                            PhoneNumberUtil.getInstance().isNumberMatch(searchQuery, phoneNumber).let { queryMatch ->
                                queryMatch != PhoneNumberUtil.MatchType.NOT_A_NUMBER && queryMatch != PhoneNumberUtil.MatchType.NO_MATCH
                            }
                }) {
                // Null name parts become empty strings before the rename operations are applied.
                val (firstName, surname) = apiLookupResult.displayNames
                // The operations built for the contact are applied through the ContentResolver to
                // the contacts provider authority.
                systemContactsRepository.newNameUpdateOperation(
                    contactId,
                    firstName ?: "",
                    surname ?: ""
                ).also { operations ->
                    context.contentResolver.applyBatch(
                        ContactsContract.AUTHORITY,
                        operations
                    )
                }
                // After the rename, the detail flags are updated, a sync is started, and the
                // existing id is returned so the caller skips creating a new contact.
                updateContactDetailWithRemoteLookupDetails(apiLookupResult, contactId)
                startContactSync(contactRepository)
                return contactId
            }
        }
        // Null tells saveLookupContact to create a new contact.
        return null
    }

    /**
     * Pushes a list of aggregates and records the returned server ids. saveContacts is called for
     * every contact before any result is awaited.
     */
    private suspend fun updateRemoteContactsBatch(contactsGrouped: List<ContactGrouped>) {
        val contacts = contactsGrouped.map { contactGrouped ->
            val remoteContact = ApiContactRecord(
                id = contactGrouped.serverContactRelation?.serverUid,
                firstName = contactGrouped.firstName,
                lastName = contactGrouped.lastName,
                spamNotes = contactGrouped.detailRecord?.additionalInfo,
                phones = contactGrouped.contactRecord.mapNotNull { it.phoneNumber }.distinct(),
                emails = contactGrouped.emailRecord.map { it.email }.distinct(),
                androidUid = contactGrouped.buildSyncContactName(),
                iosUid = null, recordCategory = null, deprecated = null, reportPayload = null,
                lookupId = contactGrouped.premiumLookupKey,
                streetAddress = contactGrouped.streetAddress,
                city = contactGrouped.city,
                zip = contactGrouped.zip,
                type = when (contactGrouped.detailRecord?.blockingState) {
                    BlockingState.BLACKLISTED -> BlockingType.BLACK_LIST
                    BlockingState.WHITELISTED -> BlockingType.WHITE_LIST
                    else -> BlockingType.OTHER
                },
                spamType = contactGrouped.detailRecord?.type,
                spamOrigin = contactGrouped.detailRecord?.origin
            )
            // Pairs each request with its local contactId so the returned server id can be linked
            // after the await.
            contactGrouped.contactId to remoteContact
        }.map { (contactId, contactRecord) -> contactId to stmlApi.saveContacts(contactRecord) }

        val serverUids = ArrayList<ServerContactUidToContactId>()
        // The index is used only for logging.
        contacts.forEachIndexed { index, (contactId, contact) ->
            apiErrorWrapper.makeCall(false) {
                AppLogger.info("UpdateRemoteContacts. Trying to sync contact: $index")
                // The try/catch sits inside makeCall, so a failed contact is logged and skipped
                // while the remaining contacts are still awaited.
                try {
                    val remoteContact = contact.await()
                    serverUids.add(
                        ServerContactUidToContactId(
                            serverUid = remoteContact.id!!,
                            contactId = contactId
                        )
                    )
                } catch (ex: Exception) {
                    AppLogger.error("Unable to send contact to server: $contactId", ex)
                }
            }
        }


        // All links are written in one call at the end. Contacts that failed have no entry, and an
        // empty list passes no arguments.
        contactsDao.insertServerContactUids(*serverUids.toTypedArray())
    }

    /**
     * Returns the local id for a lookup result. The lookup first tries to update an existing
     * matching contact; only when there is no match does it create a user-defined contact.
     */
    override suspend fun saveLookupContact(
        apiLookupResult: ApiLookupDetail,
        contactId: Long,
        searchQuery: String,
        useSearchQuery: Boolean,
        contactRepository: ContactRepository,
    ): Long {
        AppLogger.info(
            "saveLookupContact. contactId: $contactId, " +
                    "apiLookupResult: $apiLookupResult, " +
                    "searchQuery: $searchQuery"
        )
        // A non-null id from the existing-contact path is returned immediately.
        updateExistingContactWithLookupInfo(
            apiLookupResult = apiLookupResult,
            contactId = contactId,
            searchQuery = searchQuery,
            contactRepository = contactRepository
        )?.let { return it }

        // The same exact "True" comparison sets origin COMPANY; otherwise the origin is null.
        val origin = if (apiLookupResult.company == "True") {
            Origin.COMPANY
        } else {
            null
        }
        val (firstName, surname) = apiLookupResult.displayNames
        // The number is required to be non-null and is stored normalized. The raw search query is
        // passed as potentiallyIncorrectNumber only when useSearchQuery is true.
        return userDefinedContactsRepository.addUserDefinedContactNumber(
            number = CallLogPatterns.normalize(apiLookupResult.number!!),
            potentiallyIncorrectNumber = searchQuery.takeIf { useSearchQuery },
            firstName = firstName,
            lastName = surname,
            spamOrigin = origin,
            premiumLookupId = apiLookupResult.id,
            city = apiLookupResult.city,
            cityId = apiLookupResult.cityId,
            zip = apiLookupResult.zip,
            streetAddress = apiLookupResult.streetAddress
        )
    }
}
