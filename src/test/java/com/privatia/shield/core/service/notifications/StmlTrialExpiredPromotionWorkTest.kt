/*
 * The instance signs in at construction, runs the worker once through the app's worker factory
 * inside runBlocking, and checks that it returns failure and posts no notification.
 */
package com.privatia.shield.core.service.notifications

import android.app.NotificationManager
import android.content.Context
import androidx.test.core.app.ApplicationProvider
import androidx.work.ListenableWorker
import androidx.work.testing.TestListenableWorkerBuilder
import com.privatia.shield.StmlApp
import com.privatia.shield.core.service.SignedInGraph
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** The auto-update promotion after a filtering update quotes the store's price: with no store there is none, and the work fails. */
@RunWith(RobolectricTestRunner::class)
class StmlTrialExpiredPromotionWorkTest {
    private val app = ApplicationProvider.getApplicationContext<StmlApp>()
    /**
     * signIn runs in the initializer, before the test body.
     */
    private val graph = SignedInGraph(app).apply { signIn("4790000181") }

    @After
    fun tearDown() = graph.close()

    @Test
    fun withoutTheStoresPriceTheWorkFailsAndShowsNothing() {
        val result = runBlocking {
            TestListenableWorkerBuilder<StmlTrialExpiredPromotionWork>(app).setWorkerFactory(app.workManagerConfiguration.workerFactory).build().doWork()
        }
        // Result.failure() equality also compares output data, so the worker must fail with empty
        // output.
        assertEquals(ListenableWorker.Result.failure(), result)
        assertTrue(shadowOf(app.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager).allNotifications.isEmpty())
    }
}
