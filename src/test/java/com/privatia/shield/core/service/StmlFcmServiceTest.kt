package com.privatia.shield.core.service

import android.app.NotificationManager
import android.content.Context
import android.content.Intent
import androidx.test.core.app.ApplicationProvider
import com.privatia.shield.StmlApp
import com.privatia.shield.core.RoutingActivity
import com.privatia.shield.core.service.notifications.NotificationUtils
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** The push service started as the system starts it (StmlApp's graph injects it), handed a message as the push service would. */
@RunWith(RobolectricTestRunner::class)
class StmlFcmServiceTest {
    private val app = ApplicationProvider.getApplicationContext<StmlApp>()
    private val graph = SignedInGraph(app)

    @After
    fun close() = graph.close()

    private fun receive(vararg extras: Pair<String, String>) {
        val service = Robolectric.buildService(StmlFcmService::class.java).create().get()
        val intent = Intent("com.google.android.c2dm.intent.RECEIVE").putExtra("google.message_id", "m" + System.nanoTime())
        extras.forEach { (k, v) -> intent.putExtra(k, v) }
        service.handleIntent(intent)
    }

    private val notifications get() = shadowOf(app.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager).allNotifications

    /** Only a signed-in user gets notifications; two in a row (a tip, then the premium section's), each tap opens its own target. */
    @Test
    fun aPushMessageBecomesANotificationForSignedInUsersOnly() {
        receive("title" to "Hi", "body" to "News", "targetScreen" to "PREMIUM_SECTION")
        assertTrue(notifications.isEmpty())

        graph.signIn("38641000163")
        receive("title" to "Hi", "body" to "Tip")
        receive("title" to "Hi", "body" to "News", "targetScreen" to "PREMIUM_SECTION")
        val byText = notifications.associateBy { shadowOf(it).contentText.toString() }
        assertEquals(setOf("Tip", "News"), byText.keys)
        assertEquals("firebase_channel", byText.getValue("News").channelId)
        // a tap opens RoutingActivity on its own target: the home for the tip, the subscriptions screen for the news
        for ((text, target) in listOf("News" to NotificationUtils.Navigation.Subscriptions, "Tip" to NotificationUtils.Navigation.HomeScreen)) {
            byText.getValue(text).contentIntent.send()
            val tap = shadowOf(app).nextStartedActivity
            assertEquals(RoutingActivity::class.java.name, tap.component!!.className)
            assertEquals(target, tap.getParcelableExtra<NotificationUtils.Navigation>("navigation_extra"))
        }
    }
}
