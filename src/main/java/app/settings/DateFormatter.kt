/*
 * Maps a DbUpdateState to display text: the last update time formatted in the language manager's
 * locale, or the device locale if that is null, or an em dash when there is no time.
 */
package app.settings

import app.model.DbUpdateState
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

class DateFormatter(private val viewModel: DbUpdateViewModel) : (DbUpdateState) -> String {
  override fun invoke(state: DbUpdateState): String {
    var result = "\u2014"
    val timestamp = state.lastUpdateTime
    if (timestamp != null) {
      val format = SimpleDateFormat("dd.MM.yyyy HH:mm", viewModel.languageManager.locale
          ?: Locale.getDefault())
      // failures keep the placeholder text
      try {
        // Side effect: sets isUpdating true only when the state has an error and ProgressFilter
        // has already set loaded.
        viewModel.isUpdating.value = state.hasError && viewModel.loaded
        val d = Date()
        d.time = timestamp
        result = format.format(d)
      } catch (e: Exception) {
      }
    }
    return result
  }
}
