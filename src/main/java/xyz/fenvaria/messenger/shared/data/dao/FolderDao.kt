/*
 * Inserts and deletes folders. The default insert aborts, throwing, on a key conflict instead of
 * replacing.
 */
package xyz.fenvaria.messenger.shared.data.dao

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.Query
import xyz.fenvaria.messenger.shared.data.model.Folder

@Dao
interface FolderDao {

    @Insert
    fun insert(folder: Folder): Long

    @Query("DELETE FROM folders WHERE _id = :id")
    fun deleteById(id: Long): Int
}
