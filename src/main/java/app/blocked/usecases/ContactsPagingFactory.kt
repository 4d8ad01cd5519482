/*
 * Builds a paged stream of message items that refreshes whenever the repository's grouped-contacts
 * result changes. Both branches create a Pager from PagingConfigSettings, with a loader bound to
 * this factory and the filtering options. Each branch caches that Pager in the caller's scope and
 * combines it with observeGroupedContacts. It then wraps the result together with the filtering
 * options and the caller's transform. Because the cached paging data belongs to the caller's
 * scope, cancelling that scope ends it.
 */
package app.blocked.usecases

import android.content.Context
import androidx.paging.Pager
import androidx.paging.PagingData
import androidx.paging.cachedIn
import androidx.paging.map
import app.data.dao.BlockingDao
import app.data.dao.BlockingDao as SmsRepository
import app.paging.PagingConfigSettings
import stml.shield.stmlsmscommon.data.model.ContactsFoundGroupedResult
import calllog.SortAndFilteringOptions
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.plus
import stml.shield.stmlsmscommon.utils.DispatchersProvider

class ContactsPagingFactory(
    val context: Context,
    smsRepository: SmsRepository,
    private val dispatchersProvider: DispatchersProvider
) {

    val smsRepository: BlockingDao = smsRepository



    fun pagedContacts(
        scope: CoroutineScope,
        filteringOptions: SortAndFilteringOptions,
        shouldReturnSpamMessages:Boolean,
        transform: suspend (Any) -> Any
    ): Flow<PagingData<Any>> {
        // The flag selects the loader, the combine lambda and the wrapper. Only the non-spam
        // branch adds the IO dispatcher to the caching scope.
        return  if(shouldReturnSpamMessages) {

            val flow =
                smsRepository.observeGroupedContacts()

            val pager =
                Pager(
                    config = PagingConfigSettings(),
                    pagingSourceFactory = LoadSortedMessagesFunction(this, filteringOptions),


                ).flow.cachedIn(scope)

            val combined =
                pager.combine(flow, SpamMessagesLambda(this, null) as suspend (PagingData<SpamMessage>, ContactsFoundGroupedResult) -> PagingData<SpamMessage>)

            SpamMessagesFlow(combined, this, filteringOptions, transform)
        } else{

            val flow =
                smsRepository.observeGroupedContacts()

            val pager =
                Pager(
                    config = PagingConfigSettings(),
                    pagingSourceFactory = SortedSmsLoader(this, filteringOptions),


                ).flow.cachedIn(
                    scope + dispatchersProvider.io()
                )

            // combine first emits once both flows have emitted, and then again whenever either one
            // emits. A new grouped-contacts result therefore reapplies the lambda to the latest
            // page data.
            val combined =
                pager.combine(
                    flow, AllMessagesPageLambda(this, null) as suspend (PagingData<SpamMessage>, ContactsFoundGroupedResult) -> PagingData<Any>
                )

            AllMessagesPageWithStmlInfoFlow(combined, this, filteringOptions, transform)
        }


    }

}
