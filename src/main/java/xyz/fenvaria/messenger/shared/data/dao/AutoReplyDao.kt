/*
 * Inserts and deletes AutoReply rows by primary key, with insert overwriting any row that has the
 * same key.
 */
package xyz.fenvaria.messenger.shared.data.dao

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import xyz.fenvaria.messenger.shared.data.model.AutoReply

@Dao
interface AutoReplyDao {

    /**
     * REPLACE deletes a conflicting row before inserting, and the call returns the new row id.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insert(autoReply: AutoReply): Long

    /**
     * Returns the number of rows removed, which is 0 when no row has that id.
     */
    @Query("DELETE FROM AutoReply WHERE _id = :id")
    fun deleteById(id: Long): Int
}
