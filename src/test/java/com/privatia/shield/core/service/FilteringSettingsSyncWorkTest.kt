package com.privatia.shield.core.service

import androidx.test.core.app.ApplicationProvider
import androidx.work.ListenableWorker
import androidx.work.testing.TestListenableWorkerBuilder
import com.privatia.shield.StmlApp
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import stml.shield.stmlsmscommon.domain.model.FilteringSettings

/** The work, made by StmlApp's worker factory, hands the user's filtering settings to the server stand-in through the graph's filter repository. */
@RunWith(RobolectricTestRunner::class)
class FilteringSettingsSyncWorkTest {
    private val app = ApplicationProvider.getApplicationContext<StmlApp>()
    private val graph = SignedInGraph(app).apply { signIn("4790000142") }

    @After
    fun tearDown() = graph.close()

    @Test
    fun theServerGetsTheStoredSettings() {
        graph.graph.preferencesProvider.get().putFilteringSettings(FilteringSettings(blockTopSpammers = true, blockHiddenNumbers = true))
        val work = TestListenableWorkerBuilder<FilteringSettingsSyncWork>(app).setWorkerFactory(app.workManagerConfiguration.workerFactory).build()
        assertEquals(ListenableWorker.Result.success(), runBlocking { work.doWork() })

        val onServer = runBlocking { graph.graph.stmlApiProvider.get().getFilteringSettingsData().await() }
        // Only two flags were set, so blockForeignNumbers must reach the server as false, the
        // value FilteringSettings is built with when it is left out.
        assertEquals(listOf(true, true, false), listOf(onServer.blockTopSpammers, onServer.blockHiddenNumbers, onServer.blockForeignNumbers))
    }
}
