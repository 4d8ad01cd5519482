package app.blocked.usecases

import calllog.SortAndFilteringOptions

class SortedSmsLoader(
    private val state: ContactsPagingFactory,
    private val filter: SortAndFilteringOptions
) : Function0<Any?> {
        /**
         * The sort is read from filter on every call, so a change made between calls is applied on
         * the next load.
         */
        override fun invoke(): Any? {
            return state.smsRepository.pageConversations(state.context, filter.sort)
        }
    }
