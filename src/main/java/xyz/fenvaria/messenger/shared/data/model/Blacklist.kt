package xyz.fenvaria.messenger.shared.data.model

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey

/** A row of the blacklist table. */
@Entity(tableName = "blacklist")
data class Blacklist(
    @PrimaryKey(autoGenerate = true) @ColumnInfo(name = "_id") var id: Long? = null,
    @ColumnInfo(name = "phone_number") var phoneNumber: String? = null,
    var phrase: String? = null,
)
