/*
 * Builds a LiveData of paged recent-call items for the given sort and filter options. Records come
 * from a Pager and are combined with the view model's search query and account status. They are
 * then filtered, mapped to UI models, narrowed by the query and given separators. Both paging
 * streams are cached in scopes derived from the view model's scope on its IO dispatcher.
 */
package app.blocked.nav

import androidx.lifecycle.LiveData
import androidx.lifecycle.asLiveData
import androidx.lifecycle.distinctUntilChanged
import androidx.paging.Pager
import androidx.paging.PagingConfig
import androidx.paging.PagingData
import androidx.paging.cachedIn
import androidx.paging.filter
import androidx.paging.map
import app.contact.filter.CallLogGroupedRecord
import app.list.Item
import app.log.AppLogger
import app.mail.helpers.PagingSeparatorUtils
import calllog.RecentCallUi
import calllog.RecentCallUi.RecentCallUiFactory
import calllog.SortAndFilteringOptions
import com.privatia.shield.blocked.ui.RecentCallsViewModel
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.flowOn
import stml.shield.stmlsmscommon.utils.StringUtils

class RecentCallsPagerFactory(
    private val viewModel: RecentCallsViewModel
) : (SortAndFilteringOptions) -> LiveData<PagingData<Item<RecentCallUi>>> {

    override fun invoke(options: SortAndFilteringOptions): LiveData<PagingData<Item<RecentCallUi>>> {
        AppLogger.logger.log("Recent calls Sort and filtering options: $options")
        // The Pager calls SortFilterAction to build a fresh PagingSource for these options on each
        // load or invalidation, 20 records per page.
        val pager = Pager<Int, CallLogGroupedRecord>(
            config = PagingConfig(pageSize = 20),
            pagingSourceFactory = SortFilterAction(viewModel, options)
        )
        // Combine reruns the transform whenever the pages, query or account status emits, always
        // using the latest of each. Caching pager.flow first lets the same PagingData be
        // transformed again on those reruns.
        val flowInViewModelScope: Flow<PagingData<Item<RecentCallUi>>> = combine(
            pager.flow
                .cachedIn(
                    CoroutineScope(viewModel.scope.coroutineContext + viewModel.dispatchersProvider.io())
                ),
            viewModel.searchQuery,
            viewModel.accountStatus
        ) { pagingData, query, isFreemium ->
            var i = 0
            // With no filter value set, every record is kept. The counter restarts at 0 on each
            // rerun and grows as pages are mapped, so a second page of 20 starts at 20.
            var pagingItems = pagingData
                .filter(viewModel.dispatchersProvider.singleThreadExecutor()) { callLogRecord ->
                    viewModel.filter.value?.keeps(callLogRecord.aggregate()) ?: true }
                .map(viewModel.dispatchersProvider.singleThreadExecutor()) { callLogRecord ->
                    AppLogger.logger.log("Call grouped record: $callLogRecord")
                    val model = RecentCallUiFactory.create(viewModel.formatLogDatetime, callLogRecord)
                    val index = i++
                    AppLogger.logger.log("Index of page item is: $index")
                    Item.ListItem(model.id, model, index)
                }
            // Indexes are assigned before this filter, so surviving items keep their earlier
            // numbers, such as 0, 3 and 7. An item stays if any of its three caller fields
            // matches; a null field never matches.
            if (query.isNotEmpty()) {
                val regex = StringUtils.createStmlSearchRegex(query)
                pagingItems = pagingItems.filter { item ->
                    item.model.callerDisplayName?.let { regex.containsMatchIn(it) } == true ||
                            item.model.callerPhoneNumber?.let { regex.containsMatchIn(it) } == true ||
                            item.model.callerNationalNumber?.let { regex.containsMatchIn(it) } == true
                }
            }
            PagingSeparatorUtils.insertSeparators(
                pagingData = pagingItems,
                isFreemium = isFreemium,
                adsEnabled = viewModel.featureController.adsEnabled(),
                executor = viewModel.dispatchersProvider.singleThreadExecutor()
            )
        }
            .flowOn(viewModel.dispatchersProvider.io())

        // Caching the combined stream lets a reactivated LiveData reuse loaded pages rather than
        // restarting the pipeline.
        val datasourceFlowInsertedSeparators: Flow<PagingData<Item<RecentCallUi>>> =
            flowInViewModelScope.cachedIn(
                CoroutineScope(
                    viewModel.scope.coroutineContext + viewModel.dispatchersProvider.io()
                )
            )

        return datasourceFlowInsertedSeparators.asLiveData().distinctUntilChanged()
    }


}
