/*
 * Exercises the messages tab of MainActivity under Robolectric: listing, opening, sending,
 * blocking, whitelisting, archiving, deleting, sorting, media and scheduled sending, plus the view
 * model's block toggle called directly. setUp seeds two received messages and runs one full sync
 * before each test, so every test starts with conversations 7 and 8 in the app's store. openTab
 * and shownTab reach the inbox through the bottom bar and nav host, open taps the first row, and
 * menu fires toolbar items. All waits go through await, which alternates real sleeps with idling
 * the main looper, since data work runs off it.
 */
package com.privatia.shield.sms.ui.messages

import android.content.ContentValues
import android.content.DialogInterface
import android.database.sqlite.SQLiteDatabase
import android.graphics.Bitmap
import android.graphics.Color
import android.graphics.drawable.BitmapDrawable
import android.net.Uri
import android.os.Looper
import android.provider.Telephony
import android.telephony.SmsManager
import android.widget.EditText
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import java.io.ByteArrayInputStream
import java.io.ByteArrayOutputStream
import org.robolectric.annotation.GraphicsMode
import xyz.fenvaria.messenger.adapter.view_holder.MessageViewHolder
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.widget.Toolbar
import androidx.work.WorkInfo
import androidx.work.WorkManager
import androidx.test.core.app.ApplicationProvider
import androidx.work.testing.WorkManagerTestInitHelper
import app.contact.filter.ContactAggregateRecord
import app.di.AppComponent
import app.repository.StmlContactsRepository
import app.sms.sync.MessageRepositoryImpl
import app.sync.SyncStatus
import calllog.SortAndFilteringOptions
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.privatia.shield.R
import com.privatia.shield.StmlApp
import com.privatia.shield.core.MainActivity
import com.privatia.shield.core.data.database.model.ContactRecord
import java.time.Duration
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.android.controller.ActivityController
import org.robolectric.Shadows.shadowOf
import com.android.internal.telephony.ISms
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowServiceManager
import org.robolectric.shadows.ShadowTelephony
import repository.FilterRepository
import stml.shield.stmlsmscommon.data.model.BlockingState
import xyz.fenvaria.messenger.activity.ContactSettingsActivity
import xyz.fenvaria.messenger.activity.MediaGridActivity
import xyz.fenvaria.messenger.fragment.message.MessageListFragment
import stml.shield.stmlsmscommon.data.model.SortBy
import xyz.fenvaria.messenger.fragment.conversation.ConversationListFragment
import xyz.fenvaria.messenger.shared.data.DataSource
import xyz.fenvaria.messenger.shared.data.Settings
import xyz.fenvaria.messenger.shared.data.TestSmsProvider
import xyz.fenvaria.messenger.shared.data.TestSmsProvider.Companion.receive
import xyz.fenvaria.messenger.shared.data.graph
import xyz.fenvaria.messenger.shared.data.model.Conversation
import xyz.fenvaria.messenger.shared.data.smsDatabase
import xyz.fenvaria.messenger.shared.data.viewModel

/** The messages tab: its lists show the phone's conversations, a tapped one its messages, whose menu acts on the conversation. */
@RunWith(RobolectricTestRunner::class)
class SmsMessagesFragmentTest {
    private val app = ApplicationProvider.getApplicationContext<StmlApp>()
    /**
     * The getter runs on each access, so each use asks the provider again.
     */
    private val contacts get() = app.graph.contactRepositoryProvider.get() as StmlContactsRepository

