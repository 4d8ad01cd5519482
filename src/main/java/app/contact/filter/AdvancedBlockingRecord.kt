/*
 * Room entity for the advanced_blocking table, keyed by the pair value and type; serverId is
 * uniquely indexed, though SQLite lets several rows share a null serverId, and synced_with_server
 * is stored as a flag.
 */
package app.contact.filter

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.Index

@Entity(
    primaryKeys = ["value", "type"],
    indices = [Index(value = ["serverId"], unique = true), Index(value = ["value", "type"], unique = true)],
    tableName = "advanced_blocking",
)
data class AdvancedBlockingRecord (
    @JvmField val value: String,
    @ColumnInfo(name = "type")
    @JvmField val type: String,
    @JvmField val serverId: String?,
    @ColumnInfo(name = "timestamp")
    @JvmField val timestamp: Long,
    @ColumnInfo(name = "synced_with_server")
    @JvmField val syncedWithServer: Boolean
)
