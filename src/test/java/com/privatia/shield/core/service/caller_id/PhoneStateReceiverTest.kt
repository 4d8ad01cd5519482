package com.privatia.shield.core.service.caller_id

import android.app.NotificationManager
import android.content.Context
import android.content.Intent
import android.os.Looper
import android.telephony.TelephonyManager
import androidx.test.core.app.ApplicationProvider
import app.preferences.PreferenceStore
import com.privatia.shield.core.MainActivity
import com.privatia.shield.core.data.database.model.ContactRecord
import com.privatia.shield.core.data.preferences.model.AccountUserInfo
import com.privatia.shield.core.domain.model.LookupEntry
import com.privatia.shield.core.service.HiltTestApp
import dagger.hilt.internal.GeneratedComponent
import java.lang.reflect.Proxy
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import repository.ContactRepository
import repository.LookupApi
import stml.shield.stmlsmscommon.data.model.Origin
import stml.shield.stmlsmscommon.data.model.Severity
import stml.shield.stmlsmscommon.data.model.Type
import stml.shield.stmlsmscommon.domain.usecases.CheckShouldBeBlocked
import stml.shield.stmlsmscommon.utils.DispatchersProvider

/** The phone-state broadcast delivered as the system delivers it, on Android 10 and later. */
@RunWith(RobolectricTestRunner::class)
@Config(application = HiltTestApp::class)
class PhoneStateReceiverTest {
    private val app = ApplicationProvider.getApplicationContext<HiltTestApp>()
    private val contactNumbers = mutableSetOf<String>()

    private inline fun <reified T> unused(): T = Proxy.newProxyInstance(javaClass.classLoader, arrayOf(T::class.java)) { _, m, _ ->
        throw UnsupportedOperationException(m.name)
    } as T

    /** The app's singleton component as the receiver's entry point reads it; call ending is below Android 10 only. */
    private val component = object : GeneratedComponent, PhoneStateReceiver.ReceiverDependencies {
        override val dispatchersProvider: DispatchersProvider = object : DispatchersProvider {
            override fun heavyNetwork() = kotlinx.coroutines.Dispatchers.IO
            override fun singleThreadExecutor() = java.util.concurrent.Executor { it.run() }
        }
        override val accountPreferences = object : PreferenceStore by unused() {
            override fun getAccountUserInfo() = AccountUserInfo(null, null, null, null, null, null, 0, null, true)
        }
        override val lookupRepository = object : LookupApi by unused() {
            override suspend fun lookupEntry(number: String, auto: Boolean) =
                if (number == "+4790000666") LookupEntry("ACME Sales", null, Severity.DANGEROUS, Origin.COMPANY, Type.SALES) else null
        }
        override fun checkShouldBeBlocked(): CheckShouldBeBlocked = unused()
        override val callLogRepository get() = error("below Android 10 only")
        override val phoneRepository = object : ContactRepository by unused() {
            override suspend fun getContactsByNumber(number: String, exact: Boolean) =
                if (number in contactNumbers) listOf(ContactRecord(rowId = 1, contactId = 5, phoneNumber = number, lastUpdateTimestamp = 1)) else emptyList()
        }
        override val analytics get() = error("below Android 10 only")
        override val timeTracker get() = error("below Android 10 only")
    }

    private fun broadcast(state: String, number: String?): Intent? {
        app.singleton = component
        val intent = Intent(TelephonyManager.ACTION_PHONE_STATE_CHANGED).putExtra(TelephonyManager.EXTRA_STATE, state)
        number?.let { intent.putExtra(TelephonyManager.EXTRA_INCOMING_NUMBER, it) }
        app.sendBroadcast(intent)
        // the receiver looks the caller up off the main thread, after a short delay
        repeat(50) {
            shadowOf(Looper.getMainLooper()).idle()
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

        val notification = notifications.single { it.flags and android.app.Notification.FLAG_GROUP_SUMMARY == 0 }
        assertEquals("STML_SHIELD_CHANNEL_ID", notification.channelId)
        assertEquals("ACME Sales", shadowOf(notification).contentTitle)
        val tap = shadowOf(notification.contentIntent).savedIntents.last()
        assertEquals(MainActivity::class.java.name, tap.component!!.className)

        // the call ends: the overlay is dismissed
        val dismiss = broadcast(TelephonyManager.EXTRA_STATE_IDLE, null)!!
        assertTrue(dismiss.getBooleanExtra("dismiss", false))
    }

    @Test
    fun aCallerInThePhoneBookGetsNoOverlayAndAnUnknownOneAnUnnamedOverlay() {
        contactNumbers += "+4790000111"
        assertNull(broadcast(TelephonyManager.EXTRA_STATE_RINGING, "+4790000111"))

        val unknown = broadcast(TelephonyManager.EXTRA_STATE_RINGING, "+4790000222")!!
        assertNull(unknown.getParcelableExtra<PhoneInfo>("user")!!.name)
        assertTrue(notifications.isEmpty())
    }
}
