package com.privatia.shield.sms.ui.messages

import android.os.Looper
import android.view.View
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import app.auth.AccountLinkUseCase
import app.domain.FilterRepositoryHolderB
import app.domain.GetFilteringSettings
import app.mail.helpers.JsonHelper
import app.preferences.PreferencesMigrator
import app.sms.StmlCheckShouldBeBlocked
import com.privatia.shield.R
import com.privatia.shield.core.data.preferences.StmlPreferences
import org.robolectric.Robolectric
import premium.CheckPremiumStatus
import repository.ContactRepository
import xyz.fenvaria.messenger.fragment.conversation.ConversationListFragment
import xyz.fenvaria.messenger.fragment.conversation.ConversationListViewModel
import androidx.room.Room
import androidx.test.core.app.ApplicationProvider
import androidx.work.testing.WorkManagerTestInitHelper
import apierror.ApiErrorWrapper
import app.blocked.usecases.BlockingStateResolver
import app.blocked.usecases.ReportNumberUseCase
import app.blocked.usecases.SmsRepositoryHolder
import app.blocked.usecases.ToggleBlockIfExists
import app.blocked.usecases.ToggleWhiteListUseCase
import app.contact.filter.ContactAggregateRecord
import app.domain.NameNormalizer
import app.domain.PhoneNumberFormatter
import app.integration.AccountSetup
import app.mail.helpers.DefaultDispatchers
import app.mail.helpers.TelephonyUtils
import app.preferences.PreferenceStore
import app.repository.StmlContactsRepository
import app.sms.SmsInboxHolder
import app.sms.sync.MessageRepositoryImpl
import app.sync.SyncStatus
import com.privatia.shield.core.data.database.StmlDatabase
import com.privatia.shield.core.data.database.model.ContactRecord
import com.privatia.shield.core.data.preferences.AndroidKeyStoreStandIn
import contacts.ContactOperationsImpl
import contacts.StmlContactPopulator
import contacts.StmlUserDefinedContactsRepository
import datasource.RemoteContactsRepository
import di.ErrorMapper
import domain.ContactMapper
import java.lang.reflect.Proxy
import java.time.Duration
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import repository.AuthRepository
import repository.FilterRepository
import util.JsonConverter
import xyz.fenvaria.messenger.shared.data.DataSource
import xyz.fenvaria.messenger.shared.data.TestSmsProvider
import xyz.fenvaria.messenger.shared.data.TestSmsProvider.Companion.receive
import xyz.fenvaria.messenger.shared.data.model.Conversation

/** The messages tab: its lists show the phone's conversations, and its block toggle flips the sender's state. */
@RunWith(RobolectricTestRunner::class)
@Config(application = SmsTabTestApp::class)
class SmsMessagesFragmentTest {
    private val app = ApplicationProvider.getApplicationContext<SmsTabTestApp>()
    private val db = Room.inMemoryDatabaseBuilder(app, StmlDatabase::class.java).allowMainThreadQueries().build()
    private lateinit var contacts: StmlContactsRepository
    private lateinit var model: SmsMessagesViewModel
    private lateinit var filters: FilterRepository

    @Before
    fun setUp() {
        AndroidKeyStoreStandIn.install()
        WorkManagerTestInitHelper.initializeTestWorkManager(app)
        val telephony = TelephonyUtils(app)
        val formatter = PhoneNumberFormatter(telephony)
        contacts = StmlContactsRepository(
            app, db.contactsDao(), unused(PreferenceStore::class.java), db.contactEmailDao(), db.blockingRecordDao(), telephony, db,
            unused(AuthRepository::class.java), AccountSetup(app), formatter, unused(RemoteContactsRepository::class.java),
            StmlContactPopulator(db.contactQueryDao(), formatter),
            StmlUserDefinedContactsRepository(app, db.contactsDao(), db.blockingRecordDao(), db, formatter, db.contactDetailDao(), ContactMapper(), db.contactEmailDao()),
            ContactOperationsImpl(app),
        )
        filters = FilterRepository(
            app, StmlPreferences(app, JsonHelper(), PreferencesMigrator(JsonHelper())), unused(com.privatia.shield.core.data.api.StmlApi::class.java),
            db.contactQueryDao(), db.contactAccessMarker(), ApiErrorWrapper(JsonConverter(), ErrorMapper()) { error("no reset") }, db.contactsDao(),
            db.callLogDao(), telephony, JsonConverter(), db.blockedCallDao(), formatter, db.contactNumberDao(), { error("unused") },
            db.contactSource(), db, NameNormalizer,
        )
        val messages = MessageRepositoryImpl(app, filters, formatter)
        TestSmsProvider.install().apply {
            receive(7, "+38641111111", "Win a prize", 3_000)
            receive(8, "+38642222222", "See you at noon", 2_000)
        }
        runBlocking { messages.startDatabaseSync().first { it == SyncStatus.Complete } }
        model = SmsMessagesViewModel(
            ToggleBlockIfExists(contacts, messages), ToggleWhiteListUseCase(contacts, messages), DefaultDispatchers(),
            SmsRepositoryHolder(messages), BlockingStateResolver(contacts), ReportNumberUseCase(app, contacts), SmsInboxHolder(messages),
        )
    }

