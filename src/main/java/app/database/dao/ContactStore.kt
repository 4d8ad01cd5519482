package app.database.dao

import androidx.sqlite.db.SupportSQLiteQuery
import app.contact.filter.CallLogRecord
import kotlinx.coroutines.flow.Flow

/**
 * Call-log storage API. The Flow members re-emit when the underlying tables change; they are not
 * one-shot reads.
 */
interface ContactStore {
    suspend fun findByNumber(number: String?): CallLogRecord?

    fun getCurrent(): CallLogRecord?

    suspend fun loadAll(): CallLogRecord?

    suspend fun updateNote(id: String, note: String): Any

    suspend fun insertAll(vararg elements: CallLogRecord)

    fun observeQuery(query: SupportSQLiteQuery): Flow<*>

    suspend fun deleteByNumber(number: String?): String?

    /** The query is used as given, so its columns must match what CallLogGroupedQuery reads. */
    fun rawQuery(query: SupportSQLiteQuery): CallLogGroupedQuery

    fun observeRange(rangeStart: Long, rangeEnd: Long): Flow<*>

    suspend fun getAllNumbers(): List<String?>

    suspend fun insertContact(contact: CallLogRecord): Long

    suspend fun countForId(id: Long): Int?

    suspend fun getBlockingStates(): List<String>

    suspend fun clearByFilter()

    suspend fun deleteByIds(ids: List<String>)
}
