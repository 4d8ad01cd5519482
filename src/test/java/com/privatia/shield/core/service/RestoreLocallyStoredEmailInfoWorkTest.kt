package com.privatia.shield.core.service

import androidx.test.core.app.ApplicationProvider
import androidx.work.ListenableWorker
import androidx.work.testing.TestListenableWorkerBuilder
import app.preferences.PreferenceStore
import com.privatia.shield.StmlApp
import com.privatia.shield.core.data.api.model.ApiRemoteFilteringEmail
import com.privatia.shield.core.domain.model.EmailFilteringInfoV2
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** RestoreLocallyStoredEmailInfoWork made by StmlApp's worker factory: with no mail filtering stored, the (restored) list is synced to the server stand-in. */
@RunWith(RobolectricTestRunner::class)
class RestoreLocallyStoredEmailInfoWorkTest {
    private val app = ApplicationProvider.getApplicationContext<StmlApp>()
    private val graph = SignedInGraph(app)
    private val api get() = graph.graph.stmlApiProvider.get()
    private val address = ApiRemoteFilteringEmail("a@example.org")

    @After
    fun tearDown() = graph.close()

    private fun run() = runBlocking(Dispatchers.Default) {
        TestListenableWorkerBuilder<RestoreLocallyStoredEmailInfoWork>(app).setWorkerFactory(app.workManagerConfiguration.workerFactory).build().doWork()
    }

    /** Whether the server still lists the address (the removal fails for an unknown one). */
    private fun serverHadAddress() = runBlocking { runCatching { api.removeEmailFilteringAccount(address) }.isSuccess }

    @Test
    fun syncsTheServerOnlyWhenNoFilteringIsStored() {
        graph.signIn("4790000181")
        runBlocking { api.syncEmailFilteringAccounts(listOf(address)) }
        // nothing stored here and no cache to restore from: the server gets the empty list
        assertEquals(ListenableWorker.Result.success(), run())
        assertEquals(false, serverHadAddress())

        runBlocking { api.syncEmailFilteringAccounts(listOf(address)) }
        (graph.graph.preferencesProvider.get() as PreferenceStore)
            .putEmailFilteringSettings(null, EmailFilteringInfoV2(address.email, "uuid-1", 900_000, null, null, null, null))
        assertEquals(ListenableWorker.Result.success(), run())
        assertEquals(true, serverHadAddress())
    }
}
