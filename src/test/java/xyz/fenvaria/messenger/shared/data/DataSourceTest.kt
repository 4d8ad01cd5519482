/*
 * Checks DataSource's spam and blocking state in a Robolectric app. Each test fills the phone's
 * SMS store through TestSmsProvider and the messenger database with matching conversations, sets
 * the state for a number, and reads it back from the message DAO, the conversations and the
 * blocked-messages paging source. The second test shows that clearing by an id matcher touches
 * only the conversations that carry that matcher.
 */
package xyz.fenvaria.messenger.shared.data

import androidx.paging.PagingSource
import androidx.test.core.app.ApplicationProvider
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import com.privatia.shield.StmlApp
import stml.shield.stmlsmscommon.data.model.SortBy
import xyz.fenvaria.messenger.shared.data.TestSmsProvider.Companion.receive
import xyz.fenvaria.messenger.shared.data.model.Conversation

@RunWith(RobolectricTestRunner::class)
class DataSourceTest {
    private val app = ApplicationProvider.getApplicationContext<StmlApp>()

    @Test
    fun blockingANumberMarksOnlyItsConversationsMessagesAndListsThemAsBlockedUntilUnblocked() = runBlocking(Dispatchers.IO) {
        // Threads 1 and 2 each get one inbox message, from different numbers, so each conversation
        // has a last message to check.
        TestSmsProvider.install().apply {
            receive(1, "+15550001", "Hi", 1_000)
            receive(2, "+15550002", "Hello", 2_000)
        }
        DataSource.insertConversations(
            listOf(Conversation(id = 1, phoneNumbers = "+15550001"), Conversation(id = 2, phoneNumbers = "+15550002")), app, null
        )
        val messages = app.smsDatabase.messageDao()

        DataSource.setSpamAndBlockedState(app, listOf("+15550002"))
        assertEquals(listOf(false, true), listOf(1L, 2L).map { messages.findLastMessageInConversation(it)!!.blocked })
        assertEquals(true, DataSource.getConversation(app, 2)!!.containsSpam)

        // A refresh with a null key starts at the first row, and a page size of 20 is ample for
        // the single blocked message.
        val page = DataSource.getBlockedMessagesPageFlow(app, SortBy.NEWEST_FIRST)
            .load(PagingSource.LoadParams.Refresh(null, 20, false)) as PagingSource.LoadResult.Page
        // Only the message from +15550002 is in the blocked page, paired with its conversation's
        // number.
        assertEquals(listOf("Hello" to "+15550002"), page.data.map { it.message.data to it.conversation.phoneNumbers })

        DataSource.cleanSpamAndBlockingState(app, listOf("+15550002"))
        assertEquals(false, messages.findLastMessageInConversation(2)!!.blocked)
        assertEquals(false, DataSource.getConversation(app, 2)!!.containsSpam)
    }

    @Test
    fun clearingTheSpamStateOfOneMatcherKeepsTheOtherConversationsOfTheSameNumber() = runBlocking(Dispatchers.IO) {
        TestSmsProvider.install().apply {
            receive(3, "+15550003", "Hi", 1_000)
            receive(4, "+15550003", "Hello", 2_000)
        }
        // Both conversations share one number but differ in idMatcher. Setting the state marks
        // both, so clearing by "5550003" must leave conversation 4 marked.
        DataSource.insertConversations(listOf(
            Conversation(id = 3, phoneNumbers = "+15550003", idMatcher = "5550003"),
            Conversation(id = 4, phoneNumbers = "+15550003", idMatcher = "other")
        ), app, null)
        DataSource.setSpamAndBlockedState(app, listOf("+15550003"))

        DataSource.cleanSpamAndBlockingState("5550003", app, listOf("+15550003"))
        assertEquals(listOf(false, true), listOf(3L, 4L).map { DataSource.getConversation(app, it)!!.containsSpam })
        assertEquals(listOf(false, true), listOf(3L, 4L).map { app.smsDatabase.messageDao().findLastMessageInConversation(it)!!.blocked })
    }
}
