package com.privatia.shield.blocked.ui

import android.os.Looper
import androidx.lifecycle.SavedStateHandle
import androidx.test.core.app.ApplicationProvider
import app.contact.filter.FilterRecord
import app.di.AppComponent
import app.di.ViewModelComponentImpl
import blocking.BlockingCategory
import blocking.BlockingSource
import com.privatia.shield.StmlApp
import java.time.Duration
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import stml.shield.stmlsmscommon.data.model.BlockingState

/** The recents' menu shows a number on the user's block list as blocked, not as allowed. */
@RunWith(RobolectricTestRunner::class)
class RecentCallMenuViewModelTest {
    private val graph = ApplicationProvider.getApplicationContext<StmlApp>().generatedComponent() as AppComponent

    @Test
    fun aBlacklistedCallLogNumberShowsAsBlocked() {
        runBlocking(Dispatchers.IO) {
            graph.stmlDatabaseProvider.get().contactQueryDao().upsertAll(arrayOf(FilterRecord(
                "1", null, null, null, null, null, null, null, BlockingCategory.CALL, BlockingSource.CALLER_NUMBER, "+38642222222", null, null,
                1, true, null, false, false, BlockingState.BLACKLISTED,
            )))
        }
        // the sheet's view model as the graph builds it for the sheet's arguments
        val model = ViewModelComponentImpl(graph, SavedStateHandle(mapOf("key_call_log_number_argument" to "+38642222222")))
            .hiltViewModelMap[RecentCallMenuViewModel::class.java]!!.get() as RecentCallMenuViewModel
        model.isBlacklisted.observeForever { }
        model.isWhitelisted.observeForever { }
        repeat(50) {
            if (model.isBlacklisted.value == null) {
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50)); Thread.sleep(20)
            }
        }
        assertEquals(true, model.isBlacklisted.value)
        assertEquals(false, model.isWhitelisted.value)
    }
}
