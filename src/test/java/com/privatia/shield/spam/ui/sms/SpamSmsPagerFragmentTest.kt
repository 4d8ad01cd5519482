/*
 * Runs the app under Robolectric as a signed-in premium user whose package is the default SMS app.
 * Each test seeds filter records for some senders, puts SMS on a test provider, runs the
 * messenger's SMS database sync, and then opens MainActivity on the spam SMS pager. Tabs and rows
 * are read back through the pager's ViewPager2 and each page's paging adapter. The steps must run
 * in that order, and await pumps the main looper between them until fragments, views and data
 * settle.
 */
package com.privatia.shield.spam.ui.sms

import android.Manifest
import android.content.Intent
import android.os.Looper
import android.view.View
import androidx.core.view.isVisible
import androidx.recyclerview.widget.RecyclerView
import androidx.test.core.app.ApplicationProvider
import androidx.work.testing.WorkManagerTestInitHelper
import app.contact.filter.FilterRecord
import app.galberia.RecentSmsAdapter
import app.list.Item
import app.sms.sync.MessageRepositoryImpl
import app.spam.RecentCallsFragment
import app.sync.SyncStatus
import blocking.BlockingCategory
import blocking.BlockingSource
import com.privatia.shield.R
import com.privatia.shield.StmlApp
import com.privatia.shield.blocked.ui.RecentCallMenuBottomSheet
import com.privatia.shield.core.MainActivity
import com.privatia.shield.core.domain.model.SmsPayload
import com.privatia.shield.core.service.SignedInGraph
import java.time.Duration
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowTelephony
import repository.FilterRepository
import stml.shield.stmlsmscommon.data.model.BlockingState
import stml.shield.stmlsmscommon.data.model.Type
import xyz.fenvaria.messenger.shared.data.TestSmsProvider
import xyz.fenvaria.messenger.shared.data.TestSmsProvider.Companion.receive
import xyz.fenvaria.messenger.shared.data.graph

/** The spam SMS pager, as a blocked SMS's notification opens it on MainActivity (its "blocked_sms" extra). */
@RunWith(RobolectricTestRunner::class)
class SpamSmsPagerFragmentTest {
    private val app = ApplicationProvider.getApplicationContext<StmlApp>()

    /**
     * JUnit makes a new instance for every test method, so each test gets its own graph, which
     * tearDown closes afterwards.
     */
    private val signedIn = SignedInGraph(app)

    @After
    fun tearDown() = signedIn.close()

