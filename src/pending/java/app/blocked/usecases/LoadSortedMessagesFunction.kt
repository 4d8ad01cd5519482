package app.blocked.usecases

import androidx.paging.Pager
import calllog.SortAndFilteringOptions

class LoadSortedMessagesFunction(
    private val params: ContactsPagingFactory,
    private val spec: SortAndFilteringOptions,
) : Function0<Pager<Int, SpamMessage>> {
    /**
     * Only spec.sort reaches the repository; the rest of spec is not applied here.
     */
    override fun invoke(): Pager<Int, SpamMessage> =
        params.smsRepository.pageMessages(params.context, sorting = spec.sort)
}
