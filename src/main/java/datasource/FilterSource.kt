package datasource

import app.contact.filter.AdvancedBlockingRecord
import app.contact.filter.FilterRecord
import com.google.i18n.phonenumbers.Phonenumber
import com.privatia.shield.blocked.domain.model.EmailStmlInfo
import com.privatia.shield.core.data.api.model.ApiFilterSettings
import com.privatia.shield.core.domain.model.FilteredStats
import kotlinx.coroutines.flow.Flow
import reporting.FilterReport
import repository.FilterRepository.AdvancedBlockingRemoteItem
import repository.FilterRepository.AdvancedBlockingSearchItem
import stml.shield.stmlsmscommon.data.model.BlockingState
import stml.shield.stmlsmscommon.domain.model.FilteringSettings

/** The filter repository as its callers see it (implemented by repository.FilterRepository). */
interface FilterSource {

    /**
     * The number, body, links, ips, subject and sender are passed on; the sender name is always
     * null here, so its check is skipped. The call forwards to applyFilters.
     */
    suspend fun updateFilterWithDefaults(number: String? = null, body: String? = null, links: List<String>? = null, ips: List<String>? = null, subject: String? = null, sender: String? = null): Boolean =
        applyFilters(number, null, body, links, ips, subject, sender)

    fun observeFilterRange(from: Long, to: Long): Flow<FilteredStats>

    fun hasFilters(numbers: List<Phonenumber.PhoneNumber>): Boolean

    fun observeFilterCount(): Flow<Int>

    suspend fun getFilterCount(): Int

    /**
     * Shares its parameter list with buildEmailInfo; value and operations must be non-null, the
     * other strings may be null.
     */
    fun buildFilterRecords(value: String, type: String?, origin: String?, source: String?, id: String?, operations: List<String>, extra: String?): List<EmailStmlInfo>

    fun getFilteringSettings(): FilteringSettings?

    fun getFiltersForOwner(owner: String): List<FilterRecord>

    fun getFiltersBySet(set: HashSet<String>): List<FilterRecord>

    suspend fun removeEntry(entry: FilterReport)

    suspend fun importRules(rules: String): List<FilterRecord>

    fun observeFilterState(): Flow<FilteringSettings>

    suspend fun insertFilter(key: String, value: String)

    fun observeFilterList(owner: String): Flow<List<FilterRecord>>

    fun setFilteringSettings(settings: FilteringSettings)

    fun updateFilterEntry(owner: String, key: String, value: String)

    suspend fun deleteFilter(id: Long)

    suspend fun deleteAllFilters()

    suspend fun verifyFilter(value: String?): Boolean

    fun buildEmailInfo(value: String, type: String?, origin: String?, source: String?, id: String?, operations: List<String>, extra: String?): EmailStmlInfo?

    fun isFilterActive(value: String?): Boolean

    fun checkFilter(source: String): Boolean

    suspend fun resolveFilterType(value: String?): BlockingState

    fun getFiltersByIds(ids: List<String>): List<FilterRecord>

    fun observeBlockItems(value: String): Flow<*>

    fun observeFilterResolution(): Flow<Long?>

    fun observeFilters(): Flow<List<FilterRecord>>

    suspend fun syncFilters(): List<AdvancedBlockingRecord>

    suspend fun loadFilters(): Int

    suspend fun reloadFilters(): Int

    suspend fun refreshFilters(): ApiFilterSettings

    suspend fun getGroupedFilters(): Map<AdvancedBlockingSearchItem, List<AdvancedBlockingRemoteItem>>

    suspend fun buildFilterKey(key: String, value: String)

    fun isFilterEnabled(value: String?): Boolean

    fun resetFilters()

    suspend fun bulkInsertFilters(filters: ArrayList<FilterRecord>)

    suspend fun applyFilters(number: String?, senderName: String?, body: String?, links: List<String>?, ips: List<String>?, subject: String?, sender: String?): Boolean
}
