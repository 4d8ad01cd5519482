/*
 * Keeps a Room-backed store of contacts in step with the phone's contacts and with user edits, and
 * builds the contact lists the screens observe. Reads build raw SQL strings and run them through
 * ContactsDao as Flows. The populator adds filter data to the rows, and the results are then
 * narrowed in memory by filter options and blocking state. Writes copy blocking details from
 * stored records that share any candidate format of a phone number, then rebuild the
 * contact-to-aggregate links through refreshContactLookupRelations. replaceContacts holds a Mutex
 * while it runs, and several other writes run inside Room transactions.
 */
package app.repository

import app.integration.AccountSetup
import android.content.Context
import android.database.DatabaseUtils
import android.os.Looper
import androidx.room.withTransaction
import androidx.sqlite.db.SimpleSQLiteQuery
import app.contact.filter.ContactAggregateRecord
import app.contact.filter.ContactIdPair
import app.contact.filter.ContactRecordWithAggregateContact
import app.contact.filter.ContactWithDetail
import app.contact.filter.EmailWithDetail
import app.database.dao.BlockingRecordDao
import app.database.dao.ContactEmailDao
import app.database.dao.ContactsDao
import app.domain.PhoneNumberFormatter
import app.mail.helpers.TelephonyUtils
import app.preferences.PreferenceStore
import blocking.BlockingSource
import calllog.CallLogReader
import calllog.SortAndFilteringOptions
import com.google.i18n.phonenumbers.PhoneNumberUtil
import com.google.i18n.phonenumbers.Phonenumber
import com.privatia.shield.core.data.api.model.ApiLookupDetail
import com.privatia.shield.core.data.database.StmlDatabase
import com.privatia.shield.core.data.database.model.ContactDetailRecord
import com.privatia.shield.core.data.database.model.ContactEmailRecord
import com.privatia.shield.core.data.database.model.ContactGrouped
import com.privatia.shield.core.data.database.model.ContactRecord
import com.privatia.shield.core.service.ContactsSyncWork
import contact.model.ContactSaveModel
import contacts.ContactOperationsImpl
import contacts.StmlContactPopulator
import contacts.StmlUserDefinedContactsRepository
import datasource.ContactOperationFactory
import repository.ContactPopulator
import datasource.RemoteContactsRepository
import datasource.UserDefinedContactsRepository
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.channels.BufferOverflow
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.buffer
import kotlinx.coroutines.flow.mapLatest
import kotlinx.coroutines.sync.Mutex
import logging.AppLogger
import data.calllog.CallLogPatterns as NumberPatterns
import repository.AuthRepository
import repository.ContactRepository
import stml.shield.stmlsmscommon.data.model.BlockingState
import stml.shield.stmlsmscommon.data.model.SortBy
import java.util.UUID
import android.content.ContentProviderOperation
import android.provider.ContactsContract
import com.privatia.shield.core.service.UpdateRemoteContactsWork
import logging.Logger

/**
 * Answers most ContactRepository calls itself and hands the remote, user-defined and
 * system-contact operation interfaces to the injected objects through Kotlin delegation. It also
 * keeps direct references to those objects for calls that are not part of the delegated
 * interfaces.
 */