    @Before
    fun setUp() {
        // Installs the testing WorkManager, so the whitelist report and the scheduled message job
        // can be read back through getWorkInfosForUniqueWork.
        WorkManagerTestInitHelper.initializeTestWorkManager(app)
        TestSmsProvider.install().apply {
            // Conversation 7 holds the newer message (3000) and conversation 8 the older (2000).
            // The default order therefore lists 7 first, while oldest-first lists 8 first.
            receive(7, "+38641111111", "Win a prize", 3_000)
            receive(8, "+38642222222", "See you at noon", 2_000)
        }
        // the first sync as the tab's controller runs it
        val messages = MessageRepositoryImpl(app, app.graph.filterSource() as FilterRepository, app.graph.phoneNumberFormatter())
        // Blocks until the sync's status flow emits Complete, skipping earlier statuses. If
        // Complete never comes, setUp hangs.
        runBlocking { messages.startDatabaseSync().first { it == SyncStatus.Complete } }
    }

    /**
     * Set by openTab and read again after recreate. A test that never opens the tab leaves both
     * uninitialised.
     */
    private lateinit var main: MainActivity
    private lateinit var controller: ActivityController<MainActivity>

    /** The tab as an onboarded user reaches it: MainActivity's bottom bar, then its inbox once listed. */
    private fun openTab(): Pair<SmsMessagesFragment, ConversationListFragment> {
        (app.generatedComponent() as AppComponent).preferencesProvider.get().putOnboardingCompleted(true)
        controller = Robolectric.buildActivity(MainActivity::class.java).setup()
        main = controller.get()
        main.findViewById<BottomNavigationView>(R.id.nav_view).selectedItemId = R.id.navigation_sms_messages
        return shownTab()
    }

    /** The shown tab and its inbox once listed. */
    private fun shownTab(): Pair<SmsMessagesFragment, ConversationListFragment> {
        // Each safe call lets the lookup return null until the nav host and its child fragment
        // exist, and await retries until then.
        val tab = await { main.supportFragmentManager.findFragmentById(R.id.nav_host_fragment_activity_main)?.childFragmentManager?.primaryNavigationFragment as? SmsMessagesFragment }
        // Waits for exactly two conversations, the count setUp seeds. A test that changes the
        // count must wait on its own condition afterwards.
        val inbox = await { (tab.childFragmentManager.fragments.firstOrNull()?.childFragmentManager?.findFragmentByTag("f0") as? ConversationListFragment)?.takeIf { (it.adapter?.itemCount ?: 0) == 2 } }
        return tab to inbox
    }

    /** A tap on the first row: its conversation expands for the menus and its messages open. */
    private fun open(tab: SmsMessagesFragment, inbox: ConversationListFragment): MessageListFragment {
        val list = inbox.recyclerView!!
        // In the default order the first row is conversation 7.
        await { list.findViewHolderForAdapterPosition(0) }.itemView.performClick()
        // The message list is a child of the conversation list fragment, not of the tab. It only
        // counts once its adapter holds messages.
        return await { tab.conversationListFragment!!.childFragmentManager.fragments.firstNotNullOfOrNull { it as? MessageListFragment }?.takeIf { it.adapter.messages.isNotEmpty() } }
    }

    /** An item of the open conversation's menu, as its toolbar's overflow picks it. */
    private fun MessageListFragment.menu(item: Int) =
        requireView().findViewById<Toolbar>(R.id.toolbar).menu.performIdentifierAction(item, 0)

    @Test
    fun theTabListsTheConversationsWhereATappedOneShowsItsMessagesUntilBack() {
        val (tab, inbox) = openTab()
        assertEquals(listOf("Win a prize", "See you at noon"), inbox.adapter!!.conversations.map { it.snippet })

        val messages = open(tab, inbox)
        // expandedId names the tapped conversation while its messages are open.
        assertEquals(7L, tab.conversationListFragment!!.expandedId)
        assertEquals(listOf("Win a prize"), messages.adapter.messages.map { it.data })
        // With no contact stored for the sender, the toolbar shows the raw number.
        assertEquals("+38641111111", messages.requireView().findViewById<Toolbar>(R.id.toolbar).title)

        // back closes the messages and folds the conversation
        main.onBackPressedDispatcher.onBackPressed()
        // Waits until the message fragment is being removed or is detached, then checks that back
        // left no conversation expanded (-1).
        await { messages.takeIf { it.isRemoving || !it.isAdded } }
        assertEquals(-1L, tab.conversationListFragment!!.expandedId)
    }

