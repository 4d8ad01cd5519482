package app.blocked.nav

import com.privatia.shield.blocked.ui.RecentCallsViewModel
import kotlin.jvm.functions.Function0
import xs.AppLogger

/**
 * Each invocation logs and asks the view model to reload call logs.
 */
internal class RefreshCallLogsAction(
    private val viewModel: RecentCallsViewModel
) : Function0<Unit> {
    override fun invoke() {
        AppLogger.log("Refreshing call logs from observer")
        viewModel.refreshCallLogs()
    }
}
