/*
 * Keeps the local blocking tables in step with the server and answers blocking questions for
 * calls, messages and e-mails, drawing on Room DAOs, the server API, stored preferences and the
 * contact store. Remote advanced-blocking lists are fetched, flattened into typed remote items and
 * grouped by type and value. Filtering records are paged down from the server since the last
 * stored update time and upserted in batches. Number lookups first expand a number into candidate
 * forms through the phone number formatter, then query contacts, filter records or
 * advanced-blocking rows and stop at the first match. Several observe methods turn preference
 * change events or DAO flows into Flows, and report upload builds multipart bodies from a report
 * model.
 */
package repository

import android.annotation.SuppressLint
import android.content.Context
import androidx.room.withTransaction
import blocking.ItemType
import com.google.i18n.phonenumbers.NumberParseException
import com.google.i18n.phonenumbers.PhoneNumberUtil
import com.google.i18n.phonenumbers.Phonenumber
import com.privatia.shield.blocked.domain.model.EmailStmlInfo
import com.privatia.shield.core.data.api.StmlApi
import com.privatia.shield.core.data.api.model.ApiAdvancedBlockingSettingsCountry
import com.privatia.shield.core.data.api.model.ApiAdvancedBlockingSettingsIp
import com.privatia.shield.core.data.api.model.ApiAdvancedBlockingSettingsKeyword
import com.privatia.shield.core.data.api.model.ApiAdvancedBlockingSettingsLink
import com.privatia.shield.core.data.api.model.ApiAdvancedBlockingSettingsMessageSender
import com.privatia.shield.core.data.api.model.ApiAdvancedBlockingSettingsNumber
import com.privatia.shield.core.data.api.model.ApiFilterRecord
import com.privatia.shield.core.data.api.model.ApiPageableDataFilterRecord
import com.privatia.shield.core.data.database.StmlDatabase
import app.database.dao.ContactSource as AdvancedBlockingDao
import app.database.dao.BlockedCallDao as BlockedCallsTimestampLogDao
import app.database.dao.ContactStore as CallLogDao
import app.database.dao.ContactsDao
import app.database.dao.ContactNumberDao as EmailDao
import app.database.dao.ContactQueryDao as FilterDao
import app.database.dao.ContactAccessMarker as LookupDao
import datasource.FilterSource
import app.contact.filter.BlockedCall
import app.contact.filter.AdvancedBlockingRecord as BlockedItem
import app.contact.filter.FilterRecord
import java.text.DateFormat
import java.text.SimpleDateFormat
import java.util.Date
import java.util.TimeZone
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.mapLatest
import kotlinx.coroutines.flow.merge
import kotlinx.coroutines.flow.onStart
import logging.Logger
import blocking.BlockingSource
import apierror.ApiErrorWrapper
import app.preferences.PreferenceStore
import report.ReportModel
import android.provider.MediaStore
import com.privatia.shield.core.data.api.model.ApiReport
import java.io.File
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.MultipartBody
import okhttp3.RequestBody.Companion.asRequestBody
import okhttp3.RequestBody.Companion.toRequestBody
import dagger.Lazy
import stml.shield.stmlsmscommon.data.model.BlockingState
import stml.shield.stmlsmscommon.domain.model.FilteringSettings
import app.domain.FilterRecordNames.FilterRecordFormatter
import app.repository.FilteredStatsFlow
import app.contact.filter.AdvancedBlockingRecord
import com.privatia.shield.core.data.api.model.ApiFilterSettings
import com.privatia.shield.core.domain.model.FilteredStats
import app.domain.NameNormalizer
import app.database.dao.FilterRecordDao
import app.domain.PhoneNumberFormatter
import app.mail.helpers.Serializer
import app.mail.helpers.TelephonyUtils
import xyz.fenvaria.messenger.shared.util.PhoneNumberUtils

