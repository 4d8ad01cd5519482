package app.search

import android.os.Looper
import android.provider.CallLog
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import androidx.fragment.app.Fragment
import androidx.navigation.findNavController
import androidx.recyclerview.widget.RecyclerView
import app.databinding.DialogBinding
import androidx.databinding.DataBindingUtil
import androidx.lifecycle.ViewModelProvider
import androidx.test.core.app.ApplicationProvider
import androidx.work.testing.WorkManagerTestInitHelper
import app.contact.filter.ContactAggregateRecord
import app.databinding.BlockedNumberDetailBinding
import app.di.AppComponent
import app.repository.CallLogRepositoryTest
import app.repository.StmlContactsRepository
import app.ui.contacts.ContactViewHolder
import app.sms.sync.MessageRepositoryImpl
import app.sync.SyncStatus
import blocked.search.adapter.SearchListItem
import blocked.search.adapter.SearchResultsAdapter
import com.privatia.shield.R
import com.privatia.shield.StmlApp
import com.privatia.shield.core.MainActivity
import com.privatia.shield.core.data.database.model.ContactRecord
import com.privatia.shield.core.domain.model.AccountInfo
import com.privatia.shield.core.service.SignedInGraph
import com.privatia.shield.sms.ui.messages.SmsMessagesFragment
import java.time.Duration
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import repository.FilterRepository
import search.SearchResult
import stml.shield.stmlsmscommon.data.model.BlockingState
import xyz.fenvaria.messenger.fragment.message.MessageListFragment
import xyz.fenvaria.messenger.shared.data.TestSmsProvider
import xyz.fenvaria.messenger.shared.data.TestSmsProvider.Companion.receive

/** The search under the home's search bar, as an onboarded user types into it, and where its results lead. */
@RunWith(RobolectricTestRunner::class)
class HomeSearchTest {
    private val app = ApplicationProvider.getApplicationContext<StmlApp>()
    private val graph get() = app.generatedComponent() as AppComponent
    private val signedIn = SignedInGraph(app)

    @After
    fun tearDown() = signedIn.close()

    @Test
    fun typedDigitsFindTheMatchingContactCallAndSms() {
        val (_, home) = searchAna()
        val search = await { (home.childFragmentManager.findFragmentByTag("SearchFragment") as? MainSearchFragment)?.takeIf { it.view != null } }
        val results = ViewModelProvider(search)[MainSearchViewModel::class.java].searchResults
        val found = await { results.value?.takeIf { it.done() } }
        assertEquals(listOf(7L), found.contactsGrouped.map { it.first.contactId })
        assertEquals(listOf("+38642222222"), found.calls.map { it.callerPhoneNumber })
        assertEquals(listOf("See you at noon"), (found.conversations + found.messages).map { it.text }.distinct())
    }

    /** The SMS result's tap starts MainActivity on its conversation, expanded in the messages tab as a tap there does: its menu's Block blocks the sender. */
    @Test
    fun anSmsResultOpensItsConversationWhoseMenuBlocksItsSender() {
        val (main, home) = searchAna()
        val list = await { home.childFragmentManager.findFragmentByTag("SearchFragment")?.view?.let { (it as ViewGroup).allViews().filterIsInstance<RecyclerView>().first() } }
        val at = await { (list.adapter as SearchResultsAdapter).currentList.indexOfFirst { it is SearchListItem.EmailItem }.takeIf { it != -1 } }
        list.scrollToPosition(at)
        await { list.findViewHolderForAdapterPosition(at) }.itemView.performClick()

        val conversation = Robolectric.buildActivity(MainActivity::class.java, shadowOf(main).nextStartedActivity).setup().get()
        val tab = await { conversation.supportFragmentManager.findFragmentById(R.id.nav_host_fragment_activity_main)?.childFragmentManager?.primaryNavigationFragment as? SmsMessagesFragment }
        val messages = await { tab.conversationListFragment?.childFragmentManager?.fragments?.firstNotNullOfOrNull { it as? MessageListFragment }?.takeIf { it.adapter.messages.isNotEmpty() } }
        assertEquals(8L, tab.conversationListFragment!!.expandedId)
        messages.requireView().findViewById<Toolbar>(R.id.toolbar).menu.performIdentifierAction(R.id.menu_conversation_blacklist, 0)
        val contacts = graph.contactRepositoryProvider.get()
        await { runBlocking(Dispatchers.IO) { contacts.resolveBlockingType("+38642222222") }.takeIf { it == BlockingState.BLACKLISTED } }
    }

