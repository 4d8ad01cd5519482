package app.contact.filter

import androidx.room.Entity
import androidx.room.Index
import androidx.room.PrimaryKey

/**
 * lookupUri, matchedNumber, formattedNumber and nationalNumber are the columns
 * CallLogGroupedRecord joins contacts and filter records on.
 */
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
/**
 * A row whose parentId holds another row's id is that row's child call, gathered into
 * CallLogGroupedRecord.childRecords.
 */
data class CallLogRecord(
    @PrimaryKey val id: String,
    val name: String?,
    val number: String?,
    var callType: String,
    val date: Long,
    val duration: Long,
    var parentId: String?,
    val lookupUri: String?,
    val contactId: Long,
    val photoUri: String?,
    val matchedNumber: String?,
    val formattedNumber: String?,
    val nationalNumber: String?,
    val lastModified: Long,
)
