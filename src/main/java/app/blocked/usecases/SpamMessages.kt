package app.blocked.usecases

import androidx.paging.PagingData
import calllog.SortAndFilteringOptions
import androidx.paging.map as mapItems
import kotlin.coroutines.Continuation
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map
import xyz.fenvaria.messenger.shared.data.model.MessageWithConversation

/** A paged message of the spam and recent SMS lists, with its conversation. */
typealias SpamMessage = MessageWithConversation

/** What a list's row mapper makes of a [SpamMessage]. */
typealias SpamMessageUi = Any

/** The filter step of the all-messages list is the spam list's [ApplyFilterLambda]. */
typealias ApplyFilterLambda2 = ApplyFilterLambda

/** The spam SMS pager's call: forceRefresh asks for the blocked messages. */
@Suppress("UNCHECKED_CAST")
fun <R : Any> ContactsPagingFactory.pagedContacts(
    scope: CoroutineScope,
    sortAndFiltering: SortAndFilteringOptions,
    forceRefresh: Boolean,
    dbCursorMap: suspend (SpamMessage) -> R,
): Flow<PagingData<R>> =
    pagedContacts(scope, sortAndFiltering, forceRefresh) { dbCursorMap(it as SpamMessage) }.map { it as PagingData<R> }

/** The recent SMS list's call: deletedContacts asks for the blocked messages, else all messages. */
@Suppress("UNCHECKED_CAST")
fun <R : Any> ContactsPagingFactory.pagedContacts(
    scope: CoroutineScope,
    options: SortAndFilteringOptions,
    deletedContacts: Boolean,
    pagedListGenerator: (SpamMessage) -> R,
): Flow<PagingData<R>> =
    pagedContacts(scope, options, deletedContacts) { pagedListGenerator(it as SpamMessage) }.map { it as PagingData<R> }

/** PagingData's suspend map for the Java lambdas: the library's own is hidden from Java (JvmSynthetic). */
object PagingTransforms {
    @JvmStatic
    @Suppress("UNCHECKED_CAST")
    fun map(data: PagingData<Any>, transform: Function2<Any, Continuation<Any>, Any?>): PagingData<Any> =
        data.mapItems(transform as suspend (Any) -> Any)
}
