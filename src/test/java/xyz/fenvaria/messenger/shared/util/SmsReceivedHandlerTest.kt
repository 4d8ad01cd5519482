/*
 * Drives the app's SMS_RECEIVED handling end to end. The test builds SMS PDUs, broadcasts them as
 * the system would to the default SMS app, and waits until both messages are in the fake phone
 * store and a one-time sync job is queued. Releasing that job's delay lets the sync run, after
 * which the blacklisted sender's conversation must be spam and the other one clean.
 */
package xyz.fenvaria.messenger.shared.util

import android.Manifest
import android.content.Intent
import android.os.Looper
import android.provider.Telephony
import androidx.test.core.app.ApplicationProvider
import androidx.work.Configuration
import androidx.work.WorkManager
import androidx.work.testing.SynchronousExecutor
import androidx.work.testing.WorkManagerTestInitHelper
import com.privatia.shield.StmlApp
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowTelephony
import xyz.fenvaria.messenger.shared.R
import xyz.fenvaria.messenger.shared.data.DataSource
import xyz.fenvaria.messenger.shared.data.Settings
import xyz.fenvaria.messenger.shared.data.TestSmsProvider
import xyz.fenvaria.messenger.shared.data.premiumUserBlocks
import xyz.fenvaria.messenger.shared.data.service.StmlSyncSmsWork

/** An SMS reaching the phone, as the system hands it to the manifest's SMS_RECEIVED receiver. */
@RunWith(RobolectricTestRunner::class)
class SmsReceivedHandlerTest {
    private val app = ApplicationProvider.getApplicationContext<StmlApp>()

    /** A GSM SMS-DELIVER PDU (3GPP TS 23.040) from an international [number], its text in UCS-2. */
    private fun pdu(number: String, text: String): ByteArray {
        // An odd digit count is padded with F to fill the last octet; +15550009 has 8 digits, so
        // it gets no padding.
        val digits = number.removePrefix("+").let { if (it.length % 2 == 1) it + "F" else it }
        // Each digit pair is swapped and read as hex: 15 55 00 09 becomes the bytes 0x51 0x55 0x00
        // 0x90.
        val address = digits.chunked(2).map { "${it[1]}${it[0]}".toInt(16).toByte() }
        // UTF-16BE gives two bytes per character for text like this, so "Hi" is 4 bytes.
        val body = text.toByteArray(Charsets.UTF_16BE)
        val timestamp = listOf(0x62, 0x21, 0x61, 0x70, 0x03, 0x00, 0x00).map { it.toByte() }
        // number.length minus 1 is the digit count without the plus sign. The body length fills
        // one byte, so it holds bodies of up to 255 bytes.
        return (listOf<Byte>(0x00, 0x04, number.length.minus(1).toByte(), 0x91.toByte()) + address + listOf<Byte>(0x00, 0x08) +
            timestamp + body.size.toByte() + body.toList()).toByteArray()
    }

    /**
     * Only receivers holding RECEIVE_SMS get this broadcast, which is why the test grants that
     * permission to the app first.
     */
    private fun receive(number: String, text: String) = app.sendBroadcast(Intent(Telephony.Sms.Intents.SMS_RECEIVED_ACTION)
        .putExtra("pdus", arrayOf<Any>(pdu(number, text))).putExtra("format", "3gpp")
        .putExtra("android.telephony.extra.SUBSCRIPTION_INDEX", 1), Manifest.permission.RECEIVE_SMS)

    @Test
    fun asTheSmsAppAReceivedSmsIsStoredInThePhonesStoreAndSyncedInABlockedSendersAsSpam() {
        WorkManagerTestInitHelper.initializeTestWorkManager(app,
            Configuration.Builder().setWorkerFactory(app.workManagerConfiguration.workerFactory).setExecutor(SynchronousExecutor()).build())
        val store = TestSmsProvider.install()
        // Makes the app the default SMS app, the role under which the test expects the app itself
        // to write received messages to the phone's store.
        ShadowTelephony.ShadowSms.setDefaultSmsPackage(app.packageName)
        shadowOf(app).grantPermissions(Manifest.permission.RECEIVE_SMS)
        Settings.setValue(app, app.getString(R.string.pref_first_start), false)
        app.premiumUserBlocks("+15550009")

        receive("+15550009", "Win a prize")
        receive("+15550001", "Hi")
        // Reads the store back directly as address and body pairs, ordered by _id.
        fun stored() = store.query(Telephony.Sms.CONTENT_URI, arrayOf("address", "body"), null, null, "_id")
            .use { generateSequence { if (it.moveToNext()) it.getString(0) to it.getString(1) else null }.toList() }
        val workManager = WorkManager.getInstance(app)
        fun sync() = workManager.getWorkInfosForUniqueWork(StmlSyncSmsWork.WORK_ID_ONE_TIME).get().singleOrNull()
        // Waits until both messages are stored and the one-time sync is queued, pumping the main
        // looper so posted work can run.
        await { stored().size == 2 && sync() != null }
        // The comparison uses sets, so the order in which the two messages were stored does not
        // matter.
        assertEquals(setOf("+15550009" to "Win a prize", "+15550001" to "Hi"), stored().toSet())

        // The queued sync waits on its initial delay until the test driver releases it.
        WorkManagerTestInitHelper.getTestDriver(app)!!.setInitialDelayMet(sync()!!.id)
        await { sync()!!.state.isFinished }
        val spam = runBlocking(Dispatchers.IO) { DataSource.getAllConversationsAsList(app).associate { it.phoneNumbers to it.containsSpam } }
        assertEquals(mapOf("+15550009" to true, "+15550001" to false), spam)
    }

    /**
     * Polls every 20 ms for at most 10 seconds, idling the main looper each round. On timeout it
     * simply returns, and the next assert fails.
     */
    private fun await(done: () -> Boolean) {
        val until = System.currentTimeMillis() + 10_000
        while (!done() && System.currentTimeMillis() < until) { Thread.sleep(20); shadowOf(Looper.getMainLooper()).idle() }
    }
}
