package app.blocked.ui

import androidx.lifecycle.LiveData
import androidx.lifecycle.asLiveData
import com.privatia.shield.blocked.BlockedViewModel
import com.privatia.shield.core.domain.model.FilteredStats
import kotlinx.coroutines.flow.flowOn

/**
 * Maps the selected time range to live filtered stats, or null when no range is set.
 */
class FilteredStatsLoader(
  private val viewModel: BlockedViewModel,
) : Function1<Pair<Number, Number>?, LiveData<FilteredStats?>?> {
  /**
   * Bounds arrive as Number and are truncated by toLong, e.g. 12.9 becomes 12.
   */
  override fun invoke(filterRange: Pair<Number, Number>?): LiveData<FilteredStats?>? {
    if (filterRange != null) {
      // flowOn moves the upstream stats work onto the io dispatcher.
      return viewModel.observeFilteredStats(
        timeFrom = filterRange.first.toLong(),
        timeTil = filterRange.second.toLong(),
        scope = viewModel.viewModelScope
      ).flowOn(viewModel.dispatchersProvider.io()).asLiveData()
    }

    // A null range yields null, not an empty LiveData.
    return null
  }
}
