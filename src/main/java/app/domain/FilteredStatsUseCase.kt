/*
 * Builds a live stream of filtering statistics for a time window by combining the repository's
 * stats for the range, the conversations with message counts and the filter settings. combine
 * waits until each flow has emitted once. After that, it reruns ObserveFilteredStatsInvoke on
 * every new value from any of the three flows.
 */
package app.domain

import android.content.Context
import app.data.dao.BlockingDao
import app.email.AccountFilterDependencies
import stml.shield.stmlsmscommon.domain.usecases.CheckShouldBeBlocked
import com.privatia.shield.core.domain.model.FilteredStats
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.combine
import repository.FilterRepository
import xyz.fenvaria.messenger.shared.data.DataSource

/**
 * getEmailCounts stays public because ObserveFilteredStatsInvoke reaches the email repository,
 * preferences and local stores through this instance.
 */
class FilteredStatsUseCase (
    private val filterRepo: FilterRepository,
    private val smsRepository: BlockingDao,
    checkShouldBeBlocked:  CheckShouldBeBlocked,
    val getEmailCounts: AccountFilterDependencies,
    private val context: Context,
) {

    /** The calls, SMS and email counts between the two times, again on each change of the calls, the conversations or the settings. */
    operator fun invoke(timeFrom: Long, timeTil: Long, scope: CoroutineScope): Flow<FilteredStats> =
        combine(
            filterRepo.observeFilterRange(timeFrom, timeTil),
            DataSource.getAllConversationsWithCountsBetween(timeFrom, timeTil, context, scope),
            filterRepo.observeFilterState(),
            ObserveFilteredStatsInvoke(this, timeFrom, timeTil)::invoke,
        )
}
