package blocking

import androidx.work.WorkInfo
import androidx.work.WorkManager
import app.model.DbUpdateState
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.combine

/**
 * The filter database's update state (written from the general settings' view model): the one-off
 * "FilteringUpdateWork" running or failed, and the time of the last successful update.
 */
operator fun BlockingItemUseCases.invoke(): Flow<DbUpdateState> = combine(
    filterRepository.observeFilterResolution(),
    WorkManager.getInstance(context).getWorkInfosForUniqueWorkFlow("FilteringUpdateWork"),
) { lastUpdate, works ->
    DbUpdateState(works.any { it.state == WorkInfo.State.RUNNING }, lastUpdate, works.any { it.state == WorkInfo.State.FAILED })
}
