package com.privatia.shield.spam.ui

import app.repository.CallLogRepositoryTest
import android.Manifest
import android.content.ContentProvider
import android.content.ContentValues
import android.database.Cursor
import android.database.MatrixCursor
import android.net.Uri
import android.os.Looper
import android.provider.CallLog
import android.view.View
import android.widget.TextView
import androidx.appcompat.widget.LinearLayoutCompat
import androidx.navigation.findNavController
import androidx.paging.PagingDataAdapter
import androidx.recyclerview.widget.RecyclerView
import androidx.test.core.app.ApplicationProvider
import androidx.work.testing.WorkManagerTestInitHelper
import app.calllog.SpamCallsFragment
import app.contact.filter.FilterRecord
import app.di.AppComponent
import app.list.Item
import blocking.BlockingCategory
import blocking.BlockingSource
import calllog.RecentCallUi
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.privatia.shield.R
import com.privatia.shield.StmlApp
import com.privatia.shield.blocked.ui.RecentCallMenuBottomSheet
import com.privatia.shield.core.MainActivity
import com.privatia.shield.core.service.SignedInGraph
import java.time.Duration
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import stml.shield.stmlsmscommon.data.model.BlockingState
import stml.shield.stmlsmscommon.data.model.Type

/**
 * The spam calls pager, opened from the spam tab's sheet: the phone's calls from numbers in the filter records, by type, and the top spammers strip.
 */
@RunWith(RobolectricTestRunner::class)
class SpamCallsPagerTest {
    private val app = ApplicationProvider.getApplicationContext<StmlApp>()
    private val graph get() = app.generatedComponent() as AppComponent

    private val signedIn = SignedInGraph(app)

    @After
    fun tearDown() = signedIn.close()

    /** The phone's call log: one call each from +38641111111, +38642222222 and +38643333333, newest last. */
    class PhoneCallLog : CallLogRepositoryTest.SystemCallLog((1..3).map { Triple("$it", "+3864" + "$it".repeat(7), it * 100L) })

    @Test
    fun theSpamCallsAreListedByTypeWithTheTopSpammersAndATapOpensTheMenu() {
        WorkManagerTestInitHelper.initializeTestWorkManager(app)
        signedIn.signIn("+38640000001")
        graph.preferencesProvider.get().putOnboardingCompleted(true)
        shadowOf(app).grantPermissions(Manifest.permission.READ_CALL_LOG, Manifest.permission.READ_CONTACTS)
        // of the phone's three callers, the latter two are in the filter records: a sales top spammer and a survey
        Robolectric.setupContentProvider(PhoneCallLog::class.java, CallLog.AUTHORITY)
        runBlocking(Dispatchers.IO) {
            graph.contactQueryDao().upsertAll(listOf(Triple("38642222222", Type.SALES, true), Triple("38643333333", Type.SURVEY, false))
                .map { (number, type, top) ->
                    FilterRecord(number, null, null, if (top) "Spam" else null, if (top) "Co" else null, type, null, null, BlockingCategory.CALL,
                        BlockingSource.CALLER_NUMBER, number, "+$number", null, 1, true, null, top, false, BlockingState.NOT_SET)
                }.toTypedArray())
        }

        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        // the spam tab's sheet, its first row: spam calls
        main.findViewById<BottomNavigationView>(R.id.nav_view).findViewById<View>(R.id.navigation_spam).performClick()
        val rows = await { main.supportFragmentManager.findFragmentByTag("SpamMenu")?.view as? RecyclerView }
        rows.measure(0, 0); rows.layout(0, 0, 1080, 4000)
        rows.findViewHolderForAdapterPosition(0)!!.itemView.performClick()
        val pager = await { main.supportFragmentManager.findFragmentById(R.id.nav_host_fragment_activity_main)?.childFragmentManager
            ?.primaryNavigationFragment as? SpamCallsPagerFragment }
        assertEquals(true, main.findViewById<BottomNavigationView>(R.id.nav_view).menu.findItem(R.id.navigation_spam).isChecked)

        fun tab(position: Int, expected: List<String>): Pair<SpamCallsFragment, RecyclerView> {
            pager.binding!!.recentsPager.setCurrentItem(position, false)
            val page = await { (pager.childFragmentManager.findFragmentByTag("f$position") as? SpamCallsFragment)?.takeIf { it.view != null } }
            val list = page.requireView().findViewById<RecyclerView>(R.id.SpamCallsFragment_calls_list)
            fun numbers() = (list.adapter as PagingDataAdapter<*, *>).snapshot().items
                .filterIsInstance<Item.ListItem<*>>().map { (it.model as RecentCallUi).callerPhoneNumber }
            assertEquals(expected, await { numbers().takeIf { it == expected } })
            return page to list
        }
        // the listed callers' calls are under All, newest first, and each under its type's tab; the other caller's under none
        tab(1, listOf("+38642222222"))
        tab(2, listOf("+38643333333"))
        val (page, all) = tab(0, listOf("+38643333333", "+38642222222"))
        fun menuNumber() = (page.childFragmentManager.findFragmentByTag("RecentCallMenuBottomSheet") as? RecentCallMenuBottomSheet)
            ?.also { it.dismissNow() }?.viewModel?.callLogNumber

        // the top spammers strip shows the sales caller by name; its tap opens the menu for the number
        val strip = page.requireView().findViewById<LinearLayoutCompat>(R.id.SpamCallsFragment_top_spammers_rv)
        val spammer = await { strip.takeIf { it.childCount == 1 }?.getChildAt(0)?.takeIf { "Spam Co" in it.texts() } }
        spammer.performClick()
        assertEquals("+38642222222", await { menuNumber() })

        // a tap on a call's row opens the menu for its number (taps within the page's cooldown after the last menu do nothing)
        val row = await {
            all.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY))
            all.layout(0, 0, 1080, 1920)
            all.findViewHolderForAdapterPosition(0)
        }.itemView
        assertEquals("+38643333333", await { menuNumber() ?: null.also { row.performClick() } })
    }

    private fun View.texts(): List<String> =
        if (this is TextView) listOf(text.toString()) else if (this is android.view.ViewGroup) (0 until childCount).flatMap { getChildAt(it).texts() } else emptyList()

    /** The value once found, after at most about 15 s of the main looper. */
    private fun <T : Any> await(find: () -> T?): T {
        repeat(150) {
            find()?.let { return it }
            Thread.sleep(20); shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
        }
        return find()!!
    }
}
