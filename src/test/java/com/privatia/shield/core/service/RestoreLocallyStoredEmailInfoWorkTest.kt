package com.privatia.shield.core.service

import androidx.test.core.app.ApplicationProvider
import androidx.work.ListenableWorker
import androidx.work.testing.TestListenableWorkerBuilder
import android.os.Looper
import app.preferences.PreferenceStore
import com.melletix.k9.DI
import com.melletix.k9.Preferences
import com.melletix.k9.ServerSettingsSerializer
import com.melletix.k9.mail.AuthType
import com.melletix.k9.mail.ConnectionSecurity
import com.melletix.k9.mail.ServerSettings
import com.privatia.shield.core.domain.model.EmailFilteringInfoCacheItemV2
import com.privatia.shield.core.domain.model.EmailFilteringInfoWithServerSettings
import com.privatia.shield.core.domain.model.EmailInfo
import mailserver.LocalMailServer
import org.robolectric.Shadows.shadowOf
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
    /**
     * A getter, so every use takes the API client from the graph's provider at that moment.
     */
    private val api get() = graph.graph.stmlApiProvider.get()
    private val address = ApiRemoteFilteringEmail("a@example.org")

    @After
    fun tearDown() = graph.close()

    /**
     * Dispatchers.Default keeps doWork off the test thread.
     */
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
        // The work sent the empty list, so the address was gone and the probe's removal failed.
        assertEquals(false, serverHadAddress())

        // The probe above tried a removal, so the address is synced to the server again before the
        // second run.
        runBlocking { api.syncEmailFilteringAccounts(listOf(address)) }
        (graph.graph.preferencesProvider.get() as PreferenceStore)
            .putEmailFilteringSettings(null, EmailFilteringInfoV2(address.email, "uuid-1", 900_000, null, null, null, null))
        assertEquals(ListenableWorker.Result.success(), run())
        // With a filtering entry stored, the work left the server's list as it was, so the address
        // was still there to remove.
        assertEquals(true, serverHadAddress())
    }

    @Test
    fun restoresEveryCachedMailboxWithItsAccount() {
        // Started before sign-in and stopped in finally, so the server stops even when an
        // assertion fails.
        val mail = LocalMailServer().start()
        try {
            mail.addMailbox("second@example.test")
            graph.signIn("4790000182")
            val prefs = graph.graph.preferencesProvider.get()
            prefs.putEmailInfo(EmailInfo("owner@mail.example", null, EmailInfo.EmailStatus.CONFIRMED))
            // Fetches the account info so that getAccountUserInfo has the registration date the
            // cache needs below.
            runBlocking { graph.graph.userRepositoryProvider.get().getAccountUserInfo() }
            val serializer = DI.get<ServerSettingsSerializer>()
            // two mailboxes cached as updateLocalFilteringCache stores them, e.g. before a reinstall
            val cached = listOf(LocalMailServer.EMAIL to LocalMailServer.USER, "second@example.test" to "second@example.test").map { (email, user) ->
                fun settings(type: String, port: Int) = serializer.serialize(ServerSettings(type, "127.0.0.1", port, ConnectionSecurity.NONE, AuthType.PLAIN, user, LocalMailServer.PASSWORD, null))
                // The IMAP settings point at the local mail server's port with each mailbox's user
                // and LocalMailServer.PASSWORD, so both cached mailboxes can be reached there.
                EmailFilteringInfoWithServerSettings(settings("imap", mail.port), settings("smtp", 2525), EmailFilteringInfoV2(email, "old-$email", 900_000, "Junk", null, "Junk", null))
            }
            // The cache carries the signed-in user's phone number and registration date; !! fails
            // the test if either is missing.
            prefs.saveLocalEmailFilteringCache(EmailFilteringInfoCacheItemV2(prefs.getAppUser()!!.phoneNumber!!, prefs.getAccountUserInfo()!!.registrationDate!!, cached))

            var result: ListenableWorker.Result? = null
            // The work runs on its own thread so that the test thread can keep idling the main
            // looper every 10 ms until that thread ends.
            val worker = Thread { result = run() }.apply { start() }
            while (worker.isAlive) { shadowOf(Looper.getMainLooper()).idle(); Thread.sleep(10) }
            assertEquals(ListenableWorker.Result.success(), result)

            val restored = prefs.getEmailFilteringAccounts()
            val accounts = DI.get<Preferences>().accounts.map { it.uuid }.toSet()
            // Compared as sets, so the order of restored entries does not matter.
            assertEquals(setOf(LocalMailServer.EMAIL, "second@example.test"), restored.map { it.email }.toSet())
            // each restored entry keeps its mail account
            assertEquals(accounts, restored.map { it.accountUuid }.toSet())
        } finally {
            mail.stop()
        }
    }
}
