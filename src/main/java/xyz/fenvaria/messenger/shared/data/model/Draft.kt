package xyz.fenvaria.messenger.shared.data.model

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey

/** A row of the draft table. */
@Entity(tableName = "draft")
data class Draft(
    @PrimaryKey @ColumnInfo(name = "_id") var id: Long? = null,
    @ColumnInfo(name = "conversation_id", index = true) var conversationId: Long = 0,
    var data: String? = null,
    @ColumnInfo(name = "mime_type") var mimeType: String? = null,
)
