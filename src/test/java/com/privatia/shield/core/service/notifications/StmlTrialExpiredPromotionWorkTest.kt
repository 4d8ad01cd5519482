package com.privatia.shield.core.service.notifications

import android.app.NotificationManager
import android.content.Context
import androidx.test.core.app.ApplicationProvider
import androidx.work.ListenableWorker
import androidx.work.WorkerParameters
import androidx.work.testing.TestListenableWorkerBuilder
import app.domain.SubscriptionPriceFetcher
import app.preferences.PreferenceStore
import com.privatia.shield.core.service.StandInFilters
import java.lang.reflect.Proxy
import javax.inject.Provider
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import premium.CheckPremiumStatus
import repository.AuthRepository
import workers.ChildWorkerFactory
import workers.InjectingWorkerFactory

/** The auto-update promotion after a filtering update quotes the store's price: with no store there is none, and the work fails. */
@RunWith(RobolectricTestRunner::class)
class StmlTrialExpiredPromotionWorkTest {
    private val context = ApplicationProvider.getApplicationContext<Context>()
    private val preferences = Proxy.newProxyInstance(javaClass.classLoader, arrayOf(PreferenceStore::class.java)) { _, m, _ ->
        error("unexpected ${m.name}")
    } as PreferenceStore
    private val standIn = StandInFilters(context, "+4790000181", preferences)
    private val login = Proxy.newProxyInstance(javaClass.classLoader, arrayOf(AuthRepository::class.java)) { _, m, _ ->
        if (m.name == "isSubscribed") true else error("unexpected ${m.name}")
    } as AuthRepository

    private val factory = InjectingWorkerFactory(mapOf(StmlTrialExpiredPromotionWork::class.java.name to Provider<ChildWorkerFactory> {
        object : ChildWorkerFactory {
            override fun create(appContext: Context, workerParams: WorkerParameters) = StmlTrialExpiredPromotionWork(
                login, standIn.repository, SubscriptionPriceFetcher(appContext), CheckPremiumStatus(login), appContext, workerParams)
        }
    }))

    @After
    fun tearDown() = standIn.close()

    @Test
    fun withoutTheStoresPriceTheWorkFailsAndShowsNothing() {
        val result = runBlocking {
            TestListenableWorkerBuilder<StmlTrialExpiredPromotionWork>(context).setWorkerFactory(factory).build().doWork()
        }
        assertEquals(ListenableWorker.Result.failure(), result)
        assertTrue(shadowOf(context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager).allNotifications.isEmpty())
    }
}
