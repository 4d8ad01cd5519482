package domain

import calllog.SortAndFilteringOptions
import repository.SyncRepository

/** Pages the phone's call log, grouped and sorted by the options given. */
class ObserveCallLogs(val callLogRepository: SyncRepository) {
    fun call(options: SortAndFilteringOptions) = callLogRepository.observeSyncState(options)
}
