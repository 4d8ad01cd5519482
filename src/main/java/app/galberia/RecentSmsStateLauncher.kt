/*
 * Builds the recent SMS list for the screen. Paged messages load on the IO dispatcher and are
 * cached in the view model's scope. They are then combined with the search query and freemium
 * state, and each combination filters, numbers and decorates the list before it is debounced and
 * exposed as LiveData.
 */
package app.galberia

import androidx.lifecycle.distinctUntilChanged
import androidx.lifecycle.asLiveData
import app.integration.RemoteFeatureController
import app.list.Item
import app.mail.helpers.PagingSeparatorUtils
import calllog.SortAndFilteringOptions
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.debounce
import kotlinx.coroutines.flow.flowOn
import androidx.paging.filter
import androidx.paging.map
import stml.shield.stmlsmscommon.utils.StringUtils
import androidx.paging.cachedIn
import kotlinx.coroutines.plus

class RecentSmsStateLauncher(
    private val viewModel: RecentSmsViewModel,
    private val featureController: RemoteFeatureController
) {
    fun launch(sortAndFilteringOptions: SortAndFilteringOptions) = run {
        val dispatchers = viewModel.dispatchersProvider

        val pagedFlow = viewModel.allMessagesPageUseCase
            .pagedContacts(
                scope = viewModel.viewModelScope,
                options = sortAndFilteringOptions,
                deletedContacts = false,
                pagedListGenerator = viewModel::getMessagesList
            )
            .flowOn(dispatchers.io())

        // Caching lets the latest loaded pages be reused whenever the query or freemium state
        // changes, so the paging load does not restart.
        val cc = pagedFlow.cachedIn(
                    viewModel.viewModelScope +
                    dispatchers.io()
        )

        val items = combine(cc, viewModel.searchQuery, viewModel.freemiumState) { pagingData, query, isFreemium ->
            // Item positions start from zero for every combined emission.
            var index = 0

            val filtered = if (query.isNotEmpty()) {
                // The regex is rebuilt for every message. A message is kept if its sender name,
                // phone number, text or national number contains a match, and a null field counts
                // as no match.
                pagingData.filter(dispatchers.singleThreadExecutor()) { message ->
                    val regex = StringUtils.createStmlSearchRegex(query)
                    message.senderDisplayName?.let { regex.containsMatchIn(it) } == true ||
                        message.senderPhoneNumber?.let { regex.containsMatchIn(it) } == true ||
                        regex.containsMatchIn(message.text) ||
                        message.senderNationalNumber?.let { regex.containsMatchIn(it) } == true
                }
            } else {
                pagingData
            }

            // index++ runs as each message is mapped, so positions follow the filtered order; for
            // example, three surviving messages get 0, 1 and 2.
            val listItems = filtered.map(dispatchers.singleThreadExecutor()) {
                Item.ListItem(
                    it.id.toString(),
                    it,
                    index++
                )
            }

            PagingSeparatorUtils.insertSeparators(
                pagingData = listItems,
                showHeader = isFreemium,
                showAd = featureController.adsEnabled(),
                executor = dispatchers.singleThreadExecutor()
            )
        }

        items
            .flowOn(dispatchers.io())
            .debounce(500L)
            .let {
                // Values arriving within 500 ms of each other collapse into the last one, and
                // distinctUntilChanged drops a value equal to the one before it.
                it.asLiveData().distinctUntilChanged()
            }
    }
}
