package app.blocked.ui

import com.privatia.shield.blocked.BlockedViewModel
import xs.AppLogger

/**
 * Observer callback that refreshes the call logs of the view model.
 */
class RefreshCallLogsObserver(
  private val viewModel: BlockedViewModel,
) : Function0<Unit> {
  /**
   * Every invocation logs and refreshes; nothing here filters or batches repeated calls.
   */
  override fun invoke() {
    AppLogger.logger.info("Refreshing call logs from observer")
    viewModel.refreshCallLog()
  }
}
