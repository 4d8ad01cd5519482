package xyz.fenvaria.messenger.shared.data.model

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey

/** A row of the auto_reply table. */
@Entity(tableName = "auto_reply")
data class AutoReply(
    @PrimaryKey(autoGenerate = true) @ColumnInfo(name = "_id") var id: Long? = null,
    var type: String? = null,
    var pattern: String? = null,
    var response: String? = null,
)
