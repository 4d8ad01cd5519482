package app.contact.filter

import androidx.room.Entity
import androidx.room.Index
import androidx.room.PrimaryKey

@Entity(
    indices =
    [
        Index("lastUpdateTimestamp"),
        Index("premiumLookupKey"),
        Index("visibleContact"),
        Index("nameNormalized"),
        Index("zip"),
        Index("cityId"),
        Index("streetAddress"),
    ],
    tableName = "contact_aggregate",
)
/**
 * id is matched against ContactRecord.contactId, so each contact gets at most one aggregate.
 * visibleContact is true unless set otherwise.
 */
data class ContactAggregateRecord(
    @PrimaryKey val id: Long,
    val photoUri: String?,
    val photoThumbnailUri: String?,
    val lastUpdateTimestamp: Long,
    val lookupKey: String?,
    val displayName: String?,
    val firstName: String?,
    val lastName: String?,
    val premiumLookupKey: String?,
    val nameNormalized: String?,
    val city: String?,
    val cityId: String?,
    val zip: String?,
    val streetAddress: String?,
    val visibleContact: Boolean = true,
)
