/*
 * Maintains the contacts table, keyed in deletes by phone_number. Callers can insert or replace
 * single rows, delete one or many numbers, wipe the table, count its rows, or run any caller-built
 * statement.
 */
package xyz.fenvaria.messenger.shared.data.dao

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.RawQuery
import androidx.sqlite.db.SupportSQLiteQuery
import xyz.fenvaria.messenger.shared.data.model.Contact

@Dao
interface ContactDao {

    /**
     * Room cannot check a raw statement at compile time, so the caller-built query must match the
     * table's columns.
     */
    @RawQuery
    fun updateContact(query: SupportSQLiteQuery): Long

    @Query("DELETE FROM contacts WHERE phone_number=:phoneNumber")
    fun delete(phoneNumber: String)

    /**
     * An empty list expands to IN (), which matches no rows.
     */
    @Query("DELETE FROM contacts WHERE phone_number IN (:ids)")
    fun delete(ids: List<String>)

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insertContact(contact: Contact): Long

    @Query("DELETE FROM contacts")
    fun clearTable()

    @Query("SELECT COUNT(*) FROM contacts")
    fun count(): Int
}
