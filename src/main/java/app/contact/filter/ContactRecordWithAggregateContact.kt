/*
 * Room relation wrapper that loads a ContactRecord with the aggregate and detail rows whose id
 * equals its contactId; either is null when no such row exists.
 */
package app.contact.filter

import androidx.room.Embedded
import androidx.room.Relation
import com.privatia.shield.core.data.database.model.ContactDetailRecord
import com.privatia.shield.core.data.database.model.ContactRecord

data class ContactRecordWithAggregateContact(
    @Embedded @JvmField val contactRecord: ContactRecord,
    @Relation(parentColumn = "contactId", entityColumn = "id")
    @JvmField val contactAggregate: ContactAggregateRecord?,
    @Relation(parentColumn = "contactId", entityColumn = "id")
    @JvmField val contactDetail: ContactDetailRecord?,
)
