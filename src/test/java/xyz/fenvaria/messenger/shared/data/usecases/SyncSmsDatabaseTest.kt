/*
 * Tests the SMS database sync use case that the graph provides. Before each test, the phone holds
 * one message in each of threads 1 and 2, and a premium user's filter blacklists +15550001. Each
 * test syncs, may change the phone or the filters and sync again, then reads conversations and
 * messages back through DataSource and the message DAO. Together the tests cover the first copy,
 * incremental additions, threads deleted from the phone, text-based filters and archiving.
 */
package xyz.fenvaria.messenger.shared.data.usecases

import android.provider.Telephony
import androidx.test.core.app.ApplicationProvider
import app.contact.filter.FilterRecord
import blocking.BlockingCategory
import blocking.BlockingSource
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.cancel
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import com.privatia.shield.StmlApp
import stml.shield.stmlsmscommon.data.model.BlockingState
import stml.shield.stmlsmscommon.data.model.SortBy
import xyz.fenvaria.messenger.shared.R
import xyz.fenvaria.messenger.shared.data.DataSource
import xyz.fenvaria.messenger.shared.data.Settings
import xyz.fenvaria.messenger.shared.data.graph
import xyz.fenvaria.messenger.shared.data.premiumUserBlocks
import xyz.fenvaria.messenger.shared.data.smsDatabase
import xyz.fenvaria.messenger.shared.data.TestSmsProvider
import xyz.fenvaria.messenger.shared.data.TestSmsProvider.Companion.receive

@RunWith(RobolectricTestRunner::class)
class SyncSmsDatabaseTest {
    private val app = ApplicationProvider.getApplicationContext<StmlApp>()

    /**
     * Kept so a test can add or delete messages in the same phone store between syncs.
     */
    private lateinit var phone: TestSmsProvider

    /** The sync as the graph builds it for the app's worker. */
    private suspend fun sync() = app.graph.syncSmsDatabaseProvider.get()()

    @Before
    fun phoneHasMessages() {
        phone = TestSmsProvider.install().apply {
            receive(1, "+15550001", "You won a prize", 1_000)
            receive(2, "+15550002", "See you at six", 2_000)
        }
        // Blacklists the sender of thread 1, so the first sync should mark thread 1 as spam and
        // leave thread 2 clean.
        app.premiumUserBlocks("+15550001")
        Settings.setValue(app, app.getString(R.string.pref_first_start), false)
    }

    @Test
    fun syncCopiesThePhonesSmsAndMarksABlockedSendersMessageAsSpam() = runBlocking(Dispatchers.IO) {
        sync()

        val conversations = DataSource.getAllConversationsAsList(app).associateBy { it.phoneNumbers }
        assertEquals(true, conversations.getValue("+15550001").containsSpam)
        assertEquals(false, conversations.getValue("+15550002").containsSpam)
        assertEquals("See you at six", conversations.getValue("+15550002").snippet)
        val dao = app.smsDatabase.messageDao()
        assertEquals(true, dao.findLastMessageInConversation(1)?.blocked)
        assertEquals(false, dao.findLastMessageInConversation(2)?.blocked)
        assertEquals("content://sms/2", dao.findLastMessageInConversation(2)?.messageSystemUri)
    }

    @Test
    fun aLaterSyncAddsNewMessagesToKnownThreadsAndDropsThreadsGoneFromThePhone() = runBlocking(Dispatchers.IO) {
        sync()
        // Between the two syncs, +15550002 becomes blacklisted and sends a new message, and thread
        // 1 is deleted from the phone.
        app.premiumUserBlocks("+15550002")
        phone.receive(2, "+15550002", "Cheap loans", 3_000)
        phone.delete(Telephony.Sms.CONTENT_URI, "thread_id = 1", null)

        sync()

        val conversations = DataSource.getAllConversationsAsList(app)
        // Thread 1 is dropped because the phone no longer has it. Thread 2 keeps its id, now holds
        // two messages, and takes its snippet and timestamp from the newest one, at 3 000.
        assertEquals(listOf(2L), conversations.map { it.id })
        assertEquals("Cheap loans", conversations.single().snippet)
        assertEquals(3_000L, conversations.single().timestamp)
        assertEquals(true, conversations.single().containsSpam)
        assertEquals(2L, app.smsDatabase.messageDao().getCountBy(2))
    }

    @Test
    fun aNewSpamMessageMarksItsThreadThoughAnOlderNewOneIsClean() = runBlocking(Dispatchers.IO) {
        sync()
        // This filter record uses the SMS_TEXT source with the value "loans", so it targets the
        // "Cheap loans" text rather than a sender.
        app.graph.contactQueryDao().upsertAll(arrayOf(FilterRecord("loans", null, null, null, null, null, null, null, BlockingCategory.SMS,
            BlockingSource.SMS_TEXT, "loans", null, null, 1, true, null, false, false, BlockingState.BLACKLISTED)))
        // Thread 2 gets a clean message at 2 500 and the matching one at 3 000, so the clean
        // message must not clear the thread's spam mark.
        phone.receive(2, "+15550002", "Running late", 2_500)
        phone.receive(2, "+15550002", "Cheap loans", 3_000)

        sync()

        assertEquals(true, DataSource.getAllConversationsAsList(app).single { it.id == 2L }.containsSpam)
    }

    @Test
    fun archiveAndUnarchiveMoveAConversationBetweenTheLists() = runBlocking(Dispatchers.IO) {
        sync()
        // A separate scope lets the flows started in lists() be cancelled at the end of the test.
        val scope = CoroutineScope(Dispatchers.IO + Job())
        suspend fun lists() = listOf(
            DataSource.getUnarchivedConversationsAsFlow(scope, app, SortBy.NEWEST_FIRST).first(),
            DataSource.getArchivedConversationsAsFlow(scope, app, SortBy.NEWEST_FIRST).first(),
        ).map { list -> list.map { it.id } }

        DataSource.archiveConversation(app, 2)
        // After 2 is archived, the inbox holds only 1 and the archive holds 2. Unarchiving puts 2
        // back ahead of 1 under NEWEST_FIRST, because its message at 2 000 is newer than 1's at 1
        // 000.
        assertEquals(listOf(listOf(1L), listOf(2L)), lists())
        DataSource.archiveConversation(app, 2, archive = false)
        assertEquals(listOf(listOf(2L, 1L), emptyList<Long>()), lists())
        scope.cancel()
    }
}
