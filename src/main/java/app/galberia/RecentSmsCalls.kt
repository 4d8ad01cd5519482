/*
 * Gives the recent SMS screen its own names for members of paging, repository, DAO, model,
 * highlighter, binding and bottom-sheet classes. Each body is one call or property read with its
 * arguments passed through in order, so it behaves as the member it reaches.
 */
package app.galberia

import android.content.Context
import android.widget.TextView
import androidx.paging.PagingData
import app.blocked.nav.GroupExpandableAdapter
import app.blocked.usecases.ContactsPagingFactory
import app.data.dao.BlockingDao
import app.databinding.ProfileBinding
import app.galberia.ui.RecentSmsUi
import app.list.Item
import app.mail.helpers.PagingSeparatorUtils
import app.mail.helpers.SearchHighlighter
import calllog.SortAndFilteringOptions
import com.privatia.shield.blocked.ui.RecentCallMenuBottomSheet
import com.privatia.shield.core.domain.model.SmsPayload
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.Flow
import repository.AccountStore
import repository.ContactRepository
import stml.shield.stmlsmscommon.data.model.Origin
import stml.shield.stmlsmscommon.data.model.Severity
import stml.shield.stmlsmscommon.data.model.Type
import java.util.concurrent.Executor

/* The recent SMS page calls these members under the names below. */

/** The recents list all conversations; `deletedContacts` is the factory's spam switch. */
@Suppress("UNCHECKED_CAST")
fun <T : Any> ContactsPagingFactory.pagedContacts(
    scope: CoroutineScope, options: SortAndFilteringOptions, deletedContacts: Boolean, pagedListGenerator: suspend (Any) -> T,
) = pagedContacts(scope, options, deletedContacts, pagedListGenerator) as Flow<PagingData<T>>

/**
 * Input rows are all Item.ListItem; showHeader, showAd and the executor are passed through
 * untouched.
 */
fun <T : Any> PagingSeparatorUtils.insertSeparators(
    pagingData: PagingData<Item.ListItem<T>>, showHeader: Boolean, showAd: Boolean, executor: Executor,
) = insertSeparators(pagingData, showHeader, showAd, executor)

/**
 * Being suspend, it can only be called from a coroutine; strictMatching goes to
 * getContactsByNumber unchanged.
 */
suspend fun ContactRepository.findByNumber(number: String, strictMatching: Boolean) = getContactsByNumber(number, strictMatching)

/** The row's position in the newest-first list (none found: the top). */
fun BlockingDao.findPositionOfLog(messageId: Long) = getMessageCount(messageId) ?: 0

fun AccountStore.observeAccount() = observeAccountChanges()

/**
 * Takes a Context because displayTitle does; the fragment passes the recycler view's context.
 */
fun RecentSmsUi.resolveSenderName(context: Context) = displayTitle(context)

val RecentSmsUi.topSpammer get() = isTopSpammer

/**
 * The fragment observes it to write edited filter groups back to its view model.
 */
internal fun GroupExpandableAdapter.getGroupsLiveData() = groupsLiveData

fun SearchHighlighter.highlightSearchMatches(query: String?, accentColor: Int, view: TextView) =
    highlightSearchMatches(query, accentColor, view)

/**
 * The adapter highlights these two: titleText as the sender name, smsText as the message text.
 */
val ProfileBinding.RecentSmsItemName: TextView get() = titleText
val ProfileBinding.RecentSmsItemText: TextView get() = smsText

/**
 * The fragment fills these by position from LoadedState, for example firstName from isIncoming,
 * lastName from isRead and snippet from isBlocked.
 */
fun RecentCallMenuBottomSheet.Factory.newLookupInstance(
    clickId: Long?, number: String?, body: String?, datestamp: Long?, type: Type?, severity: Severity?, origin: Origin?,
    contactName: String?, firstName: Boolean, lastName: Boolean, isIncoming: String?, isBlocked: String?,
    isRead: SmsPayload?, snippet: Boolean,
) = newLookupInstance(clickId, number, body, datestamp, type, severity, origin, contactName, firstName, lastName,
    isIncoming, isBlocked, isRead, snippet)