    /** The search shown when the home is recreated (a rotation): emptying the bar afterwards closes it. */
    @Test
    fun aSearchShownAcrossARecreationClosesWhenTheBarIsEmptied() {
        WorkManagerTestInitHelper.initializeTestWorkManager(app)
        signedIn.signIn("+38640000006")
        graph.preferencesProvider.get().putOnboardingCompleted(true)
        val main = Robolectric.buildActivity(MainActivity::class.java).setup()
        fun home() = await { main.get().supportFragmentManager.findFragmentById(R.id.nav_host_fragment_activity_main)!!.childFragmentManager.primaryNavigationFragment?.takeIf { it.view != null } }
        fun bar() = DataBindingUtil.getBinding<BlockedNumberDetailBinding>(home().requireView())!!.headerBinding.inputField
        bar().setText("2222")
        await { home().childFragmentManager.findFragmentByTag("SearchFragment") }
        main.recreate()
        await { home().childFragmentManager.findFragmentByTag("SearchFragment") }
        bar().setText("")
        await { home().takeIf { it.childFragmentManager.findFragmentByTag("SearchFragment") == null } }
    }

    /** A signed-in user whose phone knows Ana (+38642222222) by a contact, a call and an SMS types "2222" into the home's search bar. */
    private fun searchAna(): Pair<MainActivity, Fragment> {
        WorkManagerTestInitHelper.initializeTestWorkManager(app)
        signedIn.signIn("+38640000001")
        graph.preferencesProvider.get().putOnboardingCompleted(true)
        Robolectric.setupContentProvider(CallLogRepositoryTest.SystemCallLog::class.java, CallLog.AUTHORITY)
        runBlocking(Dispatchers.IO) {
            graph.callLogRepositoryProvider.get().clearSyncState()
            (graph.contactRepositoryProvider.get() as StmlContactsRepository).replaceContacts(
                listOf(ContactRecord(rowId = 5, contactId = 7, phoneNumber = "+38642222222", lookupKey = "k7", lastUpdateTimestamp = 1)),
                listOf(ContactAggregateRecord(7, null, null, 1, "k7", "Ana", "Ana", null, null, "Ana", null, null, null, null)),
            )
        }
        TestSmsProvider.install().receive(8, "+38642222222", "See you at noon", 2_000)
        // the first sync, as the messages tab's controller runs it
        val messages = MessageRepositoryImpl(app, graph.filterSource() as FilterRepository, graph.phoneNumberFormatter())
        runBlocking { messages.startDatabaseSync().first { it == SyncStatus.Complete } }

        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        val home = await { main.supportFragmentManager.findFragmentById(R.id.nav_host_fragment_activity_main)!!.childFragmentManager.primaryNavigationFragment }
        await { home.view?.let { DataBindingUtil.getBinding<BlockedNumberDetailBinding>(it) } }.headerBinding.inputField.setText("2222")
        return main to home
    }

    /** A full number known nowhere on the phone, looked up by a user without lookup credits: the server refuses it, and the credits dialog's "buy more" opens the lookup packs. */
    @Test
    fun aLookupWithoutCreditsOffersTheLookupPacks() {
        val (main, search) = lookUp("+38640000002", "38649999999")
        val dialog = await { search.childFragmentManager.findFragmentByTag("PremiumErrorDialog")?.takeIf { it.view != null } }
        assertTrue(dialog.requireView().allTexts().contains(app.getString(R.string.Lookup_inssuficient_credits)))
        DataBindingUtil.getBinding<DialogBinding>(dialog.requireView())!!.tertiaryButton.performClick() // the action button: "buy more"
        val nav = main.findNavController(R.id.nav_host_fragment_activity_main)
        await { nav.currentDestination?.takeIf { it.id == R.id.subscriptions_pager } }
        assertEquals("LOOKUP_PACKS", nav.currentBackStackEntry!!.arguments!!.getString("subscriptionType"))
    }

    /** The lookup service behind the server fails: the search shows the app's error, not the credits dialog. */
    @Test
    fun anExternalServiceErrorShowsTheAppError() {
        signedIn.server.lookupServiceDown = true
        val (_, search) = lookUp("+38640000003", "38649999998", credits = 1)
        val dialog = await { search.childFragmentManager.findFragmentByTag("PremiumErrorDialog")?.takeIf { it.view != null } }
        assertTrue(dialog.requireView().allTexts().contains(app.getString(R.string.common_app_error)))
    }

