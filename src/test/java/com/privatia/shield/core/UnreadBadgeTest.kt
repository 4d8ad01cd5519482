/*
 * Checks that MainViewModel's unreadMessagesCount reports the unread conversations after two are
 * written through the messenger's DataSource. The model comes from the Hilt view-model map built
 * on the app's generated component. Its LiveData is observed forever while the main looper is
 * drained until a value arrives.
 */
package com.privatia.shield.core

import android.os.Looper
import androidx.lifecycle.SavedStateHandle
import androidx.test.core.app.ApplicationProvider
import app.di.AppComponent
import app.di.ViewModelComponentImpl
import com.privatia.shield.StmlApp
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import xyz.fenvaria.messenger.shared.data.DataSource
import xyz.fenvaria.messenger.shared.data.model.Conversation

/** The messages tab's badge on the home: the unread conversations, counted from the messenger's and the filter database off the main thread. */
@RunWith(RobolectricTestRunner::class)
class UnreadBadgeTest {
    @Test
    fun theBadgeCountsTheUnreadConversations() {
        val app = ApplicationProvider.getApplicationContext<StmlApp>()
        // The insert runs on Dispatchers.IO and runBlocking waits for it, so both rows exist
        // before the model is built.
        runBlocking(Dispatchers.IO) {
            // Only conversation 2 sets read = true, so exactly one unread conversation is
            // expected.
            DataSource.insertConversations(listOf(Conversation(id = 1, phoneNumbers = "+15550001"), Conversation(id = 2, read = true)), app, null)
        }
        val model = ViewModelComponentImpl(app.generatedComponent() as AppComponent, SavedStateHandle())
            .hiltViewModelMap[MainViewModel::class.java]!!.get() as MainViewModel
        val counts = mutableListOf<Int?>()
        model.unreadMessagesCount.observeForever { counts += it }
        // Polls for at most 300 rounds of about 10 ms, roughly 3 s in all. Each round idles the
        // main looper so posted LiveData values are delivered. Once a value has arrived, the
        // remaining rounds do nothing.
        repeat(300) { if (counts.isEmpty()) { shadowOf(Looper.getMainLooper()).idle(); Thread.sleep(10) } }
        // The first value delivered must be 1, and it must be the only one delivered by then.
        assertEquals(listOf<Int?>(1), counts)
    }
}
