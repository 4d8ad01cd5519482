package xyz.fenvaria.messenger.shared.data.model

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey

/** A row of the contact table. */
@Entity(tableName = "contact")
data class Contact(
    @PrimaryKey(autoGenerate = true) @ColumnInfo(name = "_id") var id: Long? = null,
    @ColumnInfo(name = "phone_number") var phoneNumber: String? = null,
    @ColumnInfo(name = "id_matcher") var idMatcher: String? = null,
    var name: String? = null,
    var type: Int? = null,
    var color: Int = 0,
    @ColumnInfo(name = "color_dark") var colorDark: Int = 0,
    @ColumnInfo(name = "color_light") var colorLight: Int = 0,
    @ColumnInfo(name = "color_accent") var colorAccent: Int = 0,
)
