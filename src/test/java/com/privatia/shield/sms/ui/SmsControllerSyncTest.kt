package com.privatia.shield.sms.ui

import android.os.Looper
import androidx.test.core.app.ApplicationProvider
import app.sms.dialogs.DatabaseSyncViewModel
import com.privatia.shield.StmlApp
import com.privatia.shield.core.MainViewModel
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import xyz.fenvaria.messenger.shared.data.DataSource
import xyz.fenvaria.messenger.shared.data.Settings
import xyz.fenvaria.messenger.shared.data.TestSmsProvider
import xyz.fenvaria.messenger.shared.data.TestSmsProvider.Companion.receive
import xyz.fenvaria.messenger.shared.data.viewModel

/** The SMS tab's first sync as SmsControllerFragment wires it: MainViewModel's import into the progress screen's view model, both from the graph. */
@RunWith(RobolectricTestRunner::class)
class SmsControllerSyncTest {
    private val app = ApplicationProvider.getApplicationContext<StmlApp>()

    @Test
    fun theFirstSyncShowsItsProgressUntilFinishedAndImportsThePhonesMessages() {
        TestSmsProvider.install().receive(7, "+15550007", "Hello there", 1_000)
        val main = app.viewModel<MainViewModel>()
        val screen = app.viewModel<DatabaseSyncViewModel>()
        main.syncFlowLiveData.observeForever { screen.syncState.value = it }
        val finished = mutableListOf<Boolean>()
        screen.isFinished.observeForever { finished += it }

        main.startSmsDatabaseSync()
        val deadline = System.currentTimeMillis() + 10_000
        while (finished.lastOrNull() != true && System.currentTimeMillis() < deadline) {
            Thread.sleep(20)
            shadowOf(Looper.getMainLooper()).idle()
        }

        assertEquals(true, finished.last())
        assertEquals(listOf("Hello there"), kotlinx.coroutines.runBlocking { DataSource.getAllConversationsAsList(app).map { it.snippet } })
        assertEquals(false, Settings.firstStart)
    }
}
