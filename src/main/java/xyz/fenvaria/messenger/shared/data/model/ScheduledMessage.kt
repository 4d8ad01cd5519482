package xyz.fenvaria.messenger.shared.data.model

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey

/** A row of the scheduled_message table. */
@Entity(tableName = "scheduled_message")
data class ScheduledMessage(
    @PrimaryKey @ColumnInfo(name = "_id") var id: Long? = null,
    var title: String? = null,
    @ColumnInfo(name = "phone_number") var phoneNumber: String? = null,
    var data: String? = null,
    @ColumnInfo(name = "mime_type") var mimeType: String? = null,
    var timestamp: Long = 0,
    var repeat: Int = 0,
) : DatabaseTable
