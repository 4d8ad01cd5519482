package app.database.dao

import app.contact.filter.ContactAggregateRecord
import app.contact.filter.ContactIdPair

/**
 * Contact and aggregate storage. The suspend members run through Room's coroutine executor;
 * updateContactDetails, getContactById and insertAggregates run blocking on the caller's thread.
 */
interface BlockingRecordDao {
    fun updateContactDetails(id: Long, displayName: String, firstName: String, lastName: String)
    suspend fun deleteContactsByIds(type: Set<Long>)
    suspend fun deleteContactsByAggregateIds(contactIds: Set<Long>)
    suspend fun upsertContact(record: ContactAggregateRecord)
    suspend fun deleteAggregateById(id: Long)
    suspend fun deleteContactById(id: Long)
    suspend fun findContactByUri(uri: String): Long?
    fun getContactById(id: Long): ContactAggregateRecord?
    suspend fun insertContacts(vararg contacts: ContactAggregateRecord)
    fun insertAggregates(vararg aggregates: ContactIdPair)
    suspend fun getMaxTimestamp(): Long?
    suspend fun updateDisplayName(displayName: String, lookupKey: Long)
}
