/*
 * Checks ConversationListAdapter's archive action against the database: it seeds two
 * conversations, binds one row to confirm the order, archives conversation 2 by its position, then
 * restores it by its conversation object, waiting for the adapter's background jobs before each
 * check.
 */
package xyz.fenvaria.messenger.adapter.conversation

import android.widget.FrameLayout
import androidx.appcompat.view.ContextThemeWrapper
import androidx.test.core.app.ApplicationProvider
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import com.privatia.shield.StmlApp
import xyz.fenvaria.messenger.shared.data.DataSource
import xyz.fenvaria.messenger.shared.data.model.Conversation

@RunWith(RobolectricTestRunner::class)
class ConversationListAdapterTest {
    private val app = ApplicationProvider.getApplicationContext<StmlApp>()

    @Test
    fun archivingARowTakesItOffTheListAndTogglesItsArchiveInTheDatabase() = runBlocking {
        DataSource.insertConversations(listOf(Conversation(id = 1, title = "Ann"), Conversation(id = 2, title = "Bob")), app, null)
        val job = Job()
        // The adapter's database writes run as children of job on the IO dispatcher, so joining
        // job's children below waits for them before the asserts read the database.
        val adapter = ConversationListAdapter(app, CoroutineScope(Dispatchers.IO + job)) {}
        adapter.conversations = DataSource.getAllConversationsAsList(app).sortedBy { it.id }
        val parent = FrameLayout(ContextThemeWrapper(app, com.privatia.shield.R.style.Theme_Stml))
        // Position 1 of the list sorted by id is conversation 2, so the bound row reads Bob.
        val row = adapter.onCreateViewHolder(parent, 0).also { adapter.onBindViewHolder(it, 1) }
        assertEquals("Bob", row.binding.name.text.toString())

        adapter.archiveItem(adapter.findPositionForConversationId(2))
        job.children.forEach { it.join() }
        assertEquals(listOf(1L), adapter.conversations.map { it.id })
        assertEquals(true, DataSource.getConversation(app, 2)!!.archive)

        // a row of the archive goes back to the inbox
        adapter.conversations = listOf(DataSource.getConversation(app, 2)!!)
        adapter.archiveItem(adapter.getConversation(2)!!)
        job.children.forEach { it.join() }
        assertEquals(false, DataSource.getConversation(app, 2)!!.archive)
        // A position of -1 means id 2 is no longer in the adapter's list, even though the toggle
        // set archive back to false.
        assertEquals(-1, adapter.findPositionForConversationId(2))
    }
}
