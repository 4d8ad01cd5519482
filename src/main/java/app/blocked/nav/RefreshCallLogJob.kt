/*
 * Clears the call-log repository's sync state on the IO dispatcher, suspending the caller until
 * that finishes.
 */
package app.blocked.nav

import com.privatia.shield.blocked.ui.RecentCallsViewModel
import kotlinx.coroutines.withContext

class RefreshCallLogJob(
    private val viewModel: RecentCallsViewModel
) {
    suspend operator fun invoke() {
        withContext(viewModel.dispatchersProvider.io()) {
            viewModel.refreshCallLogs.callLogRepository.clearSyncState()
        }
    }
}
