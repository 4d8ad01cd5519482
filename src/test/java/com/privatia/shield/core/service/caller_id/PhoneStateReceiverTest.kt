/*
 * Every test instance first signs in through SignedInGraph, turns automatic lookup on and records
 * one number as a known spammer. broadcast sends the phone-state intent through the app and polls
 * for the next started activity. Its result is the overlay intent the receiver started, or null
 * when nothing started within about 5 seconds. The tests then read that intent's extras and the
 * posted notifications. They also check when the broadcast's result is finished relative to the
 * overlay start, and whether a phone-book number gets any overlay.
 */
package com.privatia.shield.core.service.caller_id

import android.app.NotificationManager
import android.content.Context
import android.content.Intent
import android.os.Looper
import android.telephony.TelephonyManager
import androidx.test.core.app.ApplicationProvider
import com.google.common.util.concurrent.Futures
import com.google.common.util.concurrent.MoreExecutors
import com.privatia.shield.StmlApp
import com.privatia.shield.core.MainActivity
import com.privatia.shield.core.data.database.model.ContactRecord
import com.privatia.shield.core.service.SignedInGraph
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import java.util.concurrent.TimeUnit
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** The phone-state broadcast delivered to the manifest's receiver as the system delivers it, on Android 10 and later, on StmlApp's graph. */
@RunWith(RobolectricTestRunner::class)
class PhoneStateReceiverTest {
    private val app = ApplicationProvider.getApplicationContext<StmlApp>()
    private val graph = SignedInGraph(app).apply {
        signIn("38641000165")
        autoLookup(true)
        knownSpammer("+4790000666", "ACME Sales")
    }

    @After
    fun close() = graph.close()

    private fun broadcast(state: String, number: String?): Intent? {
        val intent = Intent(TelephonyManager.ACTION_PHONE_STATE_CHANGED).putExtra(TelephonyManager.EXTRA_STATE, state)
        // The idle broadcast is sent without a number.
        number?.let { intent.putExtra(TelephonyManager.EXTRA_INCOMING_NUMBER, it) }
        app.sendBroadcast(intent)
        // the receiver looks the caller up off the main thread, after a short delay
        repeat(50) {
            shadowOf(Looper.getMainLooper()).idle()
            // nextStartedActivity removes the intent it returns, so each call sees only activities
            // started after the previous call.
            shadowOf(app).nextStartedActivity?.let { return it }
            Thread.sleep(100)
        }
        return null
    }

    private val notifications get() = shadowOf(app.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager).allNotifications

    @Test
    fun aRingingSpamCallerGetsTheOverlayAndANotificationThatOpensTheRecents() {
        val overlay = broadcast(TelephonyManager.EXTRA_STATE_RINGING, "+4790000666")!!
        assertEquals(OverlayActivity::class.java.name, overlay.component!!.className)
        assertEquals("ACME Sales", overlay.getParcelableExtra<PhoneInfo>("user")!!.name)

        // Group summaries are skipped; single() fails unless exactly one other notification was
        // posted.
        val notification = notifications.single { it.flags and android.app.Notification.FLAG_GROUP_SUMMARY == 0 }
        assertEquals("STML_SHIELD_CHANNEL_ID", notification.channelId)
        assertEquals("ACME Sales", shadowOf(notification).contentTitle)
        // The last intent the tap's PendingIntent holds is the one that would be started.
        val tap = shadowOf(notification.contentIntent).savedIntents.last()
        assertEquals(MainActivity::class.java.name, tap.component!!.className)

        // the call ends: the overlay is dismissed
        val dismiss = broadcast(TelephonyManager.EXTRA_STATE_IDLE, null)!!
        assertTrue(dismiss.getBooleanExtra("dismiss", false))
    }

    @Test
    fun theRingingBroadcastIsHeldOpenUntilTheOverlayIsShown() {
        val intent = Intent(TelephonyManager.ACTION_PHONE_STATE_CHANGED).putExtra(TelephonyManager.EXTRA_STATE, TelephonyManager.EXTRA_STATE_RINGING)
            .putExtra(TelephonyManager.EXTRA_INCOMING_NUMBER, "+4790000666")
        // The receiver is the instance registered for this intent; single() fails if there are
        // none or several.
        val receiver = shadowOf(app).getReceiversForIntent(intent).filterIsInstance<PhoneStateReceiver>().single()
        app.sendBroadcast(intent)
        shadowOf(Looper.getMainLooper()).idle()
        // the broadcast's result, whether the receiver took it with goAsync or left it to be finished on return
        val result = shadowOf(receiver).originalPendingResult ?: receiver.pendingResult
        // The transform runs when the result's future completes, which is when the broadcast is
        // finished, and it peeks without removing. An overlay started later than that would leave
        // the peek null and fail the check.
        val startedWhenFinished = Futures.transform(shadowOf(result).future, { shadowOf(app).peekNextStartedActivity() }, MoreExecutors.directExecutor())
        // get throws TimeoutException if the broadcast is not finished within 5 seconds.
        assertEquals(OverlayActivity::class.java.name, startedWhenFinished.get(5, TimeUnit.SECONDS)?.component?.className)
    }

    @Test
    fun aCallerInThePhoneBookGetsNoOverlayAndAnUnknownOneAnUnnamedOverlay() {
        // The contact is written straight into the graph's database, which is how the number
        // counts as being in the phone book.
        runBlocking { graph.db.contactsDao().insertContacts(arrayOf(ContactRecord(rowId = 1, contactId = 5, phoneNumber = "+4790000111", lastUpdateTimestamp = 1))) }
        assertNull(broadcast(TelephonyManager.EXTRA_STATE_RINGING, "+4790000111"))

        val unknown = broadcast(TelephonyManager.EXTRA_STATE_RINGING, "+4790000222")!!
        assertNull(unknown.getParcelableExtra<PhoneInfo>("user")!!.name)
        // Neither the phone-book number nor the unknown one posts a notification.
        assertTrue(notifications.isEmpty())
    }
}