    /** A number the server knows (a user who gave it a name and address), looked up with two credits in its national form: the list shows the server's record, whose tap opens it and spends one credit; an unknown number shows the not-found row. */
    @Test
    fun aLookupWithCreditsShowsTheServersRecordAndSpendsOne() {
        signedIn.signIn("+38641987654")
        runBlocking { graph.userRepositoryProvider.get().saveAccount(AccountInfo("Ana", "Novak", "Trubarjeva 5", "1000", "Ljubljana", null, null, 0, false,
            null, null, 0, null, isWebSubscriber = false, isAutoLookupEnabled = false, isFreemium = true, wasPremiumSubscriber = false)) }
        val (main, search) = lookUp("+38640000004", "041 555 666", credits = 2)
        val list = (search.view as ViewGroup).allViews().filterIsInstance<RecyclerView>().first()
        await { list.takeIf { it.allTexts().contains(app.getString(R.string.placeholder_not_found_in_lookup)) } }

        lookUp(main, "041 987 654")
        val row = await { list.allViews().firstOrNull { it.parent == list && list.getChildViewHolder(it) is ContactViewHolder } }
        assertEquals(listOf("Ana Novak", "Trubarjeva 5, 1000, Ljubljana"), row.allViews().filterIsInstance<TextView>().filter { it.isShown }.map { it.text.toString() })
        row.performClick()
        val nav = main.findNavController(R.id.nav_host_fragment_activity_main)
        await { nav.currentDestination?.takeIf { it.id == R.id.navigation_contact_detail } }
        await { main.supportFragmentManager.findFragmentById(R.id.nav_host_fragment_activity_main)!!.childFragmentManager.primaryNavigationFragment?.view?.takeIf { it.allTexts().contains("Ana Novak") } }
        assertEquals(1, runBlocking { graph.userRepositoryProvider.get().getAccountCount() })
    }

    /** A number the server knows with neither a name nor an address (a user who gave none): its row shows with an empty summary, and its tap spends one credit. */
    @Test
    fun aNamelessAddresslessLookupShowsItsRowAndSpendsOne() {
        signedIn.signIn("+38641987650")
        val (main, search) = lookUp("+38640000005", "041 987 650", credits = 2)
        val list = (search.view as ViewGroup).allViews().filterIsInstance<RecyclerView>().first()
        await { list.allViews().firstOrNull { it.parent == list && list.getChildViewHolder(it) is ContactViewHolder } }.performClick()
        await { main.findNavController(R.id.nav_host_fragment_activity_main).currentDestination?.takeIf { it.id == R.id.navigation_contact_detail } }
        await { runBlocking { graph.userRepositoryProvider.get().getAccountCount() }.takeIf { it == 1 } }
    }

    /** Signs [phone] in (with [credits] granted by the server), types [number] into the home's search bar and taps the row that offers its lookup. */
    private fun lookUp(phone: String, number: String, credits: Int = 0): Pair<MainActivity, MainSearchFragment> {
        WorkManagerTestInitHelper.initializeTestWorkManager(app)
        signedIn.signIn(phone)
        if (credits > 0) signedIn.server.grantLookups(phone, credits)
        graph.preferencesProvider.get().putOnboardingCompleted(true)
        Robolectric.setupContentProvider(CallLogRepositoryTest.SystemCallLog::class.java, CallLog.AUTHORITY)
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        return main to lookUp(main, number)
    }

    /** Types [number] into the home's search bar and taps the row that offers its lookup. */
    private fun lookUp(main: MainActivity, number: String): MainSearchFragment {
        val home = await { main.supportFragmentManager.findFragmentById(R.id.nav_host_fragment_activity_main)!!.childFragmentManager.primaryNavigationFragment }
        await { home.view?.let { DataBindingUtil.getBinding<BlockedNumberDetailBinding>(it) } }.headerBinding.inputField.setText(number)
        val search = await { (home.childFragmentManager.findFragmentByTag("SearchFragment") as? MainSearchFragment)?.takeIf { it.view != null } }
        val list = (search.view as ViewGroup).allViews().filterIsInstance<RecyclerView>().first()
        await { list.allViews().filterIsInstance<Button>().firstOrNull() }.performClick()
        return search
    }

    private fun View.allViews(): List<View> = listOf(this) + ((this as? ViewGroup)?.let { g -> (0 until g.childCount).flatMap { g.getChildAt(it).allViews() } } ?: emptyList())

    private fun View.allTexts(): String = allViews().filterIsInstance<TextView>().joinToString("\n") { it.text.toString() }

    private fun SearchResult.done() = contactsGrouped.isNotEmpty() && calls.isNotEmpty() && (conversations + messages).isNotEmpty()

    private fun <T : Any> await(find: () -> T?): T {
        repeat(500) {
            find()?.let { return it }
            Thread.sleep(20); shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
        }
        return find()!!
    }
}
