package xyz.fenvaria.messenger.shared.data.model

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.Ignore
import androidx.room.PrimaryKey
import stml.shield.stmlsmscommon.data.model.ContactFoundInfo

/**
 * One thread of the messenger: a row of the conversation table. phoneNumbers holds the thread's
 * numbers joined by ", ".
 */
@Entity(tableName = "conversation")
class Conversation(
    @PrimaryKey(autoGenerate = true) @ColumnInfo(name = "_id") var id: Long? = null,
    var color: Int = 0,
    @ColumnInfo(name = "color_dark") var colorDark: Int = 0,
    @ColumnInfo(name = "color_light") var colorLight: Int = 0,
    @ColumnInfo(name = "color_accent") var colorAccent: Int = 0,
    @ColumnInfo(name = "led_color") var ledColor: Int = 0,
    var pinned: Boolean = false,
    var read: Boolean = false,
    var timestamp: Long = 0,
    var title: String? = null,
    @ColumnInfo(name = "phone_numbers") var phoneNumbers: String? = null,
    @ColumnInfo(name = "national_numbers") var nationalNumbers: String? = null,
    var snippet: String? = null,
    @ColumnInfo(name = "ringtone") var ringtoneUri: String? = null,
    @ColumnInfo(name = "image_uri") var imageUri: String? = null,
    @ColumnInfo(name = "id_matcher") var idMatcher: String? = null,
    var mute: Boolean = false,
    var archive: Boolean = false,
    @ColumnInfo(name = "private_notifications") var privateNotifications: Boolean = false,
    @ColumnInfo(name = "sim_subscription_id") var simSubscriptionId: Int? = null,
    @ColumnInfo(name = "folder_id") var folderId: Long? = null,
    @ColumnInfo(name = "contains_spam") var containsSpam: Boolean = false,
) {
    /** What the app knows of the sender (name, blocking state); filled after loading, not stored. */
    @Ignore
    var conversationStmlInfo: ContactFoundInfo? = null

    /** A thread with more than one number (phoneNumbers joins them by ", "). */
    val isGroup: Boolean
        get() = phoneNumbers?.contains(",") == true

    /** The four theme colours as one set. */
    var colors: ColorSet
        get() = ColorSet(color, colorDark, colorLight, colorAccent)
        set(value) {
            color = value.color
            colorDark = value.colorDark
            colorLight = value.colorLight
            colorAccent = value.colorAccent
        }
}