    /** As the phone's SMS app: the send bar's text goes to the sender and stays in its conversation as the last, sent message. */
    @Test
    fun aMessageTypedInTheOpenConversationIsSentToItsSenderAndShownAsItsLast() {
        ShadowTelephony.ShadowSms.setDefaultSmsPackage(app.packageName)
        // the phone's SMS service, which the platform's SmsManager asks for its SIM
        ShadowServiceManager.addBinderService("isms", ISms::class.java, object : ISms.Default() { override fun asBinder() = android.os.Binder() })
        val (tab, inbox) = openTab()
        val messages = open(tab, inbox)
        val entry = messages.requireView().findViewById<EditText>(R.id.message_entry)
        val send = messages.requireView().findViewById<View>(R.id.send)
        // The shadow records the last multipart send, so the address and parts can be read back
        // without a radio.
        val sms = shadowOf(app.getSystemService(SmsManager::class.java))

        // A click with an empty entry must record no send.
        send.performClick()
        assertNull(sms.lastSentMultipartTextMessageParams)

        entry.setText("See you at six")
        send.performClick()
        // The entry is cleared once the text is taken.
        assertEquals("", entry.text.toString())
        // The adapter grows from one message to two, and the last one is the sent text.
        val shown = await { messages.adapter.messages.takeIf { it.size == 2 } }.last()
        assertEquals("+38641111111" to listOf("See you at six"), sms.lastSentMultipartTextMessageParams.let { it.destinationAddress to it.parts })
        // The sent message is held with type 1, the same value the final check expects next to the
        // received message's 0.
        assertEquals("See you at six" to 1, shown.data to shown.type)
        // The inbox snippet follows the conversation's newest message, so row 7 must now show the
        // sent text.
        await { inbox.adapter?.conversations?.takeIf { it.first().snippet == "See you at six" } }
        // the phone's store holds it as sent in the sender's thread, and a later import keeps the one copy
        app.contentResolver.query(Telephony.Sms.CONTENT_URI, arrayOf("thread_id", "type"), "body = ?", arrayOf("See you at six"), null)!!.use {
            it.moveToFirst(); assertEquals(listOf(7L, Telephony.Sms.MESSAGE_TYPE_SENT.toLong()), listOf(it.getLong(0), it.getLong(1)))
        }
        // Clearing firstStart makes the sync below run as a later import, not a first one.
        Settings.setValue(app, app.getString(R.string.pref_first_start), false)
        runBlocking(Dispatchers.IO) { app.graph.syncSmsDatabaseProvider.get()() }
        // Exactly two messages, typed 0 and 1, show the import added no second copy of the sent
        // text.
        assertEquals(listOf(0, 1), runBlocking(Dispatchers.IO) { DataSource.getMessages(app, 7, 10) }.map { it.type })
    }

    @Test
    fun whitelistingThenBlockingASenderFromItsConversationsMenuChangesItsStateAndReportsIt() {
        // The sender must be a known contact. For an unknown sender, toggling the block opens the
        // block sheet instead, as the last test shows.
        knowSender()
        val (tab, inbox) = openTab()
        val messages = open(tab, inbox)
        val contacts = app.graph.contactRepositoryProvider.get()

        messages.menu(R.id.menu_whitelist)
        // The whitelist is written off the main thread, so its state is polled rather than read
        // once.
        await { runBlocking(Dispatchers.IO) { contacts.resolveBlockingType("+38641111111") }.takeIf { it == BlockingState.WHITELISTED } }
        // A unique work named after the number reports the change, and exactly one ENQUEUED entry
        // is expected.
        await { WorkManager.getInstance(app).getWorkInfosForUniqueWork("ReportBWWork__+38641111111").get().map { it.state }.takeIf { it == listOf(WorkInfo.State.ENQUEUED) } }

        messages.menu(R.id.menu_conversation_blacklist)
        // Blocking takes conversation 7 out of the inbox, leaving one row, and marks it as
        // containing spam.
        await { inbox.adapter?.conversations?.takeIf { it.size == 1 } }
        assertEquals(true, await { conversation().containsSpam.takeIf { it } })
        assertEquals(BlockingState.BLACKLISTED, runBlocking(Dispatchers.IO) { contacts.resolveBlockingType("+38641111111") })
    }