    @After
    fun close() = db.close()

    @Test
    fun theTabListsTheConversationsAndBlockingASenderTakesItsConversationToSpam() {
        knowSender()
        val auth = unused(AuthRepository::class.java)
        val shouldBeBlocked = StmlCheckShouldBeBlocked(
            app, filters, unused(ContactRepository::class.java), TelephonyUtils(app), AccountLinkUseCase(auth), CheckPremiumStatus(auth), GetFilteringSettings(filters),
        )
        app.viewModels = mapOf<Class<out ViewModel>, (SavedStateHandle) -> ViewModel>(
            SmsMessagesViewModel::class.java to { model },
            ConversationListViewModel::class.java to { h -> ConversationListViewModel(h, DefaultDispatchers(), app.stmlApp, FilterRepositoryHolderB(filters), shouldBeBlocked) },
        )
        app.injections = mapOf("injectSmsMessagesFragment" to { f -> (f as SmsMessagesFragment).dispatchersProvider = DefaultDispatchers() })
        val host = Robolectric.buildActivity(SmsTabTestApp.Host::class.java).setup().get()
        val tab = SmsMessagesFragment()
        host.supportFragmentManager.beginTransaction().add(android.R.id.content, tab).commitNow()

        val inbox = await { (tab.childFragmentManager.fragments.firstOrNull()?.childFragmentManager?.findFragmentByTag("f0") as? ConversationListFragment)?.takeIf { (it.adapter?.itemCount ?: 0) == 2 } }
        assertEquals(listOf("Win a prize", "See you at noon"), inbox.adapter!!.conversations.map { it.snippet })
        val list = inbox.recyclerView!!
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY)); list.layout(0, 0, 1080, 1920)
        list.findViewHolderForAdapterPosition(0)!!.itemView.performClick()
        assertEquals(7L, tab.conversationListFragment!!.expandedId)

        tab.drawerItemClicked(R.id.menu_conversation_blacklist)
        await { inbox.adapter?.conversations?.takeIf { it.size == 1 } }
        assertEquals(true, conversation().containsSpam)
    }

    @Test
    fun blockingAKnownSenderTwiceBlocksThenUnblocksIt() {
        knowSender()
        val conversation = conversation()

        assertEquals(SmsMessagesViewModel.ViewAction.UpdateConversationBlockState(true), toggle { model.toggleBlock(conversation.phoneNumbers!!, conversation.idMatcher!!, 7) })
        assertEquals(true, conversation().containsSpam)
        assertEquals(SmsMessagesViewModel.ViewAction.UpdateConversationBlockState(false), toggle { model.toggleBlock(conversation.phoneNumbers!!, conversation.idMatcher!!, 7) })
        assertEquals(false, conversation().containsSpam)
    }

    private fun knowSender() {
        runBlocking {
            contacts.replaceContacts(
                listOf(ContactRecord(rowId = 5, contactId = 9, phoneNumber = "+38641111111", lookupKey = "k9", lastUpdateTimestamp = 1)),
                listOf(ContactAggregateRecord(9, null, null, 1, "k9", "Ana", "Ana", null, null, "Ana", null, null, null, null)),
            )
        }
    }

    @Test
    fun blockingASenderTheAppDoesNotKnowOpensTheBlockSheetWithItsLastMessage() {
        val conversation = conversation()

        val action = toggle { model.toggleBlock(conversation.phoneNumbers!!, conversation.idMatcher!!, 7) }

        assertEquals("Win a prize", (action as SmsMessagesViewModel.ViewAction.NavigateToBlock).smsPayload!!.content)
    }

    private fun conversation(): Conversation = runBlocking { DataSource.getConversation(app, 7)!! }

    private fun <T : Any> await(find: () -> T?): T {
        repeat(150) {
            find()?.let { return it }
            Thread.sleep(20); shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
        }
        return find()!!
    }

    private fun toggle(start: () -> Unit): SmsMessagesViewModel.ViewAction? {
        model.state.value = null
        start()
        repeat(100) {
            if (model.state.value == null) { Thread.sleep(20); shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50)) }
        }
        return model.state.value
    }

    @Suppress("UNCHECKED_CAST")
    private fun <T> unused(type: Class<T>): T =
        Proxy.newProxyInstance(type.classLoader, arrayOf(type)) { _, method, _ -> error("unexpected ${method.name}") } as T
}
