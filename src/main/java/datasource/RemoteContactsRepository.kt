package datasource

import com.privatia.shield.core.data.api.model.ApiLookupDetail
import com.privatia.shield.core.domain.model.EmailPayload
import com.privatia.shield.core.domain.model.SmsPayload
import repository.ContactRepository

/** The contacts kept in step with the server (implemented by contacts.StmlRemoteContactsRepository). */
interface RemoteContactsRepository {
    /** Sends every contact to the server. */
    suspend fun clearAllRecords()

    /** Pulls the server's contacts into the local database. */
    suspend fun deleteAllRecords()

    /** Sends one contact to the server. */
    suspend fun deleteRecordById(id: Long)

    suspend fun updatePayload(contactId: Long, phoneNumber: String?, isBlacklisting: Boolean?, smsPayload: SmsPayload?, emailPayload: EmailPayload?)

    suspend fun saveLookupContact(apiLookupResult: ApiLookupDetail, contactId: Long, searchQuery: String, useSearchQuery: Boolean, contactRepository: ContactRepository): Long
}