    /** Its media: the MMS picture (a red one) the message's data points at, not the address. */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    fun theConversationsMenuOpensItsSettingsAndMediaWithItsPictures() {
        // This URI is given a PNG stream below, so the media grid's image load reads those bytes.
        val picture = Uri.parse("content://mms/part/1")
        // An 8 by 6 bitmap filled red, encoded as PNG at quality 100.
        val png = ByteArrayOutputStream().also { Bitmap.createBitmap(8, 6, Bitmap.Config.ARGB_8888).apply { eraseColor(Color.RED) }.compress(Bitmap.CompressFormat.PNG, 100, it) }.toByteArray()
        shadowOf(app.contentResolver).registerInputStreamSupplier(picture) { ByteArrayInputStream(png) }
        // Inserted straight into the app's message table as an image in conversation 7. Its
        // timestamp of 4000 makes it newer than the seeded text, and CONFLICT_REPLACE overwrites
        // any row with the same key.
        app.smsDatabase.openHelper.writableDatabase.insert("message", SQLiteDatabase.CONFLICT_REPLACE, ContentValues().apply {
            put("conversation_id", 7L); put("type", 0); put("data", picture.toString()); put("timestamp", 4_000L); put("mime_type", "image/png")
            put("read", true); put("seen", true); put("sent_device", 0L); put("message_blocked", false)
        })
        val (tab, inbox) = openTab()
        val messages = open(tab, inbox)

        // Each item starts an activity, and the activity's shadow queues both intents for the
        // checks below.
        messages.menu(R.id.menu_contact_settings)
        messages.menu(R.id.menu_view_media)

        // Keying by class name makes the check independent of which activity started first.
        val started = listOf(shadowOf(main).nextStartedActivity, shadowOf(main).nextStartedActivity).associateBy { it.component!!.className }
        assertEquals(setOf(ContactSettingsActivity::class.java.name, MediaGridActivity::class.java.name), started.keys)
        // Building each activity from the intent the menu sent gives it the same extras.
        val settings = Robolectric.buildActivity(ContactSettingsActivity::class.java, started[ContactSettingsActivity::class.java.name]).setup().get()
        assertEquals("+38641111111", await { settings.titleField.text.toString().takeIf { it.isNotEmpty() } })

        val media = Robolectric.buildActivity(MediaGridActivity::class.java, started[MediaGridActivity::class.java.name]).setup().get()
        // The grid is the content view's first child.
        val grid = media.findViewById<ViewGroup>(android.R.id.content).getChildAt(0) as RecyclerView
        val cell = await { grid.findViewHolderForAdapterPosition(0) as? MessageViewHolder }
        val shown = await { cell.image!!.drawable as? BitmapDrawable }
        // Red at the centre pixel shows the drawable was decoded from the registered bytes, which
        // needs the NATIVE graphics mode set on this test.
        assertEquals(Color.RED, shown.bitmap.getPixel(shown.bitmap.width / 2, shown.bitmap.height / 2))
        assertEquals(listOf(picture.toString()), media.adapter.messages.map { it.data })
        // A media cell hides its text view.
        assertEquals(View.GONE, cell.message!!.visibility)
    }

