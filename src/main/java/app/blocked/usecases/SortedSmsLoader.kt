/*
 * Builds a PagingSource on each invoke by calling pageConversations on the state's smsRepository
 * with its context, reading the filter's sort at every call.
 */
package app.blocked.usecases

import androidx.paging.PagingSource
import calllog.SortAndFilteringOptions

class SortedSmsLoader(
    private val state: ContactsPagingFactory,
    private val filter: SortAndFilteringOptions
) : Function0<PagingSource<Int, SpamMessage>> {
        override fun invoke(): PagingSource<Int, SpamMessage> {
            return state.smsRepository.pageConversations(state.context, filter.sort)
        }
    }
