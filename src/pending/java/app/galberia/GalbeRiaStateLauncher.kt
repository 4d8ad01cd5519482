package app.galberia

import androidx.lifecycle.k1_2
import androidx.lifecycle.s_2
import app.integration.RemoteFeatureController
import app.list.Item
import app.mail.helpers.PagingSeparatorUtils
import calllog.SortAndFilteringOptions
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.debounce
import kotlinx.coroutines.flow.flowOn
import m2.i2_2
import m2.q_2
import stml.shield.stmlsmscommon.utils.StringUtils
import wq.e0_2
import wq.l0_2

class GalbeRiaStateLauncher(
    private val viewModel: GalbeRiaViewModel,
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

        val cc = q_2.a(
            pagedFlow,
            l0_2.a(
                e0_2.b(
                    viewModel.viewModelScope,
                    dispatchers.io()
                )
            )
        )

        // combine reruns this block whenever the paging data, the search query or the freemium
        // state emits, once each has emitted at least once.
        val items = combine(cc, viewModel.searchQuery, viewModel.freemiumState) { pagingData, query, isFreemium ->
            // Item positions start from zero for every combined emission.
            var index = 0

            // An empty query leaves the paging data unfiltered.
            val filtered = if (query.isNotEmpty()) {
                i2_2.a(pagingData, dispatchers.singleThreadExecutor()) { message ->
                    val regex = StringUtils.createStmlSearchRegex(query)
                    // A message matches if any of its four fields matches; a null field counts as
                    // no match.
                    message.senderDisplayName?.let { regex.c(it) } == true ||
                        message.senderPhoneNumber?.let { regex.c(it) } == true ||
                        regex.c(message.text) ||
                        message.senderNationalNumber?.let { regex.c(it) } == true
                }
            } else {
                pagingData
            }

            // The index counter is shared by every item mapped in this emission, so positions
            // follow mapping order.
            val listItems = i2_2.c(filtered, dispatchers.singleThreadExecutor()) {
                Item.ListItem(
                    it.id.toString(),
                    it,
                    index++
                )
            }

            // Header and ad flags are read again on each emission; the header shows only for
            // freemium accounts.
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
                k1_2.a(
                    s_2.c(
                        it,
                        null,
                        3
                    )
                )
            }
    }
}