    /** The job sends text only: a scheduled picture does not wake it, the next text does. */
    @Test
    fun theScheduledMessageJobWaitsForTheNextScheduledText() {
        // Two scheduled messages to the same number: a picture due in one hour and a text due in
        // two.
        val now = System.currentTimeMillis()
        listOf("image/png" to now + 3_600_000, "text/plain" to now + 7_200_000).forEach { (type, time) ->
            app.smsDatabase.openHelper.writableDatabase.insert("scheduled_message", SQLiteDatabase.CONFLICT_REPLACE, ContentValues().apply {
                put("phone_number", "+38641111111"); put("data", "Hi"); put("mime_type", type); put("timestamp", time); put("repeat", 0)
            })
        }
        openTab()

        // singleOrNull keeps waiting while no run, or more than one, is queued under the unique
        // name.
        val run = await { WorkManager.getInstance(app).getWorkInfosForUniqueWork("ScheduledMessageJob").get().singleOrNull() }
        // A delay above 5,400,000 ms (90 minutes) means the job waits for the text at two hours,
        // not the picture at one.
        assertEquals(true, run.initialDelayMillis > 5_400_000)
    }

    @Test
    fun theTabListsTheConversationsAgainAfterTheActivityIsRecreated() {
        openTab()
        // recreate destroys and rebuilds the activity, so main is read again before shownTab looks
        // up the new fragments.
        controller.recreate()
        main = controller.get()
        val (_, inbox) = shownTab()
        assertEquals(listOf("Win a prize", "See you at noon"), inbox.adapter!!.conversations.map { it.snippet })
    }

    @Test
    fun theSortOptionReordersTheLists() {
        val (tab, inbox) = openTab()

        // Only the sort is set; the other three options are null.
        tab.conversationListFragment!!.applyOptions(SortAndFilteringOptions(null, null, SortBy.OLDEST_FIRST, null))

        // Oldest first puts conversation 8 (2000) ahead of 7 (3000).
        await { inbox.adapter?.conversations?.takeIf { it.firstOrNull()?.id == 8L } }
        assertEquals(listOf("See you at noon", "Win a prize"), inbox.adapter!!.conversations.map { it.snippet })
    }

    @Test
    fun archivingAConversationAfterTheUserConfirmsTakesItToTheArchive() {
        val (tab, inbox) = openTab()
        open(tab, inbox).menu(R.id.menu_archive_conversation)
        // await retries until the latest dialog is the AppCompat confirmation.
        val confirm = await { ShadowDialog.getLatestDialog() as? AlertDialog }
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick()

        await { inbox.adapter?.conversations?.takeIf { it.size == 1 } }
        // The archived conversation leaves the inbox, leaving one row, and keeps its archive flag
        // set in the store.
        assertEquals(true, await { conversation().archive.takeIf { it } })
    }

    /** A blocked sender's conversation leaves the lists but stays open: archiving it then keeps it, archived. */
    @Test
    fun archivingTheOpenConversationOfAJustBlockedSenderKeepsItInTheArchive() {
        knowSender()
        val (tab, inbox) = openTab()
        // oldest first, so the sender's conversation is the last row: no other conversation takes its row
        tab.conversationListFragment!!.applyOptions(SortAndFilteringOptions(null, null, SortBy.OLDEST_FIRST, null))
        await { inbox.adapter?.conversations?.takeIf { it.firstOrNull()?.id == 8L } }
        // Under this order position 1 is conversation 7.
        await { inbox.recyclerView!!.findViewHolderForAdapterPosition(1) }.itemView.performClick()
        val messages = await { tab.conversationListFragment!!.childFragmentManager.fragments.firstNotNullOfOrNull { it as? MessageListFragment }?.takeIf { it.adapter.messages.isNotEmpty() } }
        messages.menu(R.id.menu_conversation_blacklist)
        await { inbox.adapter?.conversations?.takeIf { it.size == 1 } }

        messages.menu(R.id.menu_archive_conversation)
        val confirm = await { ShadowDialog.getLatestDialog() as? AlertDialog }
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick()

        // archived, or gone with its messages
        val archived = await { runBlocking(Dispatchers.IO) { DataSource.getConversation(app, 7)?.archive to DataSource.getMessages(app, 7, 10).map { it.data } }.takeIf { it.first != false } }
        // The wait above ends on either true or null. Only true, with the message still stored,
        // passes.
        assertEquals(true to listOf("Win a prize"), archived)
    }

