package com.privatia.shield.core.service.notifications

import android.app.NotificationManager
import android.content.Context
import androidx.test.core.app.ApplicationProvider
import androidx.work.ListenableWorker
import androidx.work.WorkerParameters
import androidx.work.testing.TestListenableWorkerBuilder
import datasource.FilterSource
import java.lang.reflect.Proxy
import javax.inject.Provider
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import repository.AuthRepository
import stml.shield.stmlsmscommon.domain.model.FilteringSettings
import workers.ChildWorkerFactory
import workers.InjectingWorkerFactory

/** The top spammer promotion as WorkManager runs it: for subscribers who don't block top spammers yet. */
@RunWith(RobolectricTestRunner::class)
class StmlTopSpammerPromotionWorkTest {
    private val context = ApplicationProvider.getApplicationContext<Context>()
    private var subscribed = true
    private var settings = FilteringSettings(blockTopSpammers = true)

    private inline fun <reified T> unused(): T = Proxy.newProxyInstance(javaClass.classLoader, arrayOf(T::class.java)) { _, m, _ ->
        throw UnsupportedOperationException(m.name)
    } as T

    private val factory = InjectingWorkerFactory(mapOf(StmlTopSpammerPromotionWork::class.java.name to Provider<ChildWorkerFactory> {
        object : ChildWorkerFactory {
            override fun create(appContext: Context, workerParams: WorkerParameters) = StmlTopSpammerPromotionWork(
                object : AuthRepository by unused() { override fun isSubscribed() = subscribed },
                object : FilterSource by unused() {
                    override fun getFilteringSettings() = settings
                    override suspend fun reloadFilters() = 1200
                },
                appContext, workerParams,
            )
        }
    }))

    private fun run() = runBlocking {
        TestListenableWorkerBuilder<StmlTopSpammerPromotionWork>(context).setWorkerFactory(factory).build().doWork()
    }

    private val notifications get() = shadowOf(context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager).allNotifications

    @Test
    fun promotesTopSpammerBlockingToSubscribersWhoDoNotUseItYet() {
        assertEquals(ListenableWorker.Result.success(), run())
        subscribed = false
        settings = FilteringSettings()
        assertEquals(ListenableWorker.Result.success(), run())
        assertTrue(notifications.isEmpty())

        subscribed = true
        assertEquals(ListenableWorker.Result.success(), run())
        // a tap opens the block settings
        val tap = shadowOf(notifications.single().contentIntent).savedIntent
        assertEquals(NotificationUtils.Navigation.BlockSettings, tap.getParcelableExtra<NotificationUtils.Navigation>("navigation_extra"))
    }
}
