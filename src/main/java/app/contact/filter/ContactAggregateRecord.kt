/*
 * Room entity for contact_aggregate, holding merged name, photo and address data per contact id;
 * ContactRecordWithAggregateContact loads it by matching ContactRecord.contactId to id.
 */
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
data class ContactAggregateRecord(
    @PrimaryKey @JvmField val id: Long,
    @JvmField val photoUri: String?,
    @JvmField val photoThumbnailUri: String?,
    @JvmField val lastUpdateTimestamp: Long,
    @JvmField val lookupKey: String?,
    @JvmField val displayName: String?,
    @JvmField val firstName: String?,
    @JvmField val lastName: String?,
    @JvmField val premiumLookupKey: String?,
    @JvmField val nameNormalized: String?,
    @JvmField val city: String?,
    @JvmField val cityId: String?,
    @JvmField val zip: String?,
    @JvmField val streetAddress: String?,
    @JvmField val visibleContact: Boolean = true,
)
