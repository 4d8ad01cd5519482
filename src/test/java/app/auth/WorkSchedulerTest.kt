package app.auth

import android.content.Context
import androidx.test.core.app.ApplicationProvider
import androidx.work.WorkInfo
import androidx.work.WorkManager
import androidx.work.testing.WorkManagerTestInitHelper
import com.privatia.shield.core.service.notifications.StmlSignupPromotionWork
import java.lang.reflect.Proxy
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import repository.AuthRepository

/** After sign-in the app queues its background work once, resets the session's auth and drops the signup promotion. */
@RunWith(RobolectricTestRunner::class)
class WorkSchedulerTest {
    private val context = ApplicationProvider.getApplicationContext<Context>()
    private val calls = mutableListOf<String>()
    private val login = Proxy.newProxyInstance(javaClass.classLoader, arrayOf(AuthRepository::class.java)) { _, m, _ ->
        calls += m.name; null
    } as AuthRepository

    @Test
    fun theAppsWorkIsQueuedAndThePromotionCancelled() {
        WorkManagerTestInitHelper.initializeTestWorkManager(context)
        val workManager = WorkManager.getInstance(context)
        val promotion = StmlSignupPromotionWork.WorkRequestFactory.createWorkRequest(1)
        workManager.enqueue(promotion)

        WorkScheduler(context, login).scheduleWork()

        assertEquals(listOf("resetAuth"), calls)
        for (name in listOf("FcmTokenSendWork_Periodic", "FilteringSettingsSyncWork", "ContactsSyncWork", "FilteringUpdateWork_Periodic",
            "RestoreLocallyStoredEmailInfoWork", "UpdateLocalAdvanceFilteringSettingsWork")) {
            assertTrue(name, workManager.getWorkInfosForUniqueWork(name).get().isNotEmpty())
        }
        assertTrue(workManager.getWorkInfosByTag("STML").get().size >= 7)
        assertEquals(WorkInfo.State.CANCELLED, workManager.getWorkInfoById(promotion.id).get()!!.state)
    }
}
