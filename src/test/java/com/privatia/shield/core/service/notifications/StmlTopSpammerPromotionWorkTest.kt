/*
 * The worker is built through the app's worker factory, and doWork runs inside runBlocking on
 * Dispatchers.IO. Between runs, the test signs in and rewrites the filtering settings in the
 * graph's preference store. It checks that a notification appears only for a signed-in user whose
 * settings leave top-spammer blocking off.
 */
package com.privatia.shield.core.service.notifications

import android.app.NotificationManager
import android.content.Context
import androidx.test.core.app.ApplicationProvider
import androidx.work.ListenableWorker
import androidx.work.testing.TestListenableWorkerBuilder
import com.privatia.shield.StmlApp
import com.privatia.shield.core.service.SignedInGraph
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import stml.shield.stmlsmscommon.domain.model.FilteringSettings

/** The top spammer promotion as WorkManager runs it (StmlApp's worker factory): for signed-in users who don't block top spammers yet. */
@RunWith(RobolectricTestRunner::class)
class StmlTopSpammerPromotionWorkTest {
    private val app = ApplicationProvider.getApplicationContext<StmlApp>()
    private val graph = SignedInGraph(app)
    /**
     * Taken from the graph, so the settings written here land in the store its provider hands out.
     */
    private val preferences = graph.graph.preferencesProvider.get()

    @After
    fun tearDown() = graph.close()

    private fun run() = runBlocking(Dispatchers.IO) {
        TestListenableWorkerBuilder<StmlTopSpammerPromotionWork>(app).setWorkerFactory(app.workManagerConfiguration.workerFactory).build().doWork()
    }

    private val notifications get() = shadowOf(app.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager).allNotifications

    @Test
    fun promotesTopSpammerBlockingToSignedInUsersWhoDoNotUseItYet() {
        // not signed in yet
        assertEquals(ListenableWorker.Result.success(), run())
        graph.signIn("4790000192")
        preferences.putFilteringSettings(FilteringSettings(blockTopSpammers = true))
        assertEquals(ListenableWorker.Result.success(), run())
        // This empty check covers both earlier runs: the one before sign-in and the one with
        // blocking already on.
        assertTrue(notifications.isEmpty())

        // Default FilteringSettings, under which the next run is expected to post one
        // notification.
        preferences.putFilteringSettings(FilteringSettings())
        assertEquals(ListenableWorker.Result.success(), run())
        // a tap opens the block settings
        val tap = shadowOf(notifications.single().contentIntent).savedIntent
        assertEquals(NotificationUtils.Navigation.BlockSettings, tap.getParcelableExtra<NotificationUtils.Navigation>("navigation_extra"))
    }
}