class StmlContactsRepository(
        private val context: Context,
        val contactsDao: ContactsDao,
        private val preferences: PreferenceStore,
        val contactEmailDao: ContactEmailDao,
        val contactAggregateDao: BlockingRecordDao,
        private val telephonyUtils: TelephonyUtils,
        private val db: StmlDatabase,
        private val loginRepository: AuthRepository,
        private val accountHelper: AccountSetup,
        val formatNumber: PhoneNumberFormatter,
        private val remoteContactsRepository: RemoteContactsRepository,
        contactPopulator: StmlContactPopulator,
        val userDefinedContactsRepository: StmlUserDefinedContactsRepository,
        private val systemContactsRepository: ContactOperationsImpl
) : ContactRepository, RemoteContactsRepository by remoteContactsRepository,
        UserDefinedContactsRepository by userDefinedContactsRepository,
        ContactOperationFactory by systemContactsRepository {

    /**
     * Stored under the ContactPopulator interface type, but both observe methods cast it back to
     * StmlContactPopulator to reach populateWithFilterDbInfo. Passing any other implementation
     * would make that cast throw ClassCastException.
     */
    private val contactPopulator: ContactPopulator = contactPopulator

    /**
     * Held only by replaceContacts. A kotlinx Mutex is not reentrant, so nothing inside that
     * locked block may call replaceContacts again, or it would suspend forever.
     */
    private val mutex = Mutex()

    /**
     * Observes aggregate contacts, either one of them or all of them, ordered by the chosen sort.
     * Each emission is narrowed first by filter options and then by blocking state. Long.MIN_VALUE
     * as id means "no single contact".
     */
    override fun observeBlockedByType(
            filteringOptions: SortAndFilteringOptions?,
            id: Long,
            blockingState: BlockingState?,
            maybeBlocked: Boolean
    ): Flow<List<ContactGrouped>> {

        // With maybeBlocked false, id Long.MIN_VALUE shows only aggregates whose visibleContact is
        // 1. Any other id, for example 42, yields "WHERE CAR.id = '42' ". Because id is a Long,
        // only digits and a minus sign can reach the SQL.
        val filterSQL = when {
            !maybeBlocked -> when (id) {
                Long.MIN_VALUE -> "WHERE CAR.visibleContact = 1 "
                else -> "WHERE CAR.id = '$id' "
            }
            // With maybeBlocked true and no id, there is no WHERE at all, so hidden aggregates are
            // listed too.
            id == Long.MIN_VALUE -> " "
            else -> "WHERE CAR.id = '$id' "
        }

        // A null options object or a null sort falls back to A to Z. Name ties are ordered by
        // phone number, and the date sorts use lastUpdateTimestamp only.
        val sortingSQL = when (filteringOptions?.sort) {
            SortBy.A_Z -> " order by CAR.nameNormalized COLLATE NOCASE asc, CR.phoneNumber asc"
            SortBy.Z_A -> " order by CAR.nameNormalized COLLATE NOCASE desc, CR.phoneNumber desc"
            SortBy.NEWEST_FIRST -> " order by CAR.lastUpdateTimestamp desc"
            SortBy.OLDEST_FIRST -> " order by CAR.lastUpdateTimestamp asc"
            else -> " order by CAR.nameNormalized COLLATE NOCASE asc, CR.phoneNumber asc"
        }
        AppLogger.logger.info("Options for contacts: $filterSQL, $sortingSQL")

        // The left outer join keeps aggregates that have no phone records. GROUP BY CAR.id folds
        // the joined rows back to one row per aggregate, and trim removes the leading whitespace
        // of the space-only filter.
        val sqlQuery = ("SELECT CAR.id as contactId, \n" +
                "                      CAR.displayName as aggregateName, \n" +
                "                      CAR.firstName as firstName, \n" +
                "                      CAR.lastName as lastName, \n" +
                "                      CAR.premiumLookupKey as premiumLookupKey, \n" +
                "                      CAR.lookupKey as lookupKey, \n" +
                "                      CAR.city as city, \n" +
                "                      CAR.cityId as cityId, \n" +
                "                      CAR.streetAddress as streetAddress, \n" +
                "                      CAR.zip as zip \n" +
                "               FROM CONTACTAGGREGATERECORD CAR \n" +
                "                    left outer join CONTACT_RECORD CR \n" +
                "                        on CAR.id = CR.contactId \n" +
                "               " + filterSQL + "\n" +
                "               GROUP BY CAR.id \n" +
                "               " + sortingSQL).trim()
        val sql = SimpleSQLiteQuery(sqlQuery)
        // A buffer of one that drops the oldest value lets a slow collector skip straight to the
        // newest table state instead of working through a backlog.
        val observeContactsQuery = contactsDao.observeGroupedContacts(sql)
                .buffer(1, BufferOverflow.DROP_OLDEST)
        // mapLatest cancels filtering of an older list as soon as a newer one arrives. The filters
        // refuse the main thread, so the Flow must be collected off it.
        return (contactPopulator as StmlContactPopulator).populateWithFilterDbInfo(observeContactsQuery)
                .mapLatest { filterByBlockingState(filterByOptions(it, filteringOptions), blockingState) }
    }

    /**
     * For each email record, looks up whether the address is already stored for any of ids. If it
     * is not, the address is added as a user-defined email carrying the blocking state of the
     * record's detail. A record with a null contactDetail throws NullPointerException at the !!
     * below.
     */
    suspend fun addUnseenContacts(ids: Set<Long>, items: List<EmailWithDetail>) {
        items.forEach {
            val hasContact = contactEmailDao.hasEmailForIds(it.emailRecord.email, ids)
            // return@forEach only ends this lambda call, so the loop moves on to the next item.
            if (hasContact) return@forEach
            val detail = it.contactDetail!!
            userDefinedContactsRepository.addUserDefinedContactEmail(it.emailRecord.email, null, null, false, detail.blockingState, null, null, null, null, false)
        }
    }


    /**
     * A null blockingState keeps every contact. Otherwise only aggregates whose blocking state
     * equals it exactly are kept, so NOT_SET selects contacts with no state rather than all
     * contacts.
     */
    private fun filterByBlockingState(
            list: List<ContactGrouped>,
            blockingState: BlockingState?
    ): List<ContactGrouped> {
        // check throws IllegalStateException when this runs on the main looper.
        check(Looper.myLooper() != Looper.getMainLooper()) { "Must not be called from UI thread." }
        AppLogger.logger.info("Will filter with $blockingState")
        return when (blockingState) {
            null -> list
            else -> list.filter { it.getAggregateInfo().blockingState == blockingState }
        }
    }

    /**
     * A contact passes when any given criterion matches, either on its own detail record or on any
     * of its filter records. For example, type X with severity Y keeps a contact that has type X
     * but a different severity.
     */
    private fun filterByOptions(
            list: List<ContactGrouped>,
            options: SortAndFilteringOptions?
    ): List<ContactGrouped> {
        check(Looper.myLooper() != Looper.getMainLooper()) { "Must not be called from UI thread." }
        return when {
            // When none of type, origin and severity is set, the list is returned unchanged even
            // if a sort is set, because sorting already happened in SQL.
            options == null || (options.type == null && options.origin == null && options.severity == null) -> list
            else -> {
                list.filter {
                    // detailRecord may be null. The safe calls then compare null with a non-null
                    // option, which fails, so only the filter records can match.
                    val detail = it.detailRecord
                    val filterRecords = it.filterRecords
                    (options.type != null && (detail?.type == options.type ||
                            filterRecords.any { record -> record.type == options.type })) ||
                            (options.origin != null && (detail?.origin == options.origin ||
                                    filterRecords.any { record -> record.origin == options.origin })) ||
                            (options.severity != null && (detail?.severity == options.severity ||
                                    filterRecords.any { record -> record.severity == options.severity }))
                }
            }
        }
    }

    /**
     * Does nothing when resolvePhoneInfo yields null. Otherwise it starts a sync that reads the
     * phone's contacts back into this repository, with false as its last argument.
     */
    private suspend fun triggerContactsSync() {
        val phoneInfo = ContactsSyncWork.resolvePhoneInfo(loginRepository) ?: return
        ContactsSyncWork.syncContacts(context, accountHelper, this, phoneInfo, false)
    }


    /** The static forms the compiler-made continuations and lambdas of this class call. */
    companion object {
        /**
         * Each function forwards to the private member of the same name, passing the given
         * repository as the receiver.
         */
        @JvmStatic
        suspend fun addUnseenContacts(repository: StmlContactsRepository, ids: Set<Long>, items: List<EmailWithDetail>) =
            repository.addUnseenContacts(ids, items)

        @JvmStatic
        fun filterByBlockingState(repository: StmlContactsRepository, list: List<ContactGrouped>, blockingState: BlockingState?) =
            repository.filterByBlockingState(list, blockingState)

        @JvmStatic
        fun filterByOptions(repository: StmlContactsRepository, list: List<ContactGrouped>, options: SortAndFilteringOptions?) =
            repository.filterByOptions(list, options)

        @JvmStatic
        suspend fun triggerContactsSync(repository: StmlContactsRepository) = repository.triggerContactsSync()
    }

    /**
     * Searches aggregates whose name, email or any phone form contains the query words in order.
     * isForFilters also matches contacts whose number or email appears in filter records of the
     * three sender sources, where a holder or owner name contains the query. Results get the
     * option and blocking-state filters.
     */
    override fun observeRecords(
            scope: CoroutineScope,
            query: String,
            isForFilters: Boolean,
            filteringOptions: SortAndFilteringOptions,
            blockingState: BlockingState?,
            isLoggedIn: Boolean
    ): Flow<List<ContactGrouped>> {

        // Doubles single quotes so the text stays inside the SQL string literal. Then each run of
        // whitespace becomes %, so "ann   lee" gives "ann%lee", which also matches "Ann M. Lee".
        val cleanQuery = query.trim()
                .replace("'", "''")
        val sanitizedQuery = cleanQuery
                .replace("\\s+".toRegex(), "%")
        // Built from the untrimmed query with its whitespace kept, so the filter-record name match
        // needs the exact spacing the user typed.
        val escapedQuery = query.replace("'", "''")


        val sortingSQL = when (filteringOptions.sort) {
            SortBy.A_Z -> " order by CAR.nameNormalized COLLATE NOCASE asc, CR.phoneNumber asc"
            SortBy.Z_A -> " order by CAR.nameNormalized COLLATE NOCASE desc, CR.phoneNumber desc"
            SortBy.NEWEST_FIRST -> " order by CAR.lastUpdateTimestamp desc"
            SortBy.OLDEST_FIRST -> " order by CAR.lastUpdateTimestamp asc"
            else -> " order by CAR.nameNormalized COLLATE NOCASE asc, CR.phoneNumber asc"
        }
        // Filter searches have no id limit. A logged-in user also sees aggregates with id 0 or
        // below when they carry a non-empty premiumLookupKey. Everyone else sees only positive
        // ids. The trailing AND joins this condition to the bracketed search.
        val condition = when {
            isForFilters -> ""
            isLoggedIn -> "(CAR.id > 0 OR (CAR.premiumLookupKey IS NOT NULL AND CAR.premiumLookupKey <> ''))" + " AND "
            else -> "CAR.id > 0 AND "
        }
        // Ends with two closing brackets. The first closes the name group and the second closes
        // the "in (SELECT" that extraConditions opens, so this statement is only valid after those
        // prefixes.
        val filterStatement = buildString {
            append("WHERE source in ('")
            append(BlockingSource.CALLER_NUMBER)
            append("', '")
            append(BlockingSource.SMS_SENDER)
            append("', '")
            append(BlockingSource.EMAIL_SENDER)
            append("') \n                                           AND (COALESCE(holderFirstName,'')||' '||COALESCE(holderLastName,'') LIKE '%")
            append(escapedQuery)
            append("%' \n                                                   OR COALESCE(holderLastName,'')||' '||COALESCE(holderFirstName,'') LIKE '%")
            append(escapedQuery)
            append("%' \n                                                   OR COALESCE(ownerFirstName,'')||' '||COALESCE(ownerLastName,'') LIKE '%")
            append(escapedQuery)
            append("%' \n                                                   OR COALESCE(ownerLastName,'')||' '||COALESCE(ownerFirstName,'') LIKE '%")
            append(escapedQuery)
            append("%'))")
        }
        // Consecutive wildcards are collapsed into a single one
        val likeWithSearch = "LIKE '%$sanitizedQuery%'".replace("%+".toRegex(), "%")
        // Each clause starts with OR so it can sit last inside the bracketed search. The three
        // subqueries match a record's phone number against the filter value or its normalized
        // value, and an email against the value.
        val extraConditions = when {
            isForFilters -> {
                buildString {
                    append("OR CR.phoneNumber in (SELECT value FROM FILTER_RECORD ")
                    append(filterStatement)
                    append("\n                OR CR.phoneNumber in (SELECT normalizedValue FROM FILTER_RECORD ")
                    append(filterStatement)
                    append("\n                OR ER.email in (SELECT value FROM FILTER_RECORD ")
                    append(filterStatement)
                }
            }
            else -> ""
        }

        // The extra join on ContactEmailRecord lets a search hit an email address. It can multiply
        // rows per aggregate, and GROUP BY CAR.id folds them back to one.
        val sqlQuery = ("SELECT CAR.id as contactId, \n" +
                "                      CAR.displayName as aggregateName, \n" +
                "                      CAR.firstName as firstName, \n" +
                "                      CAR.lastName as lastName, \n" +
                "                      CAR.premiumLookupKey as premiumLookupKey, \n" +
                "                      CAR.lookupKey as lookupKey,\n" +
                "                      CAR.city as city, \n" +
                "                      CAR.cityId as cityId, \n" +
                "                      CAR.streetAddress as streetAddress, \n" +
                "                      CAR.zip as zip\n" +
                "               FROM CONTACTAGGREGATERECORD CAR \n" +
                "                    left outer join CONTACT_RECORD CR \n" +
                "                        on CAR.id = CR.contactId\n" +
                "                    left outer join ContactEmailRecord ER \n" +
                "                        on CAR.id = ER.contactId \n" +
                "                WHERE " + condition + "(CAR.displayName " + likeWithSearch + " \n" +
                "                        OR CAR.firstName " + likeWithSearch + " OR CAR.lastName " + likeWithSearch + " \n" +
                "                        OR ER.email " + likeWithSearch + " \n" +
                "                        OR CR.phoneNumber " + likeWithSearch + " \n" +
                "                        OR CR.nationalNumber " + likeWithSearch + " \n" +
                "                        OR CR.normalizedNumber " + likeWithSearch + " \n" +
                "                        " + extraConditions + ")\n" +
                "                 GROUP BY CAR.id\n" +
                "                    " + sortingSQL).trim()

        AppLogger.logger.info("Generated query for contacts search $sqlQuery")
        val sql = SimpleSQLiteQuery(sqlQuery)
        // Same single-slot buffer as in observeBlockedByType, so a burst of table changes yields
        // just the latest query result.
        val observeContactsQuery = contactsDao.observeGroupedContacts(sql)
                .buffer(1, BufferOverflow.DROP_OLDEST)
        val block = (contactPopulator as StmlContactPopulator).populateWithFilterDbInfo(observeContactsQuery)


        // Option filtering is added only when the options differ from DEFAULT, and blocking-state
        // filtering only when a state is given. The final buffer again keeps just the newest
        // filtered list.
        return observerBlockingStatePredicate(
                block,
                filteringOptions
        ).let {
            if (blockingState != null)
                it.mapLatest { contacts -> filterByBlockingState(contacts, blockingState) }
            else
                it
        }
                .buffer(1, BufferOverflow.DROP_OLDEST)
    }

    /**
     * Equality with SortAndFilteringOptions.DEFAULT decides whether to skip filtering, so options
     * that equal DEFAULT never reach filterByOptions.
     */
    private fun observerBlockingStatePredicate(
            block: Flow<List<ContactGrouped>>,
            filteringOptions: SortAndFilteringOptions
    ): Flow<List<ContactGrouped>> = if (filteringOptions != SortAndFilteringOptions.DEFAULT) {
        block.mapLatest { filterByOptions(it, filteringOptions) }
    } else block

    /**
     * Rebuilds the lookup links of one contact. It gathers every candidate format of every number
     * the contact has, finds the premium aggregates stored under any of those formats, and links
     * the contact to each of them. Callers run it after a number or detail changes so that the
     * links follow the new numbers.
     */
    suspend fun refreshContactLookupRelations(
            contactId: Long
    ) {
        // Existing links are cleared first, so a premium aggregate that no longer shares a number
        // loses its link rather than keeping a stale one.
        contactAggregateDao.deleteContactById(contactId)
        val updated = contactsDao.getNumbersForContact(contactId)
        val allPhones = HashSet<String?>()
        for (it in updated) {
            allPhones.addAll(formatNumber.candidateNumbers(it, true))
        }
        val next = contactsDao.getPremiumAggregateIdsByNumbers(allPhones).filterNotNull()
        // If contact 7 matches aggregates 7 and 12, only the pair (7, 12) is stored, because a
        // contact never links to itself.
        val pairs = next
            .map { ContactIdPair(contactId, it) }
            .filter { it.contactId != it.lookupContactId }

        contactAggregateDao.insertAggregates(*pairs.toTypedArray())
    }

    /**
     * Matches on every candidate format of the number. full chooses all contacts; otherwise the
     * DAO's non-user-defined query is used.
     */
    override suspend fun getContactsByNumber(number: String, full: Boolean): List<ContactRecord> {
        val formats = formatNumber.candidateNumbers(number, true)


        return if (full) contactsDao.getContactsByPhoneNumbers(formats) else contactsDao.getNonUserDefinedContactsByNumbers(formats)
    }

    /**
     * Parses with the device's default region and formats as E.164. If parsing throws, it retries
     * once with every plus sign removed, and if that also fails it logs and returns null.
     */
    private fun normalizeToE164(phone: String): String? {
        val type = PhoneNumberUtil.PhoneNumberFormat.E164
        return try {
            val phoneNumberUtil = PhoneNumberUtil.getInstance()
            val parse = phoneNumberUtil.parse(phone, telephonyUtils.defaultRegion())
            phoneNumberUtil.format(parse, type)
        } catch (e: Exception) {
            try {
                val phoneNumberUtil = PhoneNumberUtil.getInstance()
                val phoneNumber = phoneNumberUtil.parse(phone.replace("+", ""), telephonyUtils.defaultRegion())
                phoneNumberUtil.format(phoneNumber, type)
            } catch (e: Exception) {
                AppLogger.logger.error("Unable to add filter record... Phone number: $phone")
                null
            }
        }
    }

    /**
     * Returns the first real blocking state among contacts that match any candidate format of the
     * phone. Details that are missing, null or NOT_SET are skipped, and NOT_SET comes back when
     * nothing else is found.
     */
    override suspend fun resolveBlockingType(phone: String): BlockingState {
        val queryWords = formatNumber.candidateNumbers(phone, true)

        return contactsDao.getContactsWithDetailByNumbers(queryWords)
                .firstOrNull { item: ContactWithDetail ->
                    item.contactDetail?.blockingState != null &&
                            item.contactDetail.blockingState != BlockingState.NOT_SET
                }?.contactDetail?.blockingState ?: BlockingState.NOT_SET
    }

    /**
     * Stores synced contacts and aggregates. Each incoming record first takes blocking details and
     * links from stored records that share one of its number formats. The records themselves are
     * inserted last, after the aggregates and detail rows.
     */
    override suspend fun replaceContacts(contacts: List<ContactRecord>, aggregates: List<ContactAggregateRecord>) {
        // Two empty lists return before the lock is taken, so an empty sync neither logs nor
        // waits.
        if (contacts.isEmpty() && aggregates.isEmpty()) return
        AppLogger.logger.info("Inserting new contacts: ${contacts.size}, aggregate contacts: ${aggregates.size}")
        val tag = UUID.randomUUID().toString()
        // A fresh UUID names this holder. The finally block unlocks with the same tag, so the lock
        // is released even when a DAO call throws.
        mutex.lock(tag)

        try {
            val contactAggregateRecords = aggregates
            // Aggregates go in first, so the links inserted below can point at them.
            contactAggregateDao.insertContacts(*contactAggregateRecords.toTypedArray())

            // Read before the new records are inserted at the end, so each incoming record is
            // compared only with rows that were already stored.
            val filterRecordMap = buildNumberIndex(contactsDao.getContactsWithAggregate(SimpleSQLiteQuery("SELECT * FROM CONTACT_RECORD")))

            contacts.forEach { record ->
                val formats = formatNumber.candidateNumbers(record.phoneNumber, true)
                // Every candidate format is tried in turn, so a record can copy details and gain
                // links through several formats during one call.
                for (number in formats) {
                    val match = filterRecordMap[number]
                    if (match != null) {
                        // Prefer a local contact (no lookup key) that already carries blocking details
                        val target = match.firstOrNull { it.contactAggregate?.lookupKey.isNullOrEmpty() }

                        // Detail insert and link refresh share one transaction, so the contact
                        // never ends up with the copied detail but stale links.
                        if (target?.contactDetail != null) {
                            db.withTransaction {
                                val detail = target.contactDetail!!
                                contactsDao.insertContactDetail(
                                        ContactDetailRecord(
                                                contactId = record.contactId,
                                                origin = detail.origin,
                                                type = detail.type,
                                                severity = detail.severity,
                                                additionalInfo = detail.additionalInfo,
                                                blockingState = detail.blockingState
                                        )
                                )
                                refreshContactLookupRelations(record.contactId)
                            }
                        }

                        // Matched records whose aggregate has a lookup key link the new contact to
                        // that aggregate. The id check below skips a self-link.
                        val goodContacts = match.filter { !it.contactAggregate?.lookupKey.isNullOrEmpty() }
                        goodContacts.forEach { oldContact ->
                            if (record.contactId != oldContact.contactAggregate!!.id) {
                                contactAggregateDao.insertAggregates(
                                        ContactIdPair(
                                                record.contactId,
                                                oldContact.contactAggregate.id)
                                )
                            }
                        }
                    }

                    /**
                     * Rebuilt from getBlockedContacts for every format of every record, then read
                     * only under the current format.
                     */
                    val numberIndex = HashMap<String?, ContactWithDetail>()
                    for (item in contactsDao.getBlockedContacts()) {
                        for (f in formatNumber.candidateNumbers(item.contactRecord.phoneNumber, true)) {
                            numberIndex[f] = item
                        }
                    }
                    val existingContact = numberIndex[number]
                    if (existingContact != null) {
                        val detail = existingContact.contactDetail!!
                        // The returned count is the number of rows changed. Zero means the contact
                        // has no detail row yet, so a bare row holding just the blocking state is
                        // inserted.
                        val updated = contactsDao.updateBlockingState(
                                record.contactId,
                                detail.blockingState
                        )
                        if (updated == 0) {
                            contactsDao.insertContactDetail(
                                    ContactDetailRecord(
                                            contactId = record.contactId,
                                            origin = null,
                                            type = null,
                                            severity = null,
                                            additionalInfo = null,
                                            blockingState = detail.blockingState
                                    )
                            )
                        }
                    }
                }
            }

            // Inserted last, after their details and links are already stored.
            contactsDao.insertContacts(contacts.toTypedArray())
        } finally {
            mutex.unlock(tag)
        }
    }

    /**
     * Returns records whose matcher id is in matcherIds, or whose phoneNumber or normalizedNumber
     * is in numbers. When both sets are empty it returns an empty list, because the statement
     * would otherwise end at "where ".
     */
    override fun getRecordsByFilters(
            matcherIds: Set<String>,
            numbers: Set<String>
    ): List<ContactRecordWithAggregateContact> {
        if (matcherIds.isEmpty() && numbers.isEmpty()) {
            return emptyList()
        }

        // sqlEscapeString wraps each value in single quotes and doubles any inside. With matcher
        // id a and number 1 the clause becomes "idMatcher in ('a') OR phoneNumber in ('1') OR
        // normalizedNumber in ('1') ".
        val sql = buildString {
            append("SELECT * FROM CONTACT_RECORD where ")
            if (matcherIds.isNotEmpty()) {
                append("idMatcher in (")
                        .append(matcherIds.joinToString(", ", postfix = ") ") {
                            DatabaseUtils.sqlEscapeString(
                                    it
                            )
                        })
                if (numbers.isNotEmpty()) {
                    append("OR ")
                }
            }
            if (numbers.isNotEmpty()) {
                append("phoneNumber in (")
                        .append(numbers.joinToString(", ", postfix = ") OR ") {
                            DatabaseUtils.sqlEscapeString(
                                    it
                            )
                        })
                append("normalizedNumber in (")
                        .append(numbers.joinToString(", ", postfix = ") ") {
                            DatabaseUtils.sqlEscapeString(
                                    it
                            )
                        })
            }
        }
        return contactsDao.getContactsWithAggregate(
                SimpleSQLiteQuery(sql)
        )
    }

    /**
     * Returns the first state for the sender that is not NOT_SET, or NOT_SET when the DAO finds
     * none.
     */
    override fun getBlockingState(emailSender: String): BlockingState {

        val blockingState = contactsDao.getBlockingStatesByEmail(emailSender)
            .firstOrNull { item -> item != BlockingState.NOT_SET }
        return blockingState ?: BlockingState.NOT_SET
    }

    /**
     * Chooses the save path by the ordinal of contactSaveType. The first constant stores a blocked
     * record under the raw number, the second runs the full save, and the third stores under the
     * E.164 form when it parses. Any other ordinal throws NoWhenBranchMatchedException.
     */
    override suspend fun insertEvent(contact: ContactSaveModel): Long =
            when (contact.contactSaveType.ordinal) {
                0 -> db.withTransaction {
                    // The new id is written back into contact as well as returned, so the caller's
                    // model carries it too.
                    contact.contactId = insertBlockedRecord(contact.phoneNumber, null, null, false, contact.blockingState)
                    contact.contactId
                }
                1 -> saveContactToSystemContactsAndLocalDb(contact)
                2 -> saveUserDefinedContactOnly(contact)
                else -> throw NoWhenBranchMatchedException()
            }

    /**
     * Copies g's detail to insertContact, with false in the flag slot after isPremiumLookup. If
     * g's contact has an aggregate row, it then deletes that contact's records, aggregate and
     * links. Any null contactDetail throws at the first !!.
     */
    private suspend fun insertContactSuspend(insertContact: ContactRecord, g: ContactRecordWithAggregateContact) {
        val insertContactDetail = ContactDetailRecord(
            insertContact.contactId,
            g.contactDetail!!.origin,
            g.contactDetail!!.type,
            g.contactDetail!!.severity,
            g.contactDetail!!.additionalInfo,
            g.contactDetail!!.isPremiumLookup,
            false,
            g.contactDetail!!.blockingState
        )

        val rowId = contactsDao.insertContactDetail(insertContactDetail)
        // -1 means no new detail row was inserted, so only the blocking state is carried over
        if(g.contactDetail!!.blockingState != BlockingState.NOT_SET && rowId == -1L ){
            contactsDao.setContactBlockingState(insertContact.contactId, g.contactDetail!!.blockingState, false)
        }
        // Only the presence of the aggregate row matters here. The count is 0 or 1, and never the
        // real number of rows.
        val countAggregate = if (contactAggregateDao.getContactById(g.contactRecord.contactId) != null) 1 else 0
        if (countAggregate > 0) {
            contactsDao.deleteByContactId(g.contactRecord.contactId)
            contactAggregateDao.deleteAggregateById(g.contactRecord.contactId)
            contactAggregateDao.deleteContactById(g.contactRecord.contactId)
        }

    }
    /**
     * Saves an edited contact in two places. Local tables are written at once, while changes to
     * the phone's contact store are gathered as ContentProviderOperations and applied together by
     * one applyBatch. Links, sync, detail and the remote update follow, in that order.
     */
    private suspend fun saveContactToSystemContactsAndLocalDb(s: ContactSaveModel): Long {
        // A positive contactId marks a contact that already exists on the phone. Otherwise
        // rawContactId stays null, no name update is queued, and inserts fall back to raw contact
        // id "0".
        val updateContactId = if(s.contactId > 0 ) s.contactId.toString() else null
        val rawContactId = updateContactId?.let { systemContactsRepository.getNameRawContactId(it) }
        val ops = arrayListOf<ContentProviderOperation>()

        Logger.info("Updating display name: ${s.displayName}")
        if(updateContactId != null){
            val displayNameBuilder = systemContactsRepository.newNameUpdateOperation(s.contactId, s.firstName, s.lastName)
            ops.addAll(displayNameBuilder)
        }
        contactsDao.updateContactName(s.contactId,s.displayName);
        contactEmailDao.setEmailAddress(s.contactId,s.displayName);
        contactAggregateDao.updateContactDetails(s.contactId,s.displayName, s.firstName.orEmpty(), s.lastName.orEmpty())

        // Each key is the new number and each value lists the stored records that take it. A
        // record with a null id throws at the !!, after the earlier local writes are already done.
        for(numberEntry in s.phoneNumbersToUpdate){
            for(contactRecord in numberEntry.value){
                Logger.info("Updating phone in contacts: ${numberEntry}" )
                val id = contactRecord.id!!.toLong()
                ops.add(systemContactsRepository.newPhoneUpdateOperation(id, numberEntry.key))
                // The new number is stored in raw and E.164 form. The E.164 slot is null when
                // neither parse attempt succeeds.
                contactsDao.updateContactFields(contactRecord.id!!.toLong(), contactRecord.userDefinedId , numberEntry.key, normalizeToE164(numberEntry.key))
            }
        }

        for(numberEntry in s.phoneNumbersToInsert){
            if(numberEntry.key.isNotEmpty()){
                Logger.info("Inserting phone to contacts: ${numberEntry.key}" )
                ops.add(systemContactsRepository.newPhoneInsertOperation(numberEntry.key, rawContactId ?: "0"))
                val contactE164Number = normalizeToE164(numberEntry.key)
                // Null when the number does not parse. Otherwise the E.164 form is passed through
                // the formatter's invoke.
                val nationalNumber = normalizeToE164(numberEntry.key)?.let { formatNumber(it) }

                val insertContactRecord = ContactRecord(0, null, s.contactId,0, numberEntry.key, null,
                s.displayName, 2, null, contactE164Number, nationalNumber, null, null, false, false, false, -1L)
                // Routed through replaceContacts, so the new number copies blocking details and
                // links from stored records that share it. That method takes the mutex once per
                // number.
                val c = listOf(insertContactRecord)
                replaceContacts(c, listOf())
            }
        }

        // The delete operation is queued only when the entry has an id, but the local field update
        // below runs for every entry.
        for(emailEntry in s.phoneNumbersToRemove){
            if(emailEntry.key.isNotEmpty()){
                for( memberEntry in emailEntry.value){
                    Logger.info("Remove from contacts: ${emailEntry.key}, ${memberEntry}" )
                    memberEntry.id?.let {
                        val rawId = it.toLong()
                        ops.add(systemContactsRepository.newPhoneDeleteOperation(rawId))
                    }

                   contactsDao.updateContactField(memberEntry.id, memberEntry.userDefinedId)

                }
            }
        }


        // Local email rows are added for every non-empty key. The matching phone operation is
        // queued only for contacts that already exist there.
        s.emailsToInsert
            .asSequence()
            .map {
                it.key
            }.filter {
                it.isNotEmpty()
            }.forEach {
                if(updateContactId != null){
                    ops.add(systemContactsRepository.newEmailInsertOperation(it,  rawContactId ?: "0" ))
                }
                contactEmailDao.insertEmails(
                    ContactEmailRecord(
                        contactId = s.contactId,
                        email = it
                    )
                )
            }


        for(emailEntry in s.emailsToUpdate){
            for( memberEntry in emailEntry.value){
                Logger.info("Updating phone in contacts: ${emailEntry}" )
                // A null id throws here. The id also picks the email data row that the update
                // operation targets.
                val id = memberEntry.id!!.toLong()
                ops.add(systemContactsRepository.newEmailUpdateOperation(id,  emailEntry.key))
                contactEmailDao.updateEmailRecord(
                    emailEntry.key,
                    memberEntry.userDefinedId,
                    memberEntry.id
                )


            }
        }

        for(emailEntry in s.emailsToRemove){
            if(emailEntry.key.isNotEmpty()){
                for( memberEntry in emailEntry.value){
                    Logger.info("Remove from contacts: ${emailEntry.key}, ${memberEntry}" )
                    // As with phone removal, the delete operation needs a non-null id, while the
                    // local delete always runs.
                    memberEntry.id?.let {
                        ops.add(systemContactsRepository.newEmailDeleteOperation(it))
                    }

                    contactEmailDao.deleteEmail(memberEntry.id, memberEntry.userDefinedId)

                }
            }
        }


        // All queued operations go to the contacts provider at once. applyBatch may throw, and the
        // local writes above are outside a transaction, so they remain in place while the steps
        // below are skipped.
        val result = context.contentResolver
            .applyBatch(ContactsContract.AUTHORITY, ops)

        // The links are refreshed only after the numbers change, so they reflect the edited set.
        // The sync and detail upsert follow before the remote update is queued.
        refreshContactLookupRelations(s.contactId)
        triggerContactsSync()

        contactsDao.upsertContactDetail(s.contactId, s.type, s.origin,s.additionalInfo, s.isPremium, s.isUserDefined)
        UpdateRemoteContactsWork.UpdateRemoteContactsWorkScheduler.enqueueWork(context, s.contactId)
        Logger.info("Contact save update: $result")
        return s.contactId
    }

    private suspend fun saveUserDefinedContactOnly(contact: ContactSaveModel): Long {
        db.withTransaction {
            // Falls back to the raw text when E.164 parsing fails, so the record is always stored.
            val number = normalizeToE164(contact.phoneNumber) ?: contact.phoneNumber
            contact.contactId = insertBlockedRecord(number, null, null, false, contact.blockingState)
        }
        return contact.contactId
    }


    /**
     * Maps every candidate format of each record's number to the records that share it. A number
     * with three formats appears under three keys, and two records sharing a format land in the
     * same set.
     */
    private fun buildNumberIndex(list: List<ContactRecordWithAggregateContact>): HashMap<String?, MutableSet<ContactRecordWithAggregateContact>> {
        val allByNumberss = HashMap<String?, MutableSet<ContactRecordWithAggregateContact>>()
        list.forEach { beforeAggregation ->
            val beforeFormats = formatNumber.candidateNumbers(beforeAggregation.contactRecord.phoneNumber, true)
            beforeFormats.forEach { f ->
                allByNumberss.getOrPut(f) { hashSetOf() }.add(beforeAggregation)
            }
        }
        return allByNumberss
    }

    /**
     * Passes the words to the DAO's name lookup.
     */
    override fun getContactsByNumbers(queryWords: List<String>): List<ContactRecord> {
        return contactsDao.getContactsByNames(queryWords)
    }

    override fun getContactEmail(contactId: Long) = contactAggregateDao.getContactById(contactId)

    suspend fun updateContactNumber(contactId: Long, oldNumber: String, newNumber: String) {
        // The number change and the link refresh commit together, so lookups never see the new
        // number with the old links.
        db.withTransaction {
            contactsDao.updatePhoneNumber(contactId, oldNumber, newNumber)
            refreshContactLookupRelations(contactId)
        }
    }

    /**
     * Removes the contacts [changes] before the sync reads them again. Those the phone still has keep their aggregate
     * row, which the re-read replaces, so a screen showing one of them (its detail, its edit sheet) never finds it gone.
     */
    override suspend fun applyChanges(changes: Set<Long>) {
        val onPhone = changes intersect CallLogReader.getAllContactIds(context)
        // Ids no longer on the phone go to removeContactsByIdCoroutine. The rest lose their
        // records, emails and link rows, so the sync can write them again.
        removeContactsByIdCoroutine(this, changes - onPhone)
        contactsDao.deleteContactsByIds(onPhone)
        contactEmailDao.deleteEmailsByIds(onPhone)
        contactAggregateDao.deleteContactsByAggregateIds(onPhone)
    }

    /** The number formatter, as the blocking check names it. */
    val numberFormatter: PhoneNumberFormatter get() = formatNumber

    /**
     * Blacklists (or clears) the contacts of [phone] and [contactId]. Without [force], a number the
     * user defined keeps its own state. Answers whether any contact took the state.
     */
    suspend fun toggleBlocking(contactId: Long, phone: String, block: Boolean, force: Boolean): Boolean =
        contactsDao.updateBlockingStateForNumbers(contactId, ArrayList(formatNumber.candidateNumbers(phone, true).filterNotNull()), blockState(block), !force)

    /** The same for the contacts matched by [contactId] (their matcher id) or [phone]. */
    suspend fun toggleBlockingForContact(contactId: String, phone: String, block: Boolean, force: Boolean): Boolean =
        contactsDao.setBlockingStateForNumber(contactId, ArrayList(formatNumber.candidateNumbers(phone, true).filterNotNull()), blockState(block), !force)

    /** The same for one contact, whatever its numbers. */
    suspend fun toggleContactBlocking(contactId: Long, block: Boolean, force: Boolean): Boolean =
        contactsDao.setContactBlockingState(contactId, blockState(block), !force)

    /** The numbers whose blocking follows the contact's. */
    suspend fun findBlockingForContact(contactId: Long): List<String> = contactsDao.getNumbersForContact(contactId).filterNotNull()

    /**
     * Unblocking maps to NOT_SET, so toggling off clears a state instead of setting an opposite
     * one.
     */
    private fun blockState(block: Boolean) = if (block) BlockingState.BLACKLISTED else BlockingState.NOT_SET

    /** The contact's name, in its records and its aggregate. */
    override suspend fun updateContactName(id: Long, firstName: String, lastName: String) {
        // Joins the parts with a space and trims, so ("Ann", "") gives "Ann" with no trailing
        // space.
        val name = listOf(firstName, lastName).joinToString(" ").trim()
        db.withTransaction {
            contactsDao.updateContactName(id, name)
            contactAggregateDao.updateContactDetails(id, name, firstName, lastName)
        }
    }

    /**
     * Stores lastUpdate as the last contacts sync time, which getLastUpdated reads back.
     */
    override fun removeById(lastUpdate: Long) {
        preferences.putLastContactsSync(lastUpdate)
    }

    override fun getLastUpdated() = preferences.getLastContactsSync()

    override fun observeCount(): Flow<Boolean> {
        return contactsDao.observeHasContacts()
    }

    override fun getRecordsByType(value: String) = contactsDao.getContactsGroupedByEmail(value)

    override fun getContactsForNumber(query: String): List<ContactRecord> {
        return contactsDao.searchContactsByName(query)
    }

    /**
     * Observes records matching the number in three forms plus the matcher id: E.164, the
     * normalized national format and the bare national digits. Parsing is retried once without
     * plus signs. When both parses fail, the raw number fills all three forms.
     */
    override fun observeContactRecords(number: String, matcherId: String): Flow<List<ContactWithDetail>> {
        val phoneNumberUtil = PhoneNumberUtil.getInstance()
        var phoneNumber: Phonenumber.PhoneNumber?
        try {
            phoneNumber = phoneNumberUtil.parse(number, telephonyUtils.defaultRegion())
            AppLogger.logger.info("Phone number parsed: $phoneNumber")
        } catch (e: Exception) {
            AppLogger.logger.warn("Phone number not parsed...", e)
            phoneNumber = try {
                val parsed = phoneNumberUtil.parse(number.replace("+", ""), telephonyUtils.defaultRegion())
                AppLogger.logger.info("Phone number parsed: $parsed")
                parsed
            } catch (e: Exception) {
                null
            }
        }
        val e164 = phoneNumber?.let { phoneNumberUtil.format(it, PhoneNumberUtil.PhoneNumberFormat.E164) } ?: number
        val national = if (phoneNumber != null) {
            NumberPatterns.normalize(phoneNumberUtil.format(phoneNumber, PhoneNumberUtil.PhoneNumberFormat.NATIONAL))
                    ?: number
        } else {
            number
        }
        // nationalNumber of a parsed number holds digits only, so leading zeros and separators do
        // not appear here.
        val nationalNumber = phoneNumber?.nationalNumber?.toString() ?: number
        return contactsDao.observeContactsByNumber(e164, national, nationalNumber, matcherId)
    }

    /**
     * Passes this repository to the remote side, so the lookup is saved through its methods.
     */
    override suspend fun insertApiLookup(
            detail: ApiLookupDetail,
            contactId: Long,
            phoneNumber: String,
            premium: Boolean
    ): Long = remoteContactsRepository.saveLookupContact(detail, contactId, phoneNumber, premium, this)

    /**
     * The blocked emails of the phone's contacts that are not among [ids] (the phone's contacts
     * now) are kept as user-defined ones; those of the contacts it still has stay with them.
     */
    override suspend fun syncUnseenContacts(ids: Set<Long>) {
        // Runs in one transaction. An email counts as gone when its contact id is positive and
        // absent from ids, and gone records are handed on together with their own contact ids.
        db.withTransaction {
            val gone = contactEmailDao.getEmailRecords().filter { it.emailRecord.contactId > 0 && it.emailRecord.contactId !in ids }
            addUnseenContacts(gone.mapTo(HashSet()) { it.emailRecord.contactId }, gone)
        }
    }


    /**
     * For each incoming email already stored with a real blocking state, the detail moves to the
     * new contact id and the old contact's email, records and aggregate are removed. The state is
     * then copied again from whatever record still holds the address, and all incoming records are
     * inserted last.
     */
    override suspend fun saveEmailRecords(list: List<ContactEmailRecord>) {

        val emails = contactEmailDao.getAllEmailRecords()
        val index = emails
            .associateBy { it.emailRecord.email }


        list.forEach {
            val emailRecord: EmailWithDetail? = index[it.email]
            if (emailRecord != null) {
                val blockingDetails = emailRecord.contactDetail
                if (blockingDetails?.blockingState != null && blockingDetails.blockingState != BlockingState.NOT_SET) {
                    val contactDetail = ContactDetailRecord(
                        contactId = it.contactId,
                        origin = blockingDetails.origin,
                        type = blockingDetails.type,
                        severity = blockingDetails.severity,
                        additionalInfo = blockingDetails.additionalInfo,
                        isPremiumLookup = blockingDetails.isPremiumLookup,
                        blockingState = blockingDetails.blockingState
                    )
                    val newId = contactsDao.insertContactDetail(contactDetail)
                    // -1 means the detail insert added no row, so only the blocking state is
                    // written onto the existing detail.
                    if (newId == -1L && blockingDetails.blockingState != BlockingState.NOT_SET) {
                        contactsDao.updateBlockingState(it.contactId, blockingDetails.blockingState)
                    }
                    val previousContactId = emailRecord.emailRecord.contactId
                    contactEmailDao.deleteEmailById(previousContactId)
                    contactsDao.deleteByContactId(previousContactId)
                    contactAggregateDao.deleteAggregateById(previousContactId)
                }
            }

            // Re-read on every pass because the deletions above change which record still holds
            // the address.
            val refreshedIndex = contactEmailDao.getEmailRecords()
                .associateBy { item -> item.emailRecord.email }
            val existing = refreshedIndex[it.email]
            if (existing != null) {
                val detail = existing.contactDetail!!
                // Zero rows changed means the new contact has no detail yet, so one is inserted
                // holding just the state. A record with a null detail throws at the !! above.
                if (contactsDao.updateBlockingState(it.contactId, detail.blockingState) == 0) {
                    contactsDao.insertContactDetail(
                        ContactDetailRecord(
                            contactId = it.contactId,
                            origin = null,
                            type = null,
                            severity = null,
                            additionalInfo = null,
                            blockingState = detail.blockingState
                        )
                    )
                }
            }
        }

        // Inserted after the copy steps, so the new rows never match themselves in the index.
        contactEmailDao.insertEmails(*list.toTypedArray())
    }

}
