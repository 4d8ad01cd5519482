/*
 * Drives the recents screen end to end under Robolectric. setUp signs in, marks onboarding done
 * and grants the phone permissions and roles. Each test then builds MainActivity, taps a home card
 * and waits for RecentsPagerFragment and its current page. The helpers await, page, rows and calls
 * turn asynchronous paging, navigation and WorkManager results into polled values, so each step
 * waits for the previous step's effect before acting. Call tests register a call log provider
 * first; SMS tests fill a message provider and visit the messenger tab once before the home.
 */
package com.privatia.shield.blocked.ui

import android.Manifest
import android.app.role.RoleManager
import android.os.Looper
import android.provider.CallLog
import android.view.View
import android.widget.ExpandableListView
import android.widget.TextView
import androidx.databinding.DataBindingUtil
import androidx.fragment.app.Fragment
import app.databinding.BlockedNumberDetailBinding
import app.databinding.RecentCallItemBinding
import android.text.Spanned
import android.text.style.ForegroundColorSpan
import app.contact.filter.FilterRecord
import blocking.BlockingCategory
import blocking.BlockingSource
import stml.shield.stmlsmscommon.data.model.Severity
import stml.shield.stmlsmscommon.data.model.Type
import app.databinding.BlockedUiBinding
import app.databinding.BlockOptionsBinding
import app.databinding.InputFormBinding
import bottomsheet.BlockContactMoreBottomSheet
import stml.shield.stmlsmscommon.data.model.BlockingState
import androidx.paging.PagingDataAdapter
import androidx.recyclerview.widget.RecyclerView
import app.list.Item
import calllog.RecentCallUi
import androidx.test.core.app.ApplicationProvider
import androidx.viewpager2.widget.ViewPager2
import androidx.work.testing.WorkManagerTestInitHelper
import app.repository.CallLogRepositoryTest
import app.galberia.RecentSmsFragment
import com.privatia.shield.R
import com.privatia.shield.StmlApp
import com.privatia.shield.core.MainActivity
import java.time.Duration
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.After
import app.contact.filter.ContactAggregateRecord
import app.repository.StmlContactsRepository
import com.privatia.shield.core.data.database.model.ContactRecord
import androidx.work.WorkInfo
import androidx.work.WorkManager
import com.privatia.shield.core.service.ReportBlacklistingOrWhitelistingWork
import app.galberia.ui.RecentSmsUi
import com.google.android.material.bottomnavigation.BottomNavigationView
import xyz.fenvaria.messenger.shared.data.Settings
import org.junit.Before
import com.privatia.shield.core.service.SignedInGraph
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowSettings
import org.robolectric.shadows.ShadowTelephony
import xyz.fenvaria.messenger.shared.data.TestSmsProvider
import xyz.fenvaria.messenger.shared.data.TestSmsProvider.Companion.receive
import app.di.AppComponent

/** The recents, as an onboarded user with the phone's permissions reaches them from the home's call and SMS cards. */
@RunWith(RobolectricTestRunner::class)
class RecentsPagerTest {
    /**
     * Application context of the test app, used by every helper that needs the graph, permissions
     * or WorkManager.
     */
    private val app = ApplicationProvider.getApplicationContext<StmlApp>()
    /**
     * A getter, so each use reads the app's generated component again rather than keeping one
     * fetched at construction.
     */
    private val graph get() = app.generatedComponent() as AppComponent

    /**
     * Signs the user in for the test; tearDown closes it after each test.
     */
    private val signedIn = SignedInGraph(app)

    @After
    fun tearDown() = signedIn.close()

