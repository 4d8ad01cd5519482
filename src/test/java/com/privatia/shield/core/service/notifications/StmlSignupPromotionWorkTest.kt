package com.privatia.shield.core.service.notifications

import android.app.NotificationManager
import android.content.Context
import androidx.test.core.app.ApplicationProvider
import androidx.work.ListenableWorker
import androidx.work.WorkerParameters
import androidx.work.testing.TestListenableWorkerBuilder
import com.privatia.shield.R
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
import workers.ChildWorkerFactory
import workers.InjectingWorkerFactory

/** The signup promotion as WorkManager runs it: a notification for users who have not subscribed. */
@RunWith(RobolectricTestRunner::class)
class StmlSignupPromotionWorkTest {
    private val context = ApplicationProvider.getApplicationContext<Context>()
    private var subscribed = false

    private val unused = Proxy.newProxyInstance(javaClass.classLoader, arrayOf(AuthRepository::class.java)) { _, m, _ ->
        throw UnsupportedOperationException(m.name)
    } as AuthRepository
    private val loginRepository = object : AuthRepository by unused {
        override fun isSubscribed() = subscribed
    }

    private val factory = InjectingWorkerFactory(mapOf(StmlSignupPromotionWork::class.java.name to Provider<ChildWorkerFactory> {
        object : ChildWorkerFactory {
            override fun create(appContext: Context, workerParams: WorkerParameters) = StmlSignupPromotionWork(loginRepository, appContext, workerParams)
        }
    }))

    private fun run() = runBlocking {
        TestListenableWorkerBuilder<StmlSignupPromotionWork>(context).setWorkerFactory(factory).build().doWork()
    }

    private val notifications get() = shadowOf(context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager).allNotifications

    @Test
    fun promotesSignupOnlyToUsersWithoutASubscription() {
        subscribed = true
        assertEquals(ListenableWorker.Result.success(), run())
        assertTrue(notifications.isEmpty())

        subscribed = false
        assertEquals(ListenableWorker.Result.success(), run())
        assertEquals(context.getString(R.string.signup_promotion_title), shadowOf(notifications.single()).contentTitle)
    }
}
