package com.privatia.shield.core.service

import android.content.Context
import androidx.test.core.app.ApplicationProvider
import androidx.work.ListenableWorker
import androidx.work.WorkerParameters
import androidx.work.testing.TestListenableWorkerBuilder
import com.privatia.shield.core.data.preferences.model.AccountUserInfo
import com.privatia.shield.core.domain.model.EmailFilteringInfoV2
import java.lang.reflect.Proxy
import javax.inject.Provider
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import repository.AccountStore
import repository.EmailPayloadProcessor
import workers.ChildWorkerFactory
import workers.InjectingWorkerFactory

/** RestoreLocallyStoredEmailInfoWork as WorkManager runs it: restores the mail filtering only when none is stored. */
@RunWith(RobolectricTestRunner::class)
class RestoreLocallyStoredEmailInfoWorkTest {
    private val context = ApplicationProvider.getApplicationContext<Context>()
    private val calls = mutableListOf<String>()
    private var stored = emptyList<EmailFilteringInfoV2>()

    private inline fun <reified T> unused(): T = Proxy.newProxyInstance(javaClass.classLoader, arrayOf(T::class.java)) { _, m, _ ->
        throw UnsupportedOperationException(m.name)
    } as T

    private val accounts = object : AccountStore by unused() {
        override suspend fun getAccountUserInfo() =
            AccountUserInfo(null, null, null, null, null, 1L, secondaryEmail = null).also { calls += "getAccountUserInfo" }
    }
    private val email = object : EmailPayloadProcessor by unused() {
        override fun getEmailFilteringAccounts() = stored
        override suspend fun restoreFilteringFromCache() { calls += "restoreFilteringFromCache" }
        override suspend fun updateRemoteEmailFilteringAccounts() { calls += "updateRemoteEmailFilteringAccounts" }
    }

    /** The app's worker factory, with the worker's entry as app.di.AppComponent keeps it. */
    private val factory = InjectingWorkerFactory(mapOf(RestoreLocallyStoredEmailInfoWork::class.java.name to Provider<ChildWorkerFactory> {
        object : ChildWorkerFactory {
            override fun create(appContext: Context, workerParams: WorkerParameters) =
                RestoreLocallyStoredEmailInfoWork(appContext, workerParams, accounts, email)
        }
    }))

    private fun run() = runBlocking {
        TestListenableWorkerBuilder<RestoreLocallyStoredEmailInfoWork>(context).setWorkerFactory(factory).build().doWork()
    }

    @Test
    fun restoresThenSyncsOnlyWhenNoFilteringIsStored() {
        assertEquals(ListenableWorker.Result.success(), run())
        assertEquals(listOf("getAccountUserInfo", "restoreFilteringFromCache", "updateRemoteEmailFilteringAccounts"), calls)

        calls.clear()
        stored = listOf(EmailFilteringInfoV2("a@example.org", "uuid-1", 900_000, null, null, null, null))
        assertEquals(ListenableWorker.Result.success(), run())
        assertEquals(emptyList<String>(), calls)
    }
}
