package xyz.fenvaria.messenger.shared.data.model

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey

/** A row of the folder table. */
@Entity(tableName = "folder")
data class Folder(
    @PrimaryKey(autoGenerate = true) @ColumnInfo(name = "_id") var id: Long? = null,
    var name: String? = null,
    var color: Int = 0,
    @ColumnInfo(name = "color_dark") var colorDark: Int = 0,
    @ColumnInfo(name = "color_light") var colorLight: Int = 0,
    @ColumnInfo(name = "color_accent") var colorAccent: Int = 0,
) : DatabaseTable