    @Before
    fun setUp() {
        // The test WorkManager is set up before sign-in and before any activity, because the
        // blocking tests read their report work back through WorkManager.getInstance.
        WorkManagerTestInitHelper.initializeTestWorkManager(app)
        signedIn.signIn("+38640000001")
        // Onboarding is marked completed in the graph's preferences before any test builds
        // MainActivity.
        graph.preferencesProvider.get().putOnboardingCompleted(true)
        // Grants the call-log, contact and SMS permissions on the shadow application before any
        // activity starts; the SMS helper grants the send and MMS permissions later.
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE, Manifest.permission.ANSWER_PHONE_CALLS,
            Manifest.permission.READ_CALL_LOG, Manifest.permission.READ_CONTACTS, Manifest.permission.WRITE_CONTACTS,
            Manifest.permission.READ_SMS, Manifest.permission.RECEIVE_SMS)
        // The overlay permission, the call-screening role and the default SMS package are set on
        // Robolectric's shadows, so role and default-app checks in the code under test find them
        // held.
        ShadowSettings.setCanDrawOverlays(true)
        shadowOf(app.getSystemService(RoleManager::class.java)).addHeldRole(RoleManager.ROLE_CALL_SCREENING)
        ShadowTelephony.ShadowSms.setDefaultSmsPackage(app.packageName)
    }

    /** Two messages on the phone, the messenger's first import from its tab (its role and permissions held), then the home's SMS pane. */
    private fun openSmsPaneOfTwoMessages(): RecentsPagerFragment {
        // Installs the test SMS provider with two messages from different senders. The message
        // with the larger last argument is expected first by default and last under oldest-first.
        TestSmsProvider.install().apply {
            receive(7, "+38641111111", "Win a prize", 3_000)
            receive(8, "+38642222222", "See you at noon", 2_000)
        }
        // These two permissions are granted only here, before the activity is built, so only the
        // SMS tests hold them.
        shadowOf(app).grantPermissions(Manifest.permission.SEND_SMS, Manifest.permission.RECEIVE_MMS)
        // The activity is built here and handed to openRecents, because its messenger tab must be
        // visited before the home.
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        val tabs = main.findViewById<BottomNavigationView>(R.id.nav_view)
        tabs.selectedItemId = R.id.navigation_sms_messages
        // For a false firstStart, takeIf returns the non-null value false, which ends await. A
        // true firstStart gives null and keeps the poll going.
        await { Settings.firstStart.takeIf { !it } }
        // Switches back to the blocked tab, whose home holds the SMS card.
        tabs.selectedItemId = R.id.navigation_blocked
        return openRecents(main) { it.smsPaneCard }
    }

    /** MainActivity's home, then a tap on one of its panes. */
    private fun openRecents(main: MainActivity = Robolectric.buildActivity(MainActivity::class.java).setup().get(),
                            pane: (BlockedNumberDetailBinding) -> View): RecentsPagerFragment {
        // Polls until the nav host's primary fragment has a view carrying a
        // BlockedNumberDetailBinding; both lookups can be null while navigation settles.
        val home = await { main.supportFragmentManager.findFragmentById(R.id.nav_host_fragment_activity_main)!!.childFragmentManager
            .primaryNavigationFragment?.view?.let { DataBindingUtil.getBinding<BlockedNumberDetailBinding>(it) } }
        // The card is clicked only after the home's permissionsState has a value.
        await { home.blockedNumber?.permissionsState?.value }
        pane(home).performClick()
        // The safe cast gives null until navigation has replaced the home with
        // RecentsPagerFragment.
        val pager = await { main.supportFragmentManager.findFragmentById(R.id.nav_host_fragment_activity_main)!!.childFragmentManager
            .primaryNavigationFragment as? RecentsPagerFragment }
        // Waits for the current page as well, so callers can cast page() straight away.
        pager.page()
        return pager
    }

    /**
     * ViewPager2's FragmentStateAdapter adds each page fragment under the tag "f" followed by its
     * item id, which by default is the position. The view check keeps await polling until the
     * page's view exists, not only its fragment.
     */
    private fun RecentsPagerFragment.page(): Fragment = await {
        childFragmentManager.findFragmentByTag("f" + requireView().findViewById<ViewPager2>(R.id.RecentsPagerFragment_view_pager).currentItem)?.takeIf { it.view != null }
    }

    /** The rows a page's list shows now, laid out on a phone-sized screen. */
    private fun RecyclerView.rows(): List<View> {
        // Measuring and laying out at an exact 1080 by 1920 makes the RecyclerView create and bind
        // its visible rows now; findViewHolderForAdapterPosition gives null for rows that are not
        // laid out.
        measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY))
        layout(0, 0, 1080, 1920)
        return (0 until childCount).map { getChildAt(it) }
    }

    /**
     * Collects the text of every TextView under the view, depth first in child order; views of
     * other kinds add nothing.
     */
    private fun View.texts(): List<String> =
        if (this is TextView) listOf(text.toString()) else if (this is android.view.ViewGroup) (0 until childCount).flatMap { getChildAt(it).texts() } else emptyList()

    /** The numbers of the calls the page's list holds, in its order (its ad rows aside). */
    private fun RecyclerView.calls() = (adapter as PagingDataAdapter<*, *>).snapshot().items
        .filterIsInstance<Item.ListItem<*>>().map { it.model as RecentCallUi }

    /**
     * Caller numbers in adapter order, which the tests compare against the expected sort.
     */
    private fun RecyclerView.shown() = calls().map { it.callerPhoneNumber }

    @Test
    fun theCallsPageListsThePhonesCallsSortsThemAndBlocksOneFromItsMenu() {
        // Registers the test call log provider under CallLog.AUTHORITY, so the calls page reads
        // its calls from it.
        Robolectric.setupContentProvider(CallLogRepositoryTest.SystemCallLog::class.java, CallLog.AUTHORITY)
        // one caller is in the phone book
        runBlocking(Dispatchers.IO) {
            (graph.contactRepositoryProvider.get() as StmlContactsRepository).replaceContacts(
                listOf(ContactRecord(rowId = 5, contactId = 9, phoneNumber = "+38641111111", lookupKey = "k9", lastUpdateTimestamp = 1)),
                listOf(ContactAggregateRecord(9, null, null, 1, "k9", "Ana", "Ana", null, null, "Ana", null, null, null, null)),
            )
        }
        // The call card opens the pager on the calls page, so the current page is a
        // RecentCallsFragment.
        val pager = openRecents { it.callPaneCard }
        val page = pager.page() as RecentCallsFragment
        val list = page.requireView().findViewById<RecyclerView>(R.id.recent_calls_list)
        // Paging may deliver fewer items first, so takeIf keeps await polling until both calls are
        // present before their order is compared.
        assertEquals(listOf("+38642222222", "+38641111111"), await { list.shown().takeIf { it.size == 2 } })

        // the toolbar's options open the filter and sort popup; its sort group's "oldest first"
        pager.binding!!.toolbarBinding.moreMenuOptions.performClick()
        // The popup opened by the toolbar's options button is the latest PopupWindow on the shadow
        // application.
        val popup = shadowOf(app).latestPopupWindow!!
        val groups = popup.contentView.findViewById<ExpandableListView>(R.id.lstExpList).expandableListAdapter
        // Builds the row view for group 2, child 3 directly from the adapter and clicks it,
        // without expanding the group in the list.
        groups.getChildView(2, 3, false, null, null).performClick()
        // Polls until the formerly second caller comes first, because the new sort reaches the
        // paged list asynchronously.
        assertEquals(listOf("+38641111111", "+38642222222"), await { list.shown().takeIf { it.firstOrNull() == "+38641111111" } })

        // a tap on the row opens its menu, whose block puts the caller on the blacklist and queues its report
        list.scrollToPosition(0)
        // Lays the list out on every poll until position 0 has a view holder, then taps its item
        // view.
        await { list.rows(); list.findViewHolderForAdapterPosition(0) }.itemView.performClick()
        val menu = await { page.childFragmentManager.findFragmentByTag("RecentCallMenuBottomSheet") as? RecentCallMenuBottomSheet }
        // Waits until the menu's title view has a click listener, then taps it to block the
        // caller.
        await { DataBindingUtil.getBinding<BlockedUiBinding>(menu.requireView())!!.titleView.takeIf { it.hasOnClickListeners() } }.performClick()
        // await needs a non-null result, so a removed sheet maps to Unit and a sheet still shown
        // maps to null.
        await { page.childFragmentManager.findFragmentByTag("RecentCallMenuBottomSheet").let { if (it == null) Unit else null } }
        val reports = WorkManager.getInstance(app).getWorkInfosByTag(ReportBlacklistingOrWhitelistingWork::class.java.name).get()
        // Exactly one report work item is expected under the worker's class name, in the ENQUEUED
        // state.
        assertEquals(listOf(WorkInfo.State.ENQUEUED), reports.map { it.state })
        // the row's menu, opened again once the page's tap cooldown has passed, shows the caller as blocked
        val calls = androidx.lifecycle.ViewModelProvider(page)[RecentCallsViewModel::class.java]
        // A tap within navigationCooldownMs of lastNavigationTime does not open a second menu, so
        // this waits in wall-clock time until the cooldown has passed.
        await { (System.currentTimeMillis() - calls.lastNavigationTime > calls.navigationCooldownMs).takeIf { it } }
        list.scrollToPosition(0)
        await { list.rows(); list.findViewHolderForAdapterPosition(0) }.itemView.performClick()
        val again = await { page.childFragmentManager.findFragmentByTag("RecentCallMenuBottomSheet") as? RecentCallMenuBottomSheet }
        // An empty permanent observer keeps isBlacklisted active, so a LiveData that only updates
        // while observed delivers its value; the observer is never removed.
        again.viewModel.isBlacklisted.observeForever { }
        // Ends only on true; false or null keeps polling.
        await { again.viewModel.isBlacklisted.value?.takeIf { it } }
    }

    @Test
    fun anUnknownCallersMenuBlockOpensTheBlockSheetWhichBlacklistsTheNumber() {
        Robolectric.setupContentProvider(CallLogRepositoryTest.SystemCallLog::class.java, CallLog.AUTHORITY)
        val pager = openRecents { it.callPaneCard }
        val page = pager.page() as RecentCallsFragment
        val list = page.requireView().findViewById<RecyclerView>(R.id.recent_calls_list)
        // No phone-book contact is seeded here, so the newest call, from the second number, heads
        // the list.
        assertEquals("+38642222222", await { list.shown().firstOrNull() })

        // the newest caller is in no phone book: the menu's block asks for the kind of caller first
        await { list.rows(); list.findViewHolderForAdapterPosition(0) }.itemView.performClick()
        val menu = await { page.childFragmentManager.findFragmentByTag("RecentCallMenuBottomSheet") as? RecentCallMenuBottomSheet }
        // For a caller not in the phone book, the menu's block opens BlockContactBottomSheet
        // instead of blocking at once.
        await { DataBindingUtil.getBinding<BlockedUiBinding>(menu.requireView())!!.titleView.takeIf { it.hasOnClickListeners() } }.performClick()
        val sheet = await { page.childFragmentManager.findFragmentByTag("BlockContactBottomSheet") as? BlockContactBottomSheet }
        DataBindingUtil.getBinding<BlockOptionsBinding>(sheet.requireView())!!.submitButton.performClick()
        // Queries the contact repository on the IO dispatcher on each poll until the number
        // resolves to BLACKLISTED.
        await { runBlocking(Dispatchers.IO) { graph.contactRepositoryProvider.get().resolveBlockingType("+38642222222") }.takeIf { it == BlockingState.BLACKLISTED } }
        // then the follow-up sheet, whose report button queues the number's report
        val more = await { (page.childFragmentManager.findFragmentByTag("BlockContactMoreBottomSheet") as? BlockContactMoreBottomSheet)?.takeIf { it.view != null } }
        DataBindingUtil.getBinding<InputFormBinding>(more.requireView())!!.submitButton.performClick()
        await { page.childFragmentManager.findFragmentByTag("BlockContactMoreBottomSheet").let { if (it == null) Unit else null } }
        // Report work is read only after the follow-up sheet has gone.
        val reports = WorkManager.getInstance(app).getWorkInfosByTag(ReportBlacklistingOrWhitelistingWork::class.java.name).get()
        assertEquals(listOf(WorkInfo.State.ENQUEUED), reports.map { it.state })
    }

    @Test
    fun twoQuickTapsOnACallOpenItsMenuOnce() {
        Robolectric.setupContentProvider(CallLogRepositoryTest.SystemCallLog::class.java, CallLog.AUTHORITY)
        val page = openRecents { it.callPaneCard }.page() as RecentCallsFragment
        val list = page.requireView().findViewById<RecyclerView>(R.id.recent_calls_list)
        // The row is looked up once, so both clicks hit the same view before the looper runs any
        // queued work.
        val row = await { list.rows(); list.findViewHolderForAdapterPosition(0) }.itemView
        row.performClick()
        row.performClick()
        await { page.childFragmentManager.findFragmentByTag("RecentCallMenuBottomSheet") }
        // Runs one second of main-looper time, so a menu from the second click would have been
        // added by now.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        // Exactly one menu sheet may be among the page's child fragments.
        assertEquals(1, page.childFragmentManager.fragments.count { it is RecentCallMenuBottomSheet })
    }

    @Test
    fun aCallerWithASeverityShowsItsTypeAndDirectionInTheSeverityColour() {
        Robolectric.setupContentProvider(CallLogRepositoryTest.SystemCallLog::class.java, CallLog.AUTHORITY)
        runBlocking(Dispatchers.IO) {
            // Stores a filter record for the second number with Type.SALES and Severity.DANGEROUS,
            // which the calls page shows in that caller's footer.
            graph.contactQueryDao().upsertAll(arrayOf(FilterRecord("38642222222", null, null, null, null, Type.SALES, null, Severity.DANGEROUS, BlockingCategory.CALL,
                BlockingSource.CALLER_NUMBER, "38642222222", "+38642222222", null, 1, true, null, false, false, BlockingState.NOT_SET)))
        }
        val list = (openRecents { it.callPaneCard }.page() as RecentCallsFragment).requireView().findViewById<RecyclerView>(R.id.recent_calls_list)
        // The footer is read as a Spanned, so both its text and its colour spans can be checked.
        val line = DataBindingUtil.getBinding<RecentCallItemBinding>(await { list.rows(); list.findViewHolderForAdapterPosition(0) }.itemView)!!.footerText.text as Spanned
        // Sixteen characters: "Sales" (5), " • " (3) and "Incoming" (8). Text after that is not
        // compared.
        assertEquals("Sales \u2022 Incoming", line.substring(0, 16))
        // single() fails if the first character has no ForegroundColorSpan or has more than one,
        // and that span's colour must equal severity_dangerous.
        assertEquals(app.getColor(R.color.severity_dangerous), line.getSpans(0, 1, ForegroundColorSpan::class.java).single().foregroundColor)
    }

    @Test
    fun theSmsPageListsTheMessagesTheMessengerImported() {
        // The SMS card opens the pager on a RecentSmsFragment.
        val page = openSmsPaneOfTwoMessages().page() as RecentSmsFragment
        val list = page.requireView().findViewById<RecyclerView>(R.id.GalbeRiaFragment_list)
        // Maps only list items to their text and waits until both messages are loaded.
        assertEquals(listOf("Win a prize", "See you at noon"), await {
            (list.adapter as PagingDataAdapter<*, *>).snapshot().items.mapNotNull { (it as? Item.ListItem<*>)?.model?.let { m -> (m as RecentSmsUi).text } }.takeIf { it.size == 2 } })
    }

    @Test
    fun theSmsPagesSortStillAppliesAfterItsViewWasRebuilt() {
        val pager = openSmsPaneOfTwoMessages()
        val page = pager.page() as RecentSmsFragment
        // Looks up the RecyclerView again on each call, because the rebuilt view holds a new one.
        fun texts() = (page.requireView().findViewById<RecyclerView>(R.id.GalbeRiaFragment_list).adapter as PagingDataAdapter<*, *>).snapshot()
            .items.mapNotNull { (it as? Item.ListItem<*>)?.model?.let { m -> (m as RecentSmsUi).text } }
        await { texts().takeIf { it.size == 2 } }
        // the filter popup is opened once, then the page's view is rebuilt as when it comes back from the back stack
        pager.binding!!.toolbarBinding.moreMenuOptions.performClick()
        // The popup is opened and dismissed once before the rebuild, so the opening below comes
        // after the page's view has been replaced.
        shadowOf(app).latestPopupWindow!!.dismiss()
        // Detaching and then attaching with commitNow destroys and recreates the page's view while
        // the fragment instance stays.
        page.parentFragmentManager.beginTransaction().detach(page).commitNow()
        page.parentFragmentManager.beginTransaction().attach(page).commitNow()
        // Waits until the rebuilt list has loaded both messages again.
        await { texts().takeIf { it.size == 2 } }

        // the same popup's "oldest first" sorts the rebuilt list
        pager.binding!!.toolbarBinding.moreMenuOptions.performClick()
        val groups = shadowOf(app).latestPopupWindow!!.contentView.findViewById<ExpandableListView>(R.id.lstExpList).expandableListAdapter
        // The same group 2, child 3 that the calls test clicks.
        groups.getChildView(2, 3, false, null, null).performClick()
        // Oldest first puts the message with the smaller last argument ahead.
        assertEquals(listOf("See you at noon", "Win a prize"), await { texts().takeIf { it.firstOrNull() == "See you at noon" } })
    }

    /**
     * Polls find up to 150 times. Between tries it sleeps 20 ms of real time and advances the main
     * looper by 100 ms, so one search can cover 15 s of looper time. The non-local return ends at
     * the first non-null result. If find still gives null, the final !! throws and fails the test.
     */
    private fun <T : Any> await(find: () -> T?): T {
        repeat(150) {
            find()?.let { return it }
            Thread.sleep(20); shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
        }
        return find()!!
    }
}
