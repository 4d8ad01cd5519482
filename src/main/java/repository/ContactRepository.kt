package repository

import app.contact.filter.ContactAggregateRecord
import app.contact.filter.ContactRecordWithAggregateContact
import app.contact.filter.ContactWithDetail
import calllog.SortAndFilteringOptions
import com.privatia.shield.core.data.api.model.ApiLookupDetail
import com.privatia.shield.core.data.database.model.ContactEmailRecord
import com.privatia.shield.core.data.database.model.ContactGrouped
import com.privatia.shield.core.data.database.model.ContactRecord
import contact.model.ContactSaveModel
import datasource.RemoteContactsRepository
import datasource.UserDefinedContactsRepository
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.Flow
import stml.shield.stmlsmscommon.data.model.BlockingState

/**
 * The contacts repository as its callers see it (implemented by app.repository.StmlContactsRepository;
 * the remote and user-defined members come from the two repositories it delegates to).
 */
interface ContactRepository : RemoteContactsRepository, UserDefinedContactsRepository {

    /** Removes the contacts with these ids (before they are read again from the phone). */
    suspend fun applyChanges(changes: Set<Long>)

    /** Keeps the blocking state of stored emails whose contacts are not among [ids] as user-defined records. */
    suspend fun syncUnseenContacts(ids: Set<Long>)

    fun getBlockingState(value: String): BlockingState

    fun getContactEmail(id: Long): ContactAggregateRecord?

    suspend fun getContactsByNumber(number: String, exact: Boolean): List<ContactRecord>

    fun getContactsByNumbers(numbers: List<String>): List<ContactRecord>

    fun getContactsForNumber(number: String): List<ContactRecord>

    fun getLastUpdated(): Long

    fun getRecordsByType(type: String): List<ContactGrouped>

    fun getRecordsByFilters(matcherIds: Set<String>, phoneNumbers: Set<String>): List<ContactRecordWithAggregateContact>

    suspend fun insertApiLookup(apiLookupDetail: ApiLookupDetail, contactId: Long, number: String, cached: Boolean): Long

    suspend fun insertEvent(contactSaveModel: ContactSaveModel): Long

    fun observeContactRecords(first: String, second: String): Flow<List<ContactWithDetail>>

    /** Emits on each change of the contacts (whether any is stored). */
    fun observeCount(): Flow<Boolean>

    fun observeBlockedByType(options: SortAndFilteringOptions?, since: Long, blockingState: BlockingState?, enabled: Boolean): Flow<List<ContactGrouped>>

    /** Omitted arguments: SortAndFilteringOptions.DEFAULT, no blocking state, hidden contacts left out. */
    fun observeRecords(
        scope: CoroutineScope, query: String, ascending: Boolean, options: SortAndFilteringOptions = SortAndFilteringOptions.DEFAULT,
        blockingState: BlockingState? = null, includeHidden: Boolean = false,
    ): Flow<List<ContactGrouped>>

    suspend fun replaceContacts(contacts: List<ContactRecord>, emails: List<ContactAggregateRecord>)

    suspend fun resolveBlockingType(value: String): BlockingState

    suspend fun saveEmailRecords(records: List<ContactEmailRecord>)

    fun removeById(id: Long)

    suspend fun updateContactName(id: Long, firstName: String, lastName: String)
}
