/*
 * Queues retryable requests: insert or replace one, delete one by id, or clear them all.
 */
package xyz.fenvaria.messenger.shared.data.dao

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import xyz.fenvaria.messenger.shared.data.model.RetryableRequest

@Dao
interface RetryableRequestDao {

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insert(retryableRequest: RetryableRequest): Long

    @Query("DELETE FROM retryable_requests WHERE _id = :id")
    fun deleteRequestById(id: Long): Int

    /**
     * Returns the number of requests removed, which is 0 when the table was already empty.
     */
    @Query("DELETE FROM retryable_requests")
    fun deleteAll(): Int
}
