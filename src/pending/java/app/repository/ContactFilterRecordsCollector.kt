/*
 * Filters an already mapped contact list, first by the sort-and-filter options and then by the
 * blocking state, with both steps delegated to StmlContactsRepository. It must run off the main
 * thread.
 */
package app.repository

import android.os.Looper
import calllog.SortAndFilteringOptions
import stml.shield.stmlsmscommon.data.model.BlockingState
import xs.a_2

class ContactFilterRecordsCollector(
    private val repository: StmlContactsRepository,
    val contactFilterInput: SortAndFilteringOptions,
    private val blockingState: BlockingState
) :
    suspend (List<ContactRecord>) -> List<ContactRecord> {

    override suspend operator fun invoke(mappedList: List<ContactRecord>): List<ContactRecord> {
        a_2.a.k("ContactsD. getContactFilterRecords. mapLatest 1")
        // check throws IllegalStateException when the current thread's looper is the main looper,
        // so callers must dispatch to a background thread.
        check(Looper.myLooper() != Looper.getMainLooper()) { "Must not be called from UI thread." }
        val filterOptions = repository.filterByOptions(mappedList, contactFilterInput)
        return repository.filterByBlockingState(filterOptions, blockingState)

    }
}
