/*
 * Searches locally stored mail through the messaging controller: each query starts two background
 * coroutines, one matching subjects and one matching senders. Each coroutine returns, as a set,
 * the messages its listener received.
 */
package app.email

import android.content.Context
import com.melletix.k9.DI
import com.melletix.k9.Preferences
import com.melletix.k9.controller.MessagingController
import helper.AccountTimeHelper
import com.melletix.k9.Account
import com.melletix.k9.controller.SimpleMessagingListener
import com.melletix.k9.mailstore.LocalMessage
import com.melletix.k9.search.LocalSearch
import com.melletix.k9.search.SearchSpecification.Attribute
import com.melletix.k9.search.SearchSpecification.SearchField
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async

class FilteringMessageCleaner(
    val filteringInfo: GetEmailFilteringInfo,
    val context: Context,
) {

    val messagingController: MessagingController =
        DI.get<MessagingController>()
    val cleanupHelper = AccountTimeHelper()
    val preferences: Preferences = DI.get()

    /**
     * Starts the stored mails' searches for the query (written from the app's search): one by
     * subject and one by sender, each answering the mails it found in every account.
     */
    fun search(query: String): List<Deferred<Set<LocalMessage>>> =
        listOf(SearchField.SUBJECT, SearchField.SENDER).map { field ->
            CoroutineScope(Dispatchers.IO).async {
                // The listener callback fills this set, so a message reported twice is kept only
                // once.
                val found = hashSetOf<LocalMessage>()
                // The search has one condition: the field contains the query text. For example,
                // SUBJECT contains "invoice".
                val search = LocalSearch().also { it.and(field, query, Attribute.CONTAINS) }
                messagingController.searchLocalMessages(search, object : SimpleMessagingListener() {
                    override fun listLocalMessagesAddMessages(account: Account?, folderServerId: String?, messages: MutableList<LocalMessage>) {
                        found.addAll(messages)
                    }
                })
                // The set is returned as soon as searchLocalMessages returns. Unlike
                // LocalMessagesCollector, nothing waits for a finished callback.
                found
            }
        }
}
