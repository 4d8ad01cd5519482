package app.blocked.usecases

import calllog.SortAndFilteringOptions
import kotlinx.coroutines.flow.first
import repository.SyncRepository

/**
 * Finds where a call stands in the recent calls list: the count of newer grouped calls (0, the
 * top, when the call is not found), or under other options its place among the grouped calls
 * that they keep, in their order.
 */
class CallLogUseCase(private val callLogRepository: SyncRepository) {
    suspend operator fun invoke(callLogId: Long, filter: SortAndFilteringOptions): Int =
        if (filter == SortAndFilteringOptions.DEFAULT) callLogRepository.refreshItem(callLogId) ?: 0
        else callLogRepository.observeAccount(filter).first().filter { filter.keeps(it.aggregate()) }
            .indexOfFirst { it.callRecord.id == callLogId.toString() }.coerceAtLeast(0)
}
