/*
 * Room entity for the call_log table, one row per call; lookupUri, matchedNumber, nationalNumber
 * and formattedNumber are the parent keys of CallLogGroupedRecord's contact and filter relations.
 */
package app.contact.filter

import androidx.room.Entity
import androidx.room.Index
import androidx.room.PrimaryKey

@Entity(
    indices =
    [
        Index("photoUri"),
        Index("contactId"),
        Index("lookupUri"),
        Index("matchedNumber"),
        Index("formattedNumber"),
        Index("nationalNumber"),
        Index("lastModified"),
    ],
    tableName = "call_log",
)
data class CallLogRecord(
    @PrimaryKey @JvmField val id: String,
    @JvmField val name: String?,
    @JvmField val number: String?,
    @JvmField var callType: String,
    @JvmField val date: Long,
    @JvmField val duration: Long,
    @JvmField var parentId: String?,
    @JvmField val lookupUri: String?,
    @JvmField val contactId: Long,
    @JvmField val photoUri: String?,
    @JvmField val matchedNumber: String?,
    @JvmField val formattedNumber: String?,
    @JvmField val nationalNumber: String?,
    @JvmField val lastModified: Long,
)
