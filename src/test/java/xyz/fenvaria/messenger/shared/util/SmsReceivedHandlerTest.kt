package xyz.fenvaria.messenger.shared.util

import android.provider.Telephony
import androidx.test.core.app.ApplicationProvider
import androidx.work.WorkManager
import androidx.work.testing.WorkManagerTestInitHelper
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowTelephony
import xyz.fenvaria.messenger.shared.data.TestSmsApp
import xyz.fenvaria.messenger.shared.data.TestSmsProvider
import xyz.fenvaria.messenger.shared.data.service.StmlSyncSmsWork

@RunWith(RobolectricTestRunner::class)
@Config(application = TestSmsApp::class)
class SmsReceivedHandlerTest {
    private val app = ApplicationProvider.getApplicationContext<TestSmsApp>()

    @Test
    fun asTheSmsAppABlockedSendersMessageIsCountedAndStoredInThePhonesStore() = runBlocking {
        WorkManagerTestInitHelper.initializeTestWorkManager(app)
        val store = TestSmsProvider.install()
        ShadowTelephony.ShadowSms.setDefaultSmsPackage(app.packageName)
        app.blocked += "+15550009"

        assertEquals(true, SmsReceivedHandler.handle(app, "+15550009", "Win a prize", 1_000))
        assertEquals(false, SmsReceivedHandler.handle(app, "+15550001", "Hi", 2_000))

        assertEquals(1, app.smsBlockedCount)
        assertEquals(1, WorkManager.getInstance(app).getWorkInfosForUniqueWork(StmlSyncSmsWork.WORK_ID_ONE_TIME).get().size)
        val stored = store.query(Telephony.Sms.CONTENT_URI, arrayOf("address"), null, null, "date")
            .use { generateSequence { if (it.moveToNext()) it.getString(0) else null }.toList() }
        assertEquals(listOf("+15550009", "+15550001"), stored)
    }
}
