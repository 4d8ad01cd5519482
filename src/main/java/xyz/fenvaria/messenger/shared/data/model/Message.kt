package xyz.fenvaria.messenger.shared.data.model

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.Index
import androidx.room.PrimaryKey

/**
 * One SMS of a conversation. messageSystemUri is the message's uri in the phone's SMS provider;
 * blocked marks a message the blocking decision judged spam.
 */
@Entity(tableName = "message", indices = [Index("conversation_id")])
class Message(
    @PrimaryKey @ColumnInfo(name = "_id") var id: Long? = null,
    @ColumnInfo(name = "conversation_id") var conversationId: Long = 0,
    var type: Int = 0,
    var data: String? = null,
    var timestamp: Long = 0,
    @ColumnInfo(name = "mime_type") var mimeType: String? = null,
    var read: Boolean = false,
    var seen: Boolean = false,
    @ColumnInfo(name = "message_from") var from: String? = null,
    var color: Int? = null,
    @ColumnInfo(name = "sim_phone_number") var simPhoneNumber: String? = null,
    @ColumnInfo(name = "sent_device") var sentDeviceId: Long = 0,
    @ColumnInfo(name = "message_blocked") var blocked: Boolean = false,
    @ColumnInfo(name = "message_system_uri") var messageSystemUri: String? = null,
)