    @Test
    fun deletingAConversationAfterTheUserConfirmsRemovesIt() {
        val (tab, inbox) = openTab()
        open(tab, inbox).menu(R.id.menu_delete_conversation)
        val confirm = await { ShadowDialog.getLatestDialog() as? AlertDialog }
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick()

        await { inbox.adapter?.conversations?.takeIf { it.size == 1 } }
        // The lambda yields Unit only once the lookup returns null, so await ends only when
        // conversation 7 is gone.
        await { runBlocking { DataSource.getConversation(app, 7) }.let { if (it == null) Unit else null } }
    }

    @Test
    fun blockingAKnownSenderTwiceBlocksThenUnblocksIt() {
        knowSender()
        val model = app.viewModel<SmsMessagesViewModel>()
        val conversation = conversation()

        // With a known sender, the first toggle yields a block-state update rather than
        // navigation, and the conversation is flagged as spam.
        assertEquals(SmsMessagesViewModel.ViewAction.UpdateConversationBlockState(true), model.toggle { toggleBlock(conversation.phoneNumbers!!, conversation.idMatcher!!, 7) })
        assertEquals(true, conversation().containsSpam)
        // Toggling the now blocked sender again unblocks it and clears the spam flag.
        assertEquals(SmsMessagesViewModel.ViewAction.UpdateConversationBlockState(false), model.toggle { toggleBlock(conversation.phoneNumbers!!, conversation.idMatcher!!, 7) })
        assertEquals(false, conversation().containsSpam)
    }

    /**
     * Stores one contact row and its aggregate record for conversation 7's number, both under
     * lookup key "k9", so that sender is known to the app.
     */
    private fun knowSender() {
        runBlocking(Dispatchers.IO) {
            contacts.replaceContacts(
                listOf(ContactRecord(rowId = 5, contactId = 9, phoneNumber = "+38641111111", lookupKey = "k9", lastUpdateTimestamp = 1)),
                listOf(ContactAggregateRecord(9, null, null, 1, "k9", "Ana", "Ana", null, null, "Ana", null, null, null, null)),
            )
        }
    }

    @Test
    fun blockingASenderTheAppDoesNotKnowOpensTheBlockSheetWithItsLastMessage() {
        val model = app.viewModel<SmsMessagesViewModel>()
        val conversation = conversation()

        // No contact is stored for the number in this test.
        val action = model.toggle { toggleBlock(conversation.phoneNumbers!!, conversation.idMatcher!!, 7) }

        // An unknown sender gives NavigateToBlock, whose payload carries the conversation's last
        // message.
        assertEquals("Win a prize", (action as SmsMessagesViewModel.ViewAction.NavigateToBlock).smsPayload!!.content)
    }

    /**
     * Throws if conversation 7 is missing from the store.
     */
    private fun conversation(): Conversation = runBlocking { DataSource.getConversation(app, 7)!! }

    /**
     * Up to 150 tries, each followed by 20 ms of sleep and 100 ms of looper time. The last try
     * throws if the value is still null.
     */
    private fun <T : Any> await(find: () -> T?): T {
        repeat(150) {
            find()?.let { return it }
            Thread.sleep(20); shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
        }
        return find()!!
    }

    /**
     * Clears state first, so an action left by an earlier toggle is not mistaken for the new one.
     */
    private fun SmsMessagesViewModel.toggle(start: SmsMessagesViewModel.() -> Unit): SmsMessagesViewModel.ViewAction? {
        state.value = null
        start()
        // Runs all 100 rounds, but sleeps and idles (20 ms and 50 ms) only while no action has
        // arrived. Returns null if none came.
        repeat(100) {
            if (state.value == null) { Thread.sleep(20); shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50)) }
        }
        return state.value
    }
}
