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
import dao.AdvancedBlockingDao
import dao.BlockedCallsTimestampLogDao
import dao.CallLogDao
import app.database.dao.ContactsDao
import dao.EmailDao
import dao.FilterDao
import dao.LookupDao
import datasource.FilterSource
import email.EmailPayloadProcessor
import app.contact.filter.BlockedCall
import entity.BlockedItem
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
import model.BlockingSource
import apierror.ApiErrorWrapper
import app.preferences.PreferenceStore
import reporting.FilterReport
import rk.a_2
import stml.shield.stmlsmscommon.data.model.BlockingState
import stml.shield.stmlsmscommon.domain.model.FilteringSettings
import usecase.FilterRecordFormatter
import app.domain.NameNormalizer
import app.domain.PhoneNumberFormatter
import app.mail.helpers.Serializer
import app.mail.helpers.TelephonyUtils
import xyz.fenvaria.messenger.shared.util.PhoneNumberUtils

class FilterRepository(
    private val context: Context,
    private val preferences: PreferenceStore,
    private val stmlApi: StmlApi,
    private val filterDao: FilterDao,
    private val lookupDao: LookupDao,
    private val apiErrorWrapper: ApiErrorWrapper,
    private val contactsDao: ContactsDao,
    private val callLogDao: CallLogDao,
    private val telephonyUtils: TelephonyUtils,
    private val serializer: Serializer,
    private val blockedCallsTimestampLogDao: BlockedCallsTimestampLogDao,
    private val formatPhoneNumber: PhoneNumberFormatter,
    private val emailDao: EmailDao,
    private val emailRepository: a_2<EmailPayloadProcessor>,
    private val advancedBlockingDao: AdvancedBlockingDao,
    private val db: StmlDatabase,
    private val normalizeName: NameNormalizer
) : FilterSource {

    override fun isFilterEnabled(sender: String?): Boolean {
        // A null or empty sender is never matched.
        return if (sender != null && sender.isNotEmpty()) {
            val possibleNumbers = formatPhoneNumber.candidates(sender, false)
            filterDao.containsAny(possibleNumbers)
        } else {
            false
        }
    }

    suspend fun getFiltersByIds(
        settings: List<Deferred<List<Any>>>
    ): Map<AdvancedBlockingSearchItem, List<AdvancedBlockingRemoteItem>> {
        // A missing id or value on any entry throws at its !!, and an unexpected element type
        // throws IllegalArgumentException, so one bad entry fails the whole map.
        val items = settings.awaitAll().flatMap { list ->
            list.map { resId ->
                when (resId) {
                    is ApiAdvancedBlockingSettingsCountry ->
                        AdvancedBlockingRemoteItem(resId.id!!, "BlockByCountryCode", resId.countryCode!!)
                    is ApiAdvancedBlockingSettingsNumber ->
                        if (resId.numberType == ItemType.NUMBER)
                            // Number entries become "Number" only for ItemType.NUMBER, and every
                            // other number type becomes "NumberSeries".
                            AdvancedBlockingRemoteItem(resId.numberId!!, "Number", resId.blockedNumber!!)
                        else AdvancedBlockingRemoteItem(resId.numberId!!, "NumberSeries", resId.blockedNumber!!)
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

        // Items are keyed by type and value only, so remote entries that differ only in id end up
        // under one key, and its list holds every id to keep in step.
        return items.groupBy { item -> AdvancedBlockingSearchItem(item.type, item.value) }
    }

    override suspend fun getAdvancedBlockingItems(): Map<AdvancedBlockingSearchItem, List<AdvancedBlockingRemoteItem>> {
        val countries = startAsync { stmlApi.getAdvancedBlockingCountries() }
        val numbers = startAsync { stmlApi.getAdvancedBlockingNumbers() }
        val numberSeries = startAsync { stmlApi.getAdvancedBlockingNumberSeries() }
        val messageSenders = startAsync { stmlApi.getAdvancedBlockingMessageSenders() }
        val keywords = startAsync { stmlApi.getAdvancedBlockingKeywords() }
        val ips = startAsync { stmlApi.getAdvancedBlockingIps() }
        val links = startAsync { stmlApi.getAdvancedBlockingLinks() }
        return getFiltersByIds(listOf(countries, numbers, numberSeries, messageSenders, keywords, ips, links))
    }

    @SuppressLint("SimpleDateFormat")
    override suspend fun updateFilteringRecords(): Int {
        Logger.d("Updating filtering records")
        val lastUpdate = filterDao.getLastUpdateTimestamp() ?: 0L
        val df: DateFormat = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'")
        df.timeZone = TimeZone.getTimeZone("UTC")
        // With no earlier update the timestamp falls back to 0, giving "1970-01-01T00:00:00.000Z",
        // so the first sync requests every record.
        val fromDate = df.format(Date(lastUpdate))

        var page = 0
        val records = ArrayList<ApiFilterRecord>()
        var count = 0
        // Pages are zero-based and the loop ends once the next page index reaches totalPages. The
        // first page is always requested, even when totalPages is 0.
        while (true) {
            Logger.d("Updating filtering records. Inside loop. Page: $page")
            val response: ApiPageableDataFilterRecord = apiErrorWrapper.wrapRemote(false) {
                stmlApi.getFilteringRecords(fromDate, page)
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
            // The count covers every record received, whether it has been written yet or not.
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
        // This runs only after the last batch has been inserted. A failed page stops the loop
        // before it is reached.
        filterDao.finishUpdate()
        return count
    }

    override suspend fun deleteFilter(timestamp: Long) {
        blockedCallsTimestampLogDao.insert(BlockedCall(timestamp))
    }

    override suspend fun saveFilter(
        filterName: String,
        filterValue: String
    ) {
        advancedBlockingDao.insert(
            BlockedItem(filterName, filterValue, null, System.currentTimeMillis(), false)
        )
    }

    override suspend fun updateFilter(phoneNumber: String) =
        filterDao.update(phoneNumber, BlockingSource.EMAIL_SENDER)

    override suspend fun resolveFilterType(number: String?): BlockingState {
        if (number == null || number.isEmpty()) {
            return BlockingState.NOT_SET
        }

        // contacts take precedence over the filtering records
        contactsDao.getContactsWithDetails(formatPhoneNumber.candidates(number, true)).forEach {
            val detail = it.detail
            if (detail != null &&
                (detail.blockingState == BlockingState.WHITELISTED ||
                    detail.blockingState == BlockingState.BLACKLISTED)
            ) {
                return detail.blockingState
            }
        }
        // Contacts use the candidates(…, true) set but filtering records use the false set. The
        // first record with a decisive state, in the order the DAO returns them, wins.
        filterDao.getByNumbers(formatPhoneNumber.candidates(number, false)).forEach {
            when (it.blockingState) {
                BlockingState.WHITELISTED,
                BlockingState.BLACKLISTED ->
                    return it.blockingState
                else -> Unit
            }
        }

        return BlockingState.NOT_SET
    }

    override suspend fun isInContacts(number: String?): Boolean {
        if (number == null || number.isEmpty()) {
            return false
        }
        val contacts = contactsDao.findContacts(formatPhoneNumber.candidates(number, true))
        for (contact in contacts) {
            Logger.i("Contacts with $number: $contact")
        }
        return contacts.isNotEmpty()
    }

    override suspend fun checkShouldBeBlockedByAdvancedSettings(
        number: String?,
        senderName: String?,
        body: String?,
        links: List<String>?,
        ips: List<String>?,
        subject: String?,
        sender: String?
    ): Boolean {
        // If clearing the formatting fails, the number is treated as absent, and every number,
        // series and country check below is skipped.
        val clearedNumber = try {
            PhoneNumberUtils.clearFormatting(number, true)
        } catch (e: Exception) {
            null
        }
        val possibleNumbers = clearedNumber?.let { formatPhoneNumber.candidates(it, false) }

        // The checks run in order and return on the first hit. A null or blank input just skips
        // its own check.
        if (clearedNumber != null && !clearedNumber.isBlank() && !possibleNumbers.isNullOrEmpty()) {
            if (advancedBlockingDao.findNumbers(possibleNumbers).isNotEmpty()) {
                return true
            }
        }
        if (clearedNumber != null && !clearedNumber.isBlank() && !possibleNumbers.isNullOrEmpty()) {
            val series = possibleNumbers.distinct().flatMap { advancedBlockingDao.findNumberSeries(it) }
            if (series.isNotEmpty()) {
                return true
            }
        }
        // The raw number is matched against sender-name entries only for messages that carry a
        // body.
        if (body != null && number != null && !number.isBlank()) {
            if (advancedBlockingDao.findByValueAndType(number, "BlockMessageSenderName").isNotEmpty()) {
                return true
            }
        }
        if (senderName != null && !senderName.isBlank()) {
            if (advancedBlockingDao.findByValueAndType(senderName, "BlockMessageSenderName").isNotEmpty()) {
                return true
            }
        }
        // With no default region, libphonenumber parses only numbers that start with '+'. Any
        // other form throws, so no country check is made.
        if (clearedNumber != null && !clearedNumber.isBlank()) {
            val countryCode = try {
                // For example, "+441234567890" yields country code 44, which is looked up as "44".
                PhoneNumberUtil.getInstance().parse(clearedNumber, null).countryCode.toString()
            } catch (e: Exception) {
                null
            }
            val countries = countryCode?.let { advancedBlockingDao.findByValueAndType(it, "BlockByCountryCode") }
            if (!countries.isNullOrEmpty()) {
                return true
            }
        }
        if (body != null && !body.isBlank() && advancedBlockingDao.findKeywords(body).isNotEmpty()) {
            return true
        }
        if (subject != null && !subject.isBlank() && advancedBlockingDao.findKeywords(subject).isNotEmpty()) {
            return true
        }
        if (!links.isNullOrEmpty() && links.any { advancedBlockingDao.findLinks(it).isNotEmpty() }) {
            return true
        }
        if (!ips.isNullOrEmpty() && advancedBlockingDao.findIps(ips).isNotEmpty()) {
            return true
        }
        // This is the last check, so false means none of the rules above matched.
        return sender != null && sender.isNotEmpty() && advancedBlockingDao.findMessageSenders(sender).isNotEmpty()
    }

    override suspend fun replaceFilters(filters: ArrayList<FilterRecord>) {
        // All records go in within one transaction, so a failure leaves none of them written.
        db.withTransaction {
            filterDao.insert(*filters.toTypedArray())
        }
    }

    override fun observeFilterChanges(): Flow<Long?> {
        val lastSuccessFilteringDbUpdate = preferences.getLastSuccessFilteringDbUpdate()
        // The value read now is emitted first. After that it is read again on every preference
        // change event, whichever preference changed.
        return preferences.getPreferenceChangeEvent()
            .map { preferences.getLastSuccessFilteringDbUpdate() }
            .onStart { emit(lastSuccessFilteringDbUpdate) }
    }

    data class AdvancedBlockingRemoteItem(val id: String, val type: String, val value: String)

    @SuppressLint("SimpleDateFormat")
    suspend fun insertFilteringRecords(filteringRecords: ArrayList<ApiFilterRecord>) {
        /**
         * SimpleDateFormat holds state, so each call builds its own, fixed to UTC to match the 'Z'
         * suffix.
         */
        val df = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'")
        df.timeZone = TimeZone.getTimeZone("UTC")

        filterDao.insert(
            *filteringRecords.asSequence().map { it.normalizeEmailInfo(df) }
                .toList()
                .toTypedArray()
        )
    }

    override fun observeFilterList(query: String): Flow<List<FilterRecord>> =
        filterDao.search(
            query.trim().replace("[\\s]{2,}".toRegex(), " "),
            BlockingSource.CALLER_NUMBER,
            BlockingSource.SMS_SENDER,
            BlockingSource.EMAIL_SENDER
        )

    override fun observeFilterRange(startDate: Long, endDate: Long): BlockItemsFlow {
        return BlockItemsFlow(
            callLogDao.observeBetween(
                startDate,
                endDate
            )
        )
    }

    override fun observeBlockedCallers() = filterDao.observeBySource(BlockingSource.CALLER_NUMBER)

    override fun getFilteringSettings(): FilteringSettings? {
        return preferences.getFilteringSettings()
    }

    override fun setFilteringSettings(filteringSettings: FilteringSettings) {
        preferences.putFilteringSettings(filteringSettings)
    }

    override suspend fun syncFilteringSettings() {
        // Defaults are sent when nothing is stored, and the settings are written back only after
        // the upload returns, so a default gets persisted too.
        val settings = preferences.getFilteringSettings() ?: FilteringSettings()
        apiErrorWrapper.wrapRemote(false) {
            stmlApi.updateFilteringSettings(settings)
        }
        preferences.putFilteringSettings(settings)
    }

    override fun getFiltersBySet(numbers: HashSet<String>): List<FilterRecord> {
        return filterDao.getByNumberSet(numbers)
    }

    override fun searchFilters(queryWords: List<String>): List<FilterRecord> {
        return filterDao.searchByWords(queryWords)
    }

    override fun findFilters(query: String): List<FilterRecord> {
        return filterDao.find(query)
    }

    override suspend fun loadFilters() = filterDao.getAll()

    override suspend fun clearFilters() = filterDao.clear()

    override suspend fun refreshFilters() = apiErrorWrapper.wrapRemote(false) {
        stmlApi.getFilteringSettings()
    }

    override suspend fun report(filterReport: FilterReport) {
        apiErrorWrapper.wrapRemote(false) {
            stmlApi.report(filterReport)
        }
    }

    override fun saveSettings(advancedBlockingRecord: String): Boolean {
        return filterDao.countByValueAndType(
            advancedBlockingRecord,
            "SMS_TEXT"
        ) > 0
    }

    override fun reloadFilters() {
    }

    override fun syncFilters(id: String, type: String, value: String) {
        advancedBlockingDao.upsert(id, type, value)
    }

    override suspend fun removeAdvancedBlocking(value: String, type: String) {
        advancedBlockingDao.delete(type, value)
    }

    override suspend fun getAdvancedBlockingRecords() = advancedBlockingDao.getAll()

    override fun observeFilterState(): Flow<FilteringSettings> {
        val filteringSettings =
            preferences.getFilteringSettings() ?: FilteringSettings()
        // The stored settings, or defaults, are emitted first, and then again after every
        // preference change.
        return merge(
            flow { emit(filteringSettings) },
            preferences.getPreferenceChangeEvent().map { getFilteringSettings() ?: FilteringSettings() }
        )
    }

    @OptIn(ExperimentalCoroutinesApi::class)
    override fun observeFilterSettings(type: String) =
        advancedBlockingDao.observeByType(type).mapLatest { it }

    override fun observeFilterCount(): Flow<Int?> {
        return filterDao.getCount()
    }

    override fun getEmailInfos(
        emailId: String,
        fromAddress: String?,
        fromName: String?,
        subject: String?,
        body: String?,
        links: List<String>,
        replyTo: String?
    ): List<EmailStmlInfo> {
        val records = filterDao.findMatching(fromAddress, fromName?.trim(), subject, body, links, replyTo)
        return records.map { record ->
            val hasName = !record.name.isNullOrEmpty() || !record.company.isNullOrEmpty()
            val title = if (hasName) record.name else record.fallbackName
            val subtitle = if (hasName) record.company else record.fallbackCompany
            // This is true if any matched record is confirmed, so every entry in the list gets the
            // same value.
            val confirmed = records.any { it.isConfirmed == true }
            EmailStmlInfo(
                emailId, record.type, record.origin, record.severity, BlockingState.NOT_SET,
                null, null, FilterRecordFormatter.format(record), title, subtitle, confirmed, null
            )
        }
    }

    override fun getEmailInfo(
        emailId: String,
        fromAddress: String?,
        fromName: String?,
        subject: String?,
        body: String?,
        links: List<String>,
        replyTo: String?
    ): EmailStmlInfo? {
        val records = filterDao.findMatching(fromAddress, fromName?.trim(), subject, body, links, replyTo)
        // prefer an e-mail sender record matching the address or the name, else take the first one
        val record = records.firstOrNull {
            it.source == BlockingSource.EMAIL_SENDER &&
                (it.value.trim() == fromAddress?.trim() || it.value.trim() == fromName?.trim())
        } ?: records.firstOrNull() ?: return null

        val hasName = !record.name.isNullOrEmpty() || !record.company.isNullOrEmpty()
        val title = if (hasName) record.name else record.fallbackName
        val subtitle = if (hasName) record.company else record.fallbackCompany
        val confirmed = records.any { it.isConfirmed == true }
        return EmailStmlInfo(
            emailId, record.type, record.origin, record.severity, BlockingState.NOT_SET,
            null, null, FilterRecordFormatter.format(record), title, subtitle, confirmed, null
        )
    }

    override fun isForeign(phoneNumbers: List<Phonenumber.PhoneNumber>): Boolean {
        if (phoneNumbers.isEmpty()) {
            return false
        }
        val userCountryCode = PhoneNumberUtil.getInstance()
            .parse("+${preferences.getAppUser()?.phoneNumber}", telephonyUtils.getCountryIso())
            .countryCode
        // The result is true only when none of the parsed numbers shares the user's country code.
        // An empty list returns false before any parsing.
        return phoneNumbers.asSequence().none { it.countryCode == userCountryCode }
    }

    override fun isForeignNumber(number: String?): Boolean {
        if (number == null) {
            return false
        }
        // The number is parsed both with a leading '+' and as given, using the device region.
        // Whichever forms fail are dropped, and if neither parses the number is not treated as
        // foreign.
        val parsedNumbers = ArrayList<Phonenumber.PhoneNumber>()
        try {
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
        val userCountryCode = PhoneNumberUtil.getInstance()
            .parse("+${preferences.getAppUser()?.phoneNumber}", telephonyUtils.getCountryIso())
            .countryCode
        return parsedNumbers.asSequence().none { it.countryCode == userCountryCode }
    }

    data class AdvancedBlockingSearchItem(val type: String, val value: String)

    companion object {
        @JvmStatic
        suspend fun <T> startAsync(function: suspend () -> T): Deferred<T> =
            coroutineScope { async { function() } }
    }

}


/**
 * Only the number, state and update time are carried over. A missing updatedAt becomes 0, and a
 * malformed one throws from parse.
 */
private fun ApiFilterRecord.normalizeEmailInfo(df: SimpleDateFormat): FilterRecord {
    return FilterRecord(
        value = number,
        blockingState = state,
        updatedAt = updatedAt?.let { df.parse(it)?.time } ?: 0L
    )
}
