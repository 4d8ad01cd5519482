package xyz.fenvaria.messenger.shared.data.model

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey

/** A row of the retryable_request table. */
@Entity(tableName = "retryable_request")
data class RetryableRequest(
    @PrimaryKey(autoGenerate = true) @ColumnInfo(name = "_id") var id: Long? = null,
    var type: Int = 0,
    @ColumnInfo(name = "data_id") var dataId: Long = 0,
    @ColumnInfo(name = "error_timestamp") var errorTimestamp: Long = 0,
)
