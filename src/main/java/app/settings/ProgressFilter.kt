/*
 * Filter that passes only update states marked in progress, and for each one sets the view model's
 * loaded flag, which DateFormatter then uses.
 */
package app.settings

import app.logging.AppLogger
import app.model.DbUpdateState

class ProgressFilter(private val viewModel: DbUpdateViewModel) : (DbUpdateState) -> Boolean {
  override fun invoke(state: DbUpdateState): Boolean {
    val started = state.inProgress
    if (started) {
      AppLogger.logger.log("FilterinDbUpdateState set was in progress")
      viewModel.loaded = started
    }
    return started
  }
}
