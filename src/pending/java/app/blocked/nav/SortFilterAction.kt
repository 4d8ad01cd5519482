package app.blocked.nav

import androidx.paging.PagingData
import app.list.Item
import calllog.RecentCallUi
import calllog.SortAndFilteringOptions
import com.privatia.shield.blocked.ui.RecentCallsViewModel
import kotlinx.coroutines.flow.Flow
import kotlin.jvm.functions.Function0

/**
 * Filter options are fixed at construction. Every invoke requests a new flow with those same
 * options, so new options need a new instance.
 */
class SortFilterAction(
    private val viewModel: RecentCallsViewModel, private val filterState: SortAndFilteringOptions
) : Function0<Flow<PagingData<Item<RecentCallUi>>>> {
    override fun invoke() = viewModel.observeCallLogs.call(filterState)
}