    @Test
    fun theBlockedSmsAreListedUnderAllAndEachUnderItsCategoryTabWhereARowOpensItsMenu() {
        signInAsThePremiumDefaultSmsApp()
        runBlocking {
            // Two blacklisted SMS filter records, one SALES and one SURVEY, cover the senders of
            // the first two messages; the third sender has none, so its message must appear on no
            // tab.
            app.graph.contactQueryDao().upsertAll(listOf("+15550009" to Type.SALES, "+15550008" to Type.SURVEY).map { (number, type) ->
                FilterRecord(number, null, null, null, null, type, null, null, BlockingCategory.SMS, BlockingSource.CALLER_NUMBER, number,
                    null, null, 1, true, null, false, false, BlockingState.BLACKLISTED)
            }.toTypedArray())
        }
        // The messages must be on the provider before syncAndOpenThePager imports them.
        TestSmsProvider.install().apply {
            receive(7, "+15550009", "Win a prize", 3_000)
            receive(8, "+15550008", "Quick survey", 2_500)
            receive(9, "+15550001", "See you at noon", 2_000)
        }
        val pager = syncAndOpenThePager()

        // Switches the ViewPager2 without smooth scrolling, waits for that page and its list, then
        // waits until the loaded texts equal expected; the final assertEquals gives a readable
        // failure when the wait ends with null.
        fun assertTab(tab: Int, expected: List<String>): Pair<RecentCallsFragment, RecyclerView> {
            pager.binding!!.recentsPager.setCurrentItem(tab, false)
            // ViewPager2's FragmentStateAdapter tags each page "f" plus its item id, which is the
            // position unless the adapter overrides getItemId.
            val page = await { pager.childFragmentManager.findFragmentByTag("f$tab") as? RecentCallsFragment }!!
            val list = await { page.view?.findViewById<RecyclerView>(R.id.GalbeRiaFragment_list) }!!
            // snapshot() holds only the rows loaded so far; mapNotNull drops placeholders and
            // entries that are not Item.ListItem, keeping the message texts in list order.
            fun texts() = (list.adapter as RecentSmsAdapter).snapshot().items.mapNotNull { (it as? Item.ListItem)?.model?.text }
            await { texts().takeIf { it == expected } }
            assertEquals(expected, texts())
            return page to list
        }
        // Tab 0 lists both blocked messages, with 'Win a prize' (time 3_000) before 'Quick survey'
        // (2_500); tabs 1 and 2 each hold the one message of their category.
        assertTab(0, listOf("Win a prize", "Quick survey"))
        assertTab(1, listOf("Win a prize"))
        val (page, list) = assertTab(2, listOf("Quick survey"))

        // a tap on the row opens the menu for its sender, with the message as its payload
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY))
        // An explicit measure and layout make the list bind its rows, so the first row on the
        // SURVEY tab has a view holder to click.
        list.layout(0, 0, 1080, 1920)
        list.findViewHolderForAdapterPosition(0)!!.itemView.performClick()
        val menu = await { page.childFragmentManager.findFragmentByTag("RecentCallMenuBottomSheet") as? RecentCallMenuBottomSheet }!!
        // The check collects every value in the arguments bundle without relying on key names, so
        // it needs only the sender's number and an SmsPayload with the message text somewhere
        // among them.
        val arguments = menu.requireArguments().let { args -> args.keySet().map { args.get(it) } }
        assertEquals(true, "+15550008" in arguments && arguments.any { (it as? SmsPayload)?.content == "Quick survey" })
    }

    @Test
    fun withNoBlockedSmsThePageShowsItsEmptyView() {
        signInAsThePremiumDefaultSmsApp()
        // No filter records are seeded and the only message comes from an unlisted sender, so tab
        // 0 has nothing to list.
        TestSmsProvider.install().receive(9, "+15550001", "See you at noon", 2_000)
        val pager = syncAndOpenThePager()
        val page = await { pager.childFragmentManager.findFragmentByTag("f0") as? RecentCallsFragment }!!
        // in place of the list
        assertNotNull(await { page.view?.takeIf { it.findViewById<View>(R.id.RecentCallsFragment_empty_list).isVisible && !it.findViewById<View>(R.id.GalbeRiaFragment_list).isVisible } })
    }

    private fun signInAsThePremiumDefaultSmsApp() {
        // The test WorkManager runs work on a synchronous executor, and it is set up before any
        // later step can ask for WorkManager.
        WorkManagerTestInitHelper.initializeTestWorkManager(app)
        signedIn.signIn("+38640000001")
        signedIn.buyPremium()
        app.graph.preferencesProvider.get().putOnboardingCompleted(true)
        shadowOf(app).grantPermissions(Manifest.permission.READ_SMS, Manifest.permission.RECEIVE_SMS)
        // The account, premium state, onboarding flag, SMS permissions and default SMS package are
        // all set before any sync runs or any activity starts.
        ShadowTelephony.ShadowSms.setDefaultSmsPackage(app.packageName)
    }

    /** The messenger's import of the phone's SMS, then MainActivity as a blocked SMS's notification opens it. */
    private fun syncAndOpenThePager(): SpamSmsPagerFragment {
        // The cast throws ClassCastException if the graph's filter source is not a
        // FilterRepository, which is the type this constructor takes.
        val messages = MessageRepositoryImpl(app, app.graph.filterSource() as FilterRepository, app.graph.phoneNumberFormatter())
        // first suspends until the sync flow emits Complete and then stops collecting, so the
        // import is finished before the activity opens.
        runBlocking { messages.startDatabaseSync().first { it == SyncStatus.Complete } }

        // setup() takes the activity through create, start and resume; the 'blocked_sms' extra is
        // the one a blocked SMS's notification uses.
        val main = Robolectric.buildActivity(MainActivity::class.java, Intent(app, MainActivity::class.java).putExtra("blocked_sms", true)).setup().get()
        // The pager becomes the nav host's primary navigation fragment only after navigation runs
        // on the main looper, which is why this goes through await.
        return await { main.supportFragmentManager.findFragmentById(R.id.nav_host_fragment_activity_main)?.childFragmentManager?.primaryNavigationFragment as? SpamSmsPagerFragment }!!
    }

    /** The value once found, else null after about 15 s of the main looper. */
    private fun <T : Any> await(find: () -> T?): T? {
        // Each round sleeps 20 ms of real time so that background threads, such as database
        // queries, can progress, and then runs the main-looper tasks due within the next 100 ms.
        repeat(150) {
            find()?.let { return it }
            Thread.sleep(20); shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
        }
        return find()
    }
}
