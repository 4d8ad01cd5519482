package app.blocked.usecases

import calllog.SortAndFilteringOptions
import repository.SyncRepository

/**
 * Finds where a call stands in the recent calls list: the count of newer grouped calls (0, the
 * top, when the call is not found).
 */
class CallLogUseCase(private val callLogRepository: SyncRepository) {
    suspend operator fun invoke(callLogId: Long, filter: SortAndFilteringOptions): Int =
        callLogRepository.refreshItem(callLogId) ?: 0
}
