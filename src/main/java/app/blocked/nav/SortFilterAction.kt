/*
 * A PagingSource factory that calls observeCallLogs again with the captured sort and filter
 * options on every invoke, since Paging asks for a new source after each invalidation.
 */
package app.blocked.nav

import androidx.paging.PagingSource
import app.contact.filter.CallLogGroupedRecord
import calllog.SortAndFilteringOptions
import com.privatia.shield.blocked.ui.RecentCallsViewModel

class SortFilterAction(
    private val viewModel: RecentCallsViewModel, private val filterState: SortAndFilteringOptions
) : () -> PagingSource<Int, CallLogGroupedRecord> {
    override fun invoke() = viewModel.observeCallLogs.call(filterState)
}
