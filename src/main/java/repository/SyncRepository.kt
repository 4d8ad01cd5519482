package repository

import app.contact.filter.CallLogGroupedRecord
import app.contact.filter.CallLogRecord
import calllog.SortAndFilteringOptions
import kotlinx.coroutines.flow.Flow
import androidx.room.paging.LimitOffsetPagingSource

/**
 * Both observers take the same SortAndFilteringOptions; clearSyncState and refreshItem suspend
 * until the database answers.
 */
interface SyncRepository {
    suspend fun clearSyncState()

    fun observeAccount(sortAndFiltering: SortAndFilteringOptions): Flow<List<CallLogGroupedRecord>>

    fun observeSyncState(sortAndFiltering: SortAndFilteringOptions): LimitOffsetPagingSource<CallLogGroupedRecord>

    suspend fun refreshItem(id: Long): Int?
}
