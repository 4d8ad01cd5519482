/*
 * Each run builds the worker with TestListenableWorkerBuilder and the app's worker factory, so it
 * gets StmlApp's dependencies, and calls doWork directly inside runBlocking. The test runs it once
 * before sign-in, expecting one notification with the signup title, and once after sign-in,
 * expecting none.
 */
package com.privatia.shield.core.service.notifications

import android.app.NotificationManager
import android.content.Context
import androidx.test.core.app.ApplicationProvider
import androidx.work.ListenableWorker
import androidx.work.testing.TestListenableWorkerBuilder
import com.privatia.shield.R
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

/** The signup promotion as WorkManager runs it (StmlApp's worker factory): a notification for users who have not signed up. */
@RunWith(RobolectricTestRunner::class)
class StmlSignupPromotionWorkTest {
    private val app = ApplicationProvider.getApplicationContext<StmlApp>()
    private val graph = SignedInGraph(app)

    @After
    fun tearDown() = graph.close()

    private fun run() = runBlocking {
        TestListenableWorkerBuilder<StmlSignupPromotionWork>(app).setWorkerFactory(app.workManagerConfiguration.workerFactory).build().doWork()
    }

    private val notifications get() = shadowOf(app.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager).allNotifications

    @Test
    fun promotesSignupOnlyToUsersWhoHaveNotSignedUp() {
        // The result is success whether or not a notification is posted.
        assertEquals(ListenableWorker.Result.success(), run())
        // single() fails if the run posted no notification or more than one.
        assertEquals(app.getString(R.string.signup_promotion_title), shadowOf(notifications.single()).contentTitle)

        (app.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager).cancelAll()
        // Notifications were cancelled just before this, so the next check sees only what the
        // second run posts.
        graph.signIn("4790000191")
        assertEquals(ListenableWorker.Result.success(), run())
        assertTrue(notifications.isEmpty())
    }
}
