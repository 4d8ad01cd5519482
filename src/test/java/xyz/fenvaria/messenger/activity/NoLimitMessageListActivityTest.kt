/*
 * Runs NoLimitMessageListActivity under Robolectric on messages from a test SMS provider, after a
 * premium user blocks one sender and the app's SMS database sync has run. open captures the intent
 * that start builds and launches the activity with it. await pumps the main looper until the
 * message list fragment, its toolbar and the view model have their data.
 */
package xyz.fenvaria.messenger.activity

import android.content.ContextWrapper
import android.content.Intent
import android.os.Looper
import androidx.appcompat.widget.Toolbar
import androidx.lifecycle.ViewModelProvider
import androidx.test.core.app.ApplicationProvider
import com.privatia.shield.R
import com.privatia.shield.StmlApp
import java.time.Duration
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import xyz.fenvaria.messenger.fragment.message.MessageListFragment
import xyz.fenvaria.messenger.shared.data.Settings
import xyz.fenvaria.messenger.shared.data.TestSmsProvider
import xyz.fenvaria.messenger.shared.data.TestSmsProvider.Companion.receive
import xyz.fenvaria.messenger.shared.data.graph
import xyz.fenvaria.messenger.shared.data.premiumUserBlocks

/** A conversation opened full screen: its messages with its sender's blocking state, and the block action. */
@RunWith(RobolectricTestRunner::class)
class NoLimitMessageListActivityTest {
    private val app = ApplicationProvider.getApplicationContext<StmlApp>()

    @Before
    fun phoneHasMessages() {
        // Two messages: receive number 7 comes from the sender about to be blocked and number 8
        // from one who is not, and the tests pass the same numbers to open.
        TestSmsProvider.install().apply {
            receive(7, "+38642222222", "Cheap loans", 1_000)
            receive(8, "+38643333333", "See you", 2_000)
        }
        app.premiumUserBlocks("+38642222222")
        Settings.setValue(app, app.getString(xyz.fenvaria.messenger.shared.R.string.pref_first_start), false)
        // The graph's SMS sync runs to completion here, so the messages are imported before any
        // test opens the screen.
        runBlocking { app.graph.syncSmsDatabaseProvider.get()() }
    }

    /** The screen as [NoLimitMessageListActivity.start] opens it. */
    private fun open(conversationId: Long): NoLimitMessageListActivity {
        var started: Intent? = null
        // A ContextWrapper that records the intent instead of starting it; if start launches
        // nothing, started stays null and buildActivity gets no intent.
        NoLimitMessageListActivity.start(object : ContextWrapper(app) {
            override fun startActivity(intent: Intent) { started = intent }
        }, conversationId)
        return Robolectric.buildActivity(NoLimitMessageListActivity::class.java, started).setup().get()
    }

    @Test
    fun aBlockedSendersConversationOpensWithItsMessagesMarkedBlocked() {
        val activity = open(7)
        val list = await { activity.supportFragmentManager.findFragmentById(R.id.message_list_container) as? MessageListFragment }
        val toolbar = list.requireView().findViewById<Toolbar>(R.id.toolbar)
        // The subtitle and the messages can arrive at different times, so the wait needs both
        // before the assertions run.
        await { toolbar.subtitle?.takeIf { list.adapter.messages.isNotEmpty() } }
        // The sender of the messages passed to open(7) was blocked in phoneHasMessages, so the
        // subtitle must be the blocked text.
        assertEquals(app.getString(R.string.messenger_blocked), toolbar.subtitle)
        assertEquals(listOf("Cheap loans"), list.adapter.messages.map { it.data })
    }

    @Test
    fun blockingASenderOnNoListOpensTheBlockSheet() {
        val activity = open(8)
        val model = ViewModelProvider(activity)[NoLimitMessageViewModel::class.java]
        // The block action is taken only after the view model has loaded its conversation.
        await { model.conversation.value }
        val list = await { activity.supportFragmentManager.findFragmentById(R.id.message_list_container) as? MessageListFragment }

        // the conversation's menu, as its toolbar's overflow picks the block
        list.requireView().findViewById<Toolbar>(R.id.toolbar).menu.performIdentifierAction(R.id.menu_conversation_blacklist, 0)

        // The test passes once the sheet is found under this tag; if it never appears, await
        // throws.
        await { activity.supportFragmentManager.findFragmentByTag("BlockContactBottomSheet") }
    }

    /**
     * Returns the found value, or throws NullPointerException from the final find if it is still
     * null, so a missed wait fails the test.
     */
    private fun <T : Any> await(find: () -> T?): T {
        repeat(150) {
            find()?.let { return it }
            Thread.sleep(20); shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
        }
        return find()!!
    }
}
