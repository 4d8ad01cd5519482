package app.database.dao

import app.contact.filter.FilterRecord
import blocking.BlockingSource
import kotlinx.coroutines.flow.Flow

/**
 * Queries over FilterRecord rows. The suspend members run through Room's coroutine executor, and
 * those returning Flow observe rows.
 */
interface ContactQueryDao {
    suspend fun getBlockingRecords(): Int

    suspend fun getContactsBySource(): Int

    fun filterNumbers(values: HashSet<String>): ArrayList<FilterRecord>

    /** Returns a plain boolean synchronously, so this call blocks the calling thread. */
    fun allExist(updatedRecords: ArrayList<String>): Boolean

    fun getCount(): Flow<Int>

    fun findByName(value: String): ArrayList<FilterRecord>

    suspend fun insertRecords(records: ArrayList<String>): List<FilterRecord>

    fun getLastUpdateTime(): Long?

    fun countMatches(key: String, query: String): Int

    suspend fun updateBlockingState(source: String, value: BlockingSource): List<FilterRecord>

    suspend fun upsertAll(filterRecords: Array<FilterRecord>)

    fun clearCache()

    suspend fun updateByNumbers(value: HashSet<String>, source: BlockingSource): List<FilterRecord>

    suspend fun findByNumbers(values: HashSet<String>): List<FilterRecord>

    /**
     * Only urls is required to be non-null. Each part is matched against its own BlockingSource,
     * given in the same order as the parts.
     */
    fun queryEmailRecords(
        senderAddress: String?, normalizedSenderAddress: String?, email: String?, subject: String?, urls: List<String>, text: String?,
        emailSource: BlockingSource, subjectSource: BlockingSource, senderSource: BlockingSource, textSource: BlockingSource, urlSource: BlockingSource,
    ): ArrayList<FilterRecord>

    fun observeBySource(source: BlockingSource): Flow<List<FilterRecord>>

    fun observeByValues(values: ArrayList<String>): Flow<List<FilterRecord>>

    fun observeByFilter(query: String, s1: BlockingSource, s2: BlockingSource, s3: BlockingSource): Flow<List<FilterRecord>>

    fun findByValues(values: List<String>): ArrayList<FilterRecord>

    /**
     * findByEmail fixes the five sources for the caller. The source order must follow the
     * parameter order; swapping two would tag one email part with another part's source.
     */
    fun findByEmail(subject: String?, text: String?, sender: String?, senderName: String?, urls: List<String>, ipAddress: String?): List<FilterRecord> =
        queryEmailRecords(
            subject, text, sender, senderName, urls, ipAddress,
            BlockingSource.EMAIL_SUBJECT, BlockingSource.EMAIL_TEXT, BlockingSource.EMAIL_SENDER,
            BlockingSource.EMAIL_URL, BlockingSource.EMAIL_IP_ADDRESS,
        )
}
