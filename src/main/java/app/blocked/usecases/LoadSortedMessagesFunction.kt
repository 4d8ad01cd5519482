/*
 * Supplies a new PagingSource of spam messages each time it is invoked, ordered by the sort choice
 * in the given options.
 */
package app.blocked.usecases

import androidx.paging.PagingSource
import calllog.SortAndFilteringOptions

class LoadSortedMessagesFunction(
    private val params: ContactsPagingFactory,
    private val spec: SortAndFilteringOptions,
) : Function0<PagingSource<Int, SpamMessage>> {
    /**
     * Only spec.sort reaches the repository, and params supplies both the repository and the
     * context.
     */
    override fun invoke(): PagingSource<Int, SpamMessage> =
        params.smsRepository.pageMessages(params.context, sortBy = spec.sort)
}
