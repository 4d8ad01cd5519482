/*
 * Lets an observer start a call-log refresh: each invoke logs, then launches RefreshCallLogJob in
 * the view model's scope and returns without waiting for it.
 */
package app.blocked.nav

import com.privatia.shield.blocked.ui.RecentCallsViewModel
import kotlinx.coroutines.launch
import xs.AppLogger

internal class RefreshCallLogsAction(
    private val viewModel: RecentCallsViewModel
) : () -> Unit {
    override fun invoke() {
        AppLogger.log("Refreshing call logs from observer")
        viewModel.scope.launch { RefreshCallLogJob(viewModel)() }
    }
}