/**
 * emailRepository is a dagger Lazy, so the e-mail payload processor is only obtained when
 * removeEntry first needs a full payload.
 */
class FilterRepository(
    private val context: Context,
    val preferences: PreferenceStore,
    private val stmlApi: StmlApi,
    val filterDao: FilterDao,
    private val lookupDao: LookupDao,
    private val apiErrorWrapper: ApiErrorWrapper,
    private val contactsDao: ContactsDao,
    private val callLogDao: CallLogDao,
    private val telephonyUtils: TelephonyUtils,
    private val serializer: Serializer,
    val blockedCallsTimestampLogDao: BlockedCallsTimestampLogDao,
    val formatPhoneNumber: PhoneNumberFormatter,
    private val emailDao: EmailDao,
    private val emailRepository: Lazy<EmailPayloadProcessor>,
    val advancedBlockingDao: AdvancedBlockingDao,
    private val db: StmlDatabase,
    private val normalizeName: NameNormalizer
) : FilterSource {

    override fun isFilterEnabled(sender: String?): Boolean {
        // A null or empty sender gives false without touching the DAO; otherwise the candidate
        // forms, with nulls dropped, are passed to allExist and its answer is returned as is.
        return if (sender != null && sender.isNotEmpty()) {
            val possibleNumbers = formatPhoneNumber.candidateNumbers(sender, false)
            filterDao.allExist(ArrayList(possibleNumbers.filterNotNull()))
        } else {
            false
        }
    }

    /** The server API under the name TopSpammersCountContinuation reads it by. */
    val api: StmlApi get() = stmlApi

    /** The name GetAllRemoteFilterItemsContinuation calls [getFiltersByIds] by. */
    suspend fun groupRemoteItemsByType(settings: List<Deferred<List<Any>>>) = getFiltersByIds(settings)

    /**
     * awaitAll suspends until every request has finished and rethrows the first failure. Each
     * element is mapped by its runtime class to an id, a fixed type name and a value. Any null id
     * or value throws NullPointerException through the !! operators, and an unknown class throws
     * IllegalArgumentException.
     */
    suspend fun getFiltersByIds(
        settings: List<Deferred<List<Any>>>
    ): Map<AdvancedBlockingSearchItem, List<AdvancedBlockingRemoteItem>> {
        val items = settings.awaitAll().flatMap { list ->
            list.map { resId ->
                when (resId) {
                    is ApiAdvancedBlockingSettingsCountry ->
                        AdvancedBlockingRemoteItem(resId.id!!, "BlockByCountryCode", resId.countryCode!!)
                    is ApiAdvancedBlockingSettingsNumber ->
                        if (resId.type == ItemType.NUMBER)
                            // Number items whose type is not NUMBER are treated as a series, with
                            // each '#' turned into '_', so "+4412###" is stored as "+4412___".
                            AdvancedBlockingRemoteItem(resId.id!!, "Number", resId.blockedNumber!!)
                        else AdvancedBlockingRemoteItem(resId.id!!, "NumberSeries", resId.blockedNumber!!.replace('#', '_'))
                    is ApiAdvancedBlockingSettingsMessageSender ->
                        AdvancedBlockingRemoteItem(resId.id!!, "BlockMessageSenderName", resId.messageSenderName!!)
                    is ApiAdvancedBlockingSettingsKeyword ->
                        AdvancedBlockingRemoteItem(resId.id!!, "Keyword", resId.keyword!!)
                    is ApiAdvancedBlockingSettingsIp ->
                        AdvancedBlockingRemoteItem(resId.id!!, "Ip", resId.ip!!)
                    is ApiAdvancedBlockingSettingsLink ->
                        AdvancedBlockingRemoteItem(resId.id!!, "Link", resId.link!!)
                    else -> throw IllegalArgumentException("Unable to get search items out of $resId")
                }
            }
        }

        // groupBy keeps first-seen order and collects items that share type and value under one
        // key. For example, two server ids both carrying the keyword "win" end up as one key with
        // a list of two items.
        return items.groupBy { item -> AdvancedBlockingSearchItem(item.type, item.value) }
    }

    /**
     * Each startAsync call finishes its request before returning, so the seven requests run in the
     * order listed. That order also fixes the order of the groups in the returned map.
     */
    override suspend fun getGroupedFilters(): Map<AdvancedBlockingSearchItem, List<AdvancedBlockingRemoteItem>> {
        val countries = startAsync { stmlApi.getAdvancedBlockingCountry() }
        val numbers = startAsync { stmlApi.getAdvancedBlockingNumberItems(ItemType.NUMBER) }
        val numberSeries = startAsync { stmlApi.getAdvancedBlockingNumberItems(ItemType.NUMBER_SERIES) }
        val messageSenders = startAsync { stmlApi.getAdvancedBlockingSender() }
        val keywords = startAsync { stmlApi.getAdvancedBlockingKeyword() }
        val ips = startAsync { stmlApi.getAdvancedBlockingIp() }
        val links = startAsync { stmlApi.getAdvancedBlockingLink() }
        return getFiltersByIds(listOf(countries, numbers, numberSeries, messageSenders, keywords, ips, links))
    }

    @SuppressLint("SimpleDateFormat")
    override suspend fun getFilterCount(): Int {
        Logger.d("Updating filtering records")
        val lastUpdate = filterDao.getLastUpdateTime() ?: 0L
        val df: DateFormat = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'")
        df.timeZone = TimeZone.getTimeZone("UTC")
        val fromDate = df.format(Date(lastUpdate))

        var page = 0
        val records = ArrayList<ApiFilterRecord>()
        var count = 0
        while (true) {
            Logger.d("Updating filtering records. Inside loop. Page: $page")
            val response: ApiPageableDataFilterRecord = apiErrorWrapper.makeCall(false) {
                stmlApi.getFilteringData(fromDate, page, 1000)
            }
            val metadata = response.metadata
            val pageRecords = response.data
            records.addAll(pageRecords)
            // records are written in batches to keep memory use bounded
            if (records.size >= 1000) {
                Logger.i("Insert ${records.size} new filter records")
                insertFilteringRecords(records)
                records.clear()
            }
            count += pageRecords.size
            page++
            Logger.d("Updating filtering records. Inside loop. Next page: $page. Pagination info: $metadata")
            if (page >= metadata.totalPages) {
                if (records.isNotEmpty()) {
                    Logger.i("Insert ${records.size} new filter records")
                    insertFilteringRecords(records)
                }
                break
            }
        }
        // The DAO cache is cleared only after the last batch is written. Any exception from a page
        // request or an insert skips this and the return.
        filterDao.clearCache()
        return count
    }

    override suspend fun deleteFilter(timestamp: Long) {
        // Nothing is removed here; the timestamp is logged as a BlockedCall row through the
        // blocked-calls DAO.
        blockedCallsTimestampLogDao.insertBlockedCallTimestamp(BlockedCall(timestamp))
    }

    override suspend fun insertFilter(
        filterName: String,
        filterValue: String
    ) {
        // The record carries the name, the value and the current time in milliseconds, with null
        // as its third argument and false as its last.
        advancedBlockingDao.applyUpdate(
            BlockedItem(filterName, filterValue, null, System.currentTimeMillis(), false)
        )
    }

    /**
     * Sets the blocking state of the given value with EMAIL_SENDER as the source; the DAO result
     * is returned unchanged.
     */
    override suspend fun importRules(phoneNumber: String) =
        filterDao.updateBlockingState(phoneNumber, BlockingSource.EMAIL_SENDER)

    /**
     * Contacts are matched with candidateNumbers(number, true), and filter records with the false
     * variant after nulls are dropped and duplicates removed by the HashSet. Only WHITELISTED or
     * BLACKLISTED counts as an answer, and the first such row in DAO order wins. For example, a
     * contact with NOT_SET plus a BLACKLISTED filter record yields BLACKLISTED.
     */
    override suspend fun resolveFilterType(number: String?): BlockingState {
        if (number == null || number.isEmpty()) {
            return BlockingState.NOT_SET
        }

        // contacts take precedence over the filtering records
        contactsDao.getContactsWithDetailByNumbers(formatPhoneNumber.candidateNumbers(number, true)).forEach {
            val detail = it.contactDetail
            if (detail != null &&
                (detail.blockingState == BlockingState.WHITELISTED ||
                    detail.blockingState == BlockingState.BLACKLISTED)
            ) {
                return detail.blockingState
            }
        }
        filterDao.findByNumbers(HashSet(formatPhoneNumber.candidateNumbers(number, false).filterNotNull())).forEach {
            when (it.blockingState) {
                BlockingState.WHITELISTED,
                BlockingState.BLACKLISTED ->
                    return it.blockingState
                else -> Unit
            }
        }

        return BlockingState.NOT_SET
    }

    /**
     * Returns true when any contact matches any candidate form of the number. Each matching
     * contact is logged at info level first.
     */
    override suspend fun verifyFilter(number: String?): Boolean {
        if (number == null || number.isEmpty()) {
            return false
        }
        val contacts = contactsDao.getContactsByPhoneNumbers(formatPhoneNumber.candidateNumbers(number, true))
        for (contact in contacts) {
            Logger.i("Contacts with $number: $contact")
        }
        return contacts.isNotEmpty()
    }

    /**
     * Runs a fixed chain of checks against the advanced-blocking rows and returns true at the
     * first hit, or false when none match. The order is: exact number, number series, message
     * sender by number, then by name, country code, body, subject, links, ips and sender.
     */
    override suspend fun applyFilters(
        number: String?,
        senderName: String?,
        body: String?,
        links: List<String>?,
        ips: List<String>?,
        subject: String?,
        sender: String?
    ): Boolean {
        // A null number makes number!! throw inside the try, so clearedNumber becomes null. A
        // formatting failure does the same, and every check that needs it is skipped.
        val clearedNumber = try {
            PhoneNumberUtils.clearFormatting(number!!, true)
        } catch (e: Exception) {
            null
        }
        val possibleNumbers = clearedNumber?.let { formatPhoneNumber.candidateNumbers(it, false).filterNotNull() }

        if (clearedNumber != null && !clearedNumber.isBlank() && !possibleNumbers.isNullOrEmpty()) {
            // The candidate forms are looked up together through saveBatch, and any returned row
            // counts as a match.
            if (advancedBlockingDao.saveBatch(ArrayList(possibleNumbers)).isNotEmpty()) {
                return true
            }
        }
        if (clearedNumber != null && !clearedNumber.isBlank() && !possibleNumbers.isNullOrEmpty()) {
            // Each distinct candidate is looked up on its own through fetchProfile, and the
            // results are flattened before the emptiness test.
            val series = possibleNumbers.distinct().flatMap { advancedBlockingDao.fetchProfile(it) }
            if (series.isNotEmpty()) {
                return true
            }
        }
        // This check uses the raw number, not the cleared one, as a BlockMessageSenderName value,
        // and it runs only when a body is present.
        if (body != null && number != null && !number.isBlank()) {
            if (advancedBlockingDao.findRecord(number, "BlockMessageSenderName").isNotEmpty()) {
                return true
            }
        }
        if (senderName != null && !senderName.isBlank()) {
            if (advancedBlockingDao.findRecord(senderName, "BlockMessageSenderName").isNotEmpty()) {
                return true
            }
        }
        if (clearedNumber != null && !clearedNumber.isBlank()) {
            // Parsing with a null region works only when the cleared number starts with '+'. For
            // example, "+447700900123" yields "44", which is then looked up as BlockByCountryCode.
            // Without the '+', parse throws and the country check finds nothing.
            val countryCode = try {
                PhoneNumberUtil.getInstance().parse(clearedNumber, null).countryCode.toString()
            } catch (e: Exception) {
                null
            }
            val countries = countryCode?.let { advancedBlockingDao.findRecord(it, "BlockByCountryCode") }
            if (!countries.isNullOrEmpty()) {
                return true
            }
        }
        // The body and then the subject are each passed whole to getPhoneNumbers, and a non-empty
        // result blocks. Blank texts are not queried.
        if (body != null && !body.isBlank() && advancedBlockingDao.getPhoneNumbers(body).isNotEmpty()) {
            return true
        }
        if (subject != null && !subject.isBlank() && advancedBlockingDao.getPhoneNumbers(subject).isNotEmpty()) {
            return true
        }
        // Links are checked one at a time through getEmails, and any stops at the first link with
        // a result.
        if (!links.isNullOrEmpty() && links.any { advancedBlockingDao.getEmails(it).isNotEmpty() }) {
            return true
        }
        // All ips go to saveAll in a single call.
        if (!ips.isNullOrEmpty() && advancedBlockingDao.saveAll(ips).isNotEmpty()) {
            return true
        }
        return sender != null && sender.isNotEmpty() && advancedBlockingDao.getRelatedIds(sender).isNotEmpty()
    }

    override suspend fun bulkInsertFilters(filters: ArrayList<FilterRecord>) {
        // The whole array is upserted inside one Room transaction, so an exception rolls back
        // every row of the call.
        db.withTransaction {
            filterDao.upsertAll(filters.toTypedArray())
        }
    }

    override fun observeFilterResolution(): Flow<Long?> {
        // The stored timestamp is read once at call time and emitted first. After that it is
        // re-read on every preference change event, even when another preference changed, so the
        // same value can repeat.
        val lastSuccessFilteringDbUpdate = preferences.getLastSuccessFilteringDbUpdate()
        return preferences.getPreferenceChangeEvent()
            .map { preferences.getLastSuccessFilteringDbUpdate() }
            .onStart { emit(lastSuccessFilteringDbUpdate) }
    }

    /**
     * type holds one of the fixed names set in getFiltersByIds, and value is the blocked text,
     * with '_' in place of '#' for number series.
     */
    data class AdvancedBlockingRemoteItem(val id: String, val type: String, val value: String)

    @SuppressLint("SimpleDateFormat")
    suspend fun insertFilteringRecords(filteringRecords: ArrayList<ApiFilterRecord>) {
        val df = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'")
        df.timeZone = TimeZone.getTimeZone("UTC")

        filterDao.upsertAll(
            filteringRecords.asSequence().map { it.normalizeEmailInfo(df, formatPhoneNumber) }
                .toList()
                .toTypedArray()
        )
    }

    /**
     * Trims the query and collapses each run of two or more whitespace characters into one space,
     * so "  John   Smith " becomes "John Smith". Results are limited to caller, SMS sender and
     * e-mail sender records.
     */
    override fun observeFilterList(query: String): Flow<List<FilterRecord>> =
        filterDao.observeByFilter(
            query.trim().replace("[\\s]{2,}".toRegex(), " "),
            BlockingSource.CALLER_NUMBER,
            BlockingSource.SMS_SENDER,
            BlockingSource.EMAIL_SENDER
        )

    override fun observeFilterRange(startDate: Long, endDate: Long): Flow<FilteredStats> {
        // The call log range flow is cast unchecked to a flow of number lists and wrapped in
        // FilteredStatsFlow, so no element type is checked here.
        @Suppress("UNCHECKED_CAST")
        return FilteredStatsFlow(
            callLogDao.observeRange(
                startDate,
                endDate
            ) as Flow<List<Number>>
        )
    }

    /**
     * Only records whose source is CALLER_NUMBER are observed.
     */
    override fun observeFilters() = filterDao.observeBySource(BlockingSource.CALLER_NUMBER)

    override fun getFilteringSettings(): FilteringSettings? {
        return preferences.getFilteringSettings()
    }

    override fun setFilteringSettings(filteringSettings: FilteringSettings) {
        preferences.putFilteringSettings(filteringSettings)
    }

    override suspend fun deleteAllFilters() {
        // When nothing is stored, default settings are used; their four flags are sent to the
        // server and then written locally. The local write happens only after makeCall returns, so
        // a throwing call leaves preferences untouched.
        val settings = preferences.getFilteringSettings() ?: FilteringSettings()
        apiErrorWrapper.makeCall(false) {
            stmlApi.putFilteringSettingsData(ApiFilterSettings(settings.blockTopSpammers, settings.blockHiddenNumbers, settings.blockForeignNumbers, settings.blockNotInPhoneBook))
        }
        preferences.putFilteringSettings(settings)
    }

    override fun getFiltersBySet(numbers: HashSet<String>): List<FilterRecord> {
        return filterDao.filterNumbers(numbers)
    }

    override fun getFiltersByIds(queryWords: List<String>): List<FilterRecord> {
        return filterDao.findByValues(queryWords)
    }

    override fun getFiltersForOwner(query: String): List<FilterRecord> {
        return filterDao.findByName(query)
    }

    override suspend fun loadFilters() = filterDao.getContactsBySource()

    override suspend fun reloadFilters() = filterDao.getBlockingRecords()

    /**
     * The settings request is awaited inside makeCall, and its result is returned.
     */
    override suspend fun refreshFilters() = apiErrorWrapper.makeCall(false) {
        stmlApi.getFilteringSettingsData().await()
    }

    override suspend fun removeEntry(reportModel: ReportModel) {
        // The full e-mail payload is fetched only when the report model carries one.
        // ApiReport.from can yield several reports, and each is sent in its own request.
        val emailPayload = reportModel.emailPayload?.let { emailRepository.get().getFullEmailPayload(it) }
        val apiReports = ApiReport.from(reportModel, emailPayload)
        apiReports.forEach { report ->
            val file = reportModel.fileUri?.let {
                // The file part is rebuilt for every report from the MediaStore DATA column of the
                // model's uri. A null cursor, an empty cursor or a null path sends the report
                // without a file.
                val filePath = context.contentResolver.query(
                    it,
                    arrayOf(MediaStore.Images.Media.DATA),
                    null,
                    null,
                    null
                )?.use { cursor ->
                    val columnIndex = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA)
                    // Only the first row of the cursor is read.
                    if (cursor.moveToFirst()) cursor.getString(columnIndex) else null
                } ?: return@let null
                val uploadFile = File(filePath)
                val requestFile = uploadFile.asRequestBody("*/*".toMediaType())
                MultipartBody.Part.createFormData("file", reportModel.fileName, requestFile)
            }
            val jsonReport =
                serializer.toJson(ApiReport::class.java, report).toRequestBody("application/json".toMediaType())
            // The report itself travels as a JSON part named "report" with no file name.
            val reportPart = MultipartBody.Part.createFormData("report", null, jsonReport)
            apiErrorWrapper.makeCall(false) {
                stmlApi.sendReport(reportPart, file)
            }
        }
    }

    override fun checkFilter(advancedBlockingRecord: String): Boolean {
        // True when countMatches finds at least one row for the value under the "SMS_TEXT" kind.
        return filterDao.countMatches(
            advancedBlockingRecord,
            "SMS_TEXT"
        ) > 0
    }

    override fun resetFilters() {
    }

    override fun updateFilterEntry(id: String, type: String, value: String) {
        // setNames receives the arguments as value, type, id, reversed from this method's own
        // order.
        advancedBlockingDao.setNames(value, type, id)
    }

    override suspend fun buildFilterKey(value: String, type: String) {
        advancedBlockingDao.lookupRecord(type, value)
    }

    override suspend fun syncFilters() = advancedBlockingDao.removeEntry()

    /**
     * Inside one transaction, every ADVANCED_BLOCKING row is deleted through the raw database, and
     * then each record is applied in list order. A failure part way rolls back the delete as well.
     */
    override suspend fun replaceFilters(filters: List<AdvancedBlockingRecord>) = db.withTransaction {
        db.openHelper.writableDatabase.delete("ADVANCED_BLOCKING", null, null)
        filters.forEach { advancedBlockingDao.applyUpdate(it) }
    }

    override fun observeFilterState(): Flow<FilteringSettings> {
        // Emits the settings read at call time, then a fresh read on every preference change
        // event. Defaults stand in whenever nothing is stored.
        val filteringSettings =
            preferences.getFilteringSettings() ?: FilteringSettings()
        return merge(
            flow { emit(filteringSettings) },
            preferences.getPreferenceChangeEvent().map { getFilteringSettings() ?: FilteringSettings() }
        )
    }

    @OptIn(ExperimentalCoroutinesApi::class)
    override fun observeBlockItems(type: String) =
        advancedBlockingDao.getContactInfo(type).mapLatest { it }

    override fun observeFilterCount(): Flow<Int> {
        return filterDao.getCount()
    }

    /**
     * Returns one EmailStmlInfo per matched record, each with BlockingState.NOT_SET. Holder names
     * are used for title and subtitle when either holder name is non-empty; otherwise owner names
     * are used. For example, a holder first name of "" with last name "Doe" gives title "" and
     * subtitle "Doe".
     */
    override fun buildFilterRecords(
        emailId: String,
        fromAddress: String?,
        fromName: String?,
        subject: String?,
        body: String?,
        links: List<String>,
        replyTo: String?
    ): List<EmailStmlInfo> {
        val records = filterDao.findByEmail(fromAddress, fromName?.trim(), subject, body, links, replyTo)
        return records.map { record ->
            val hasName = !record.holderFirstName.isNullOrEmpty() || !record.holderLastName.isNullOrEmpty()
            val title = if (hasName) record.holderFirstName else record.ownerFirstName
            val subtitle = if (hasName) record.holderLastName else record.ownerLastName
            // confirmed is computed over all records, so if any one is a top spammer, every
            // returned entry is flagged.
            val confirmed = records.any { it.topSpammer == true }
            EmailStmlInfo(
                emailId, record.type, record.origin, record.severity, BlockingState.NOT_SET,
                null, null, FilterRecordFormatter.displayName(record), title, subtitle, confirmed, null
            )
        }
    }

    override fun buildEmailInfo(
        emailId: String,
        fromAddress: String?,
        fromName: String?,
        subject: String?,
        body: String?,
        links: List<String>,
        replyTo: String?
    ): EmailStmlInfo? {
        // Runs the same query as buildFilterRecords but collapses the result to one entry, and
        // returns null when nothing matches.
        val records = filterDao.findByEmail(fromAddress, fromName?.trim(), subject, body, links, replyTo)
        // prefer an e-mail sender record matching the address or the name, else take the first one
        val record = records.firstOrNull {
            it.source == BlockingSource.EMAIL_SENDER &&
                (it.value.trim() == fromAddress?.trim() || it.value.trim() == fromName?.trim())
        } ?: records.firstOrNull() ?: return null

        val hasName = !record.holderFirstName.isNullOrEmpty() || !record.holderLastName.isNullOrEmpty()
        val title = if (hasName) record.holderFirstName else record.ownerFirstName
        val subtitle = if (hasName) record.holderLastName else record.ownerLastName
        val confirmed = records.any { it.topSpammer == true }
        return EmailStmlInfo(
            emailId, record.type, record.origin, record.severity, BlockingState.NOT_SET,
            null, null, FilterRecordFormatter.displayName(record), title, subtitle, confirmed, null
        )
    }

    /**
     * Returns true only when the list is non-empty, the user's country code resolves, and no
     * number shares it. With a user code of 44, numbers with codes 33 and 1 give true, while any
     * number with 44 gives false.
     */
    override fun hasFilters(phoneNumbers: List<Phonenumber.PhoneNumber>): Boolean {
        if (phoneNumbers.isEmpty()) {
            return false
        }
        val userCountryCode = userCountryCode() ?: return false
        return phoneNumbers.asSequence().none { it.countryCode == userCountryCode }
    }

    override fun isFilterActive(number: String?): Boolean {
        if (number == null) {
            return false
        }
        val parsedNumbers = ArrayList<Phonenumber.PhoneNumber>()
        try {
            // The number is read twice, once with a forced '+' and once as given, both against the
            // ISO from telephonyUtils. Either reading that fails to parse is dropped.
            parsedNumbers.add(PhoneNumberUtil.getInstance().parse("+$number", telephonyUtils.getCountryIso()))
        } catch (e: NumberParseException) {
        }
        try {
            parsedNumbers.add(PhoneNumberUtil.getInstance().parse(number, telephonyUtils.getCountryIso()))
        } catch (e: NumberParseException) {
        }
        if (parsedNumbers.isEmpty()) {
            return false
        }
        // Both readings must differ from the user's code. If one reading yields 44 and the other
        // 1, a user with either code gets false.
        val userCountryCode = userCountryCode() ?: return false
        return parsedNumbers.asSequence().none { it.countryCode == userCountryCode }
    }

    /** The stored user's country code; null when no user is stored or the number does not parse. */
    private fun userCountryCode(): Int? = try {
        // Because of the added '+', the stored number must already include its country calling
        // code. Only NumberParseException is caught.
        PhoneNumberUtil.getInstance()
            .parse("+${preferences.getAppUser()?.phoneNumber}", telephonyUtils.getCountryIso())
            .countryCode
    } catch (e: NumberParseException) {
        null
    }

    /**
     * Data class equality on type and value is what lets it serve as the grouping key in
     * getFiltersByIds.
     */
    data class AdvancedBlockingSearchItem(val type: String, val value: String)

    companion object {
        /**
         * coroutineScope returns only after its async child finishes, so the Deferred handed back
         * is already complete, or the call has already thrown.
         */
        @JvmStatic
        suspend fun <T> startAsync(function: suspend () -> T): Deferred<T> =
            coroutineScope { async { function() } }
    }

}


/**
 * Every field the server sends is carried over; the normalized and national forms of the value and
 * the normalized name are derived here. A malformed updatedAt throws from parse.
 */
private fun ApiFilterRecord.normalizeEmailInfo(df: SimpleDateFormat, formatPhoneNumber: PhoneNumberFormatter): FilterRecord {
    // type, origin, severity and category are parsed only when present and are null otherwise.
    // updatedAt in the UTC pattern becomes epoch milliseconds, and a null parse result becomes 0.
    // Every record starts with false and BlockingState.NOT_SET in its last two fields.
    return FilterRecord(
        id, holderFirstName, holderLastName, ownerFirstName, ownerLastName,
        type?.let(FilterRecordDao::parseType), origin?.let(FilterRecordDao::parseOrigin),
        severity?.let(FilterRecordDao::parseSeverity), category?.let(FilterRecordDao::parseCategory), parseSource(),
        value, formatPhoneNumber(value), formatPhoneNumber.getNationalNumber(value), df.parse(updatedAt)?.time ?: 0L, active,
        NameNormalizer.normalizeName(holderFirstName, holderLastName, ownerFirstName, ownerLastName), topSpammer, false,
        BlockingState.NOT_SET
    )
}
