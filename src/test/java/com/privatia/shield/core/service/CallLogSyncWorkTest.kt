package com.privatia.shield.core.service

import android.content.Context
import androidx.test.core.app.ApplicationProvider
import androidx.work.ListenableWorker
import androidx.work.WorkerParameters
import androidx.work.testing.TestListenableWorkerBuilder
import java.lang.reflect.Proxy
import javax.inject.Provider
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import repository.SyncRepository
import workers.ChildWorkerFactory
import workers.InjectingWorkerFactory

/** CallLogSyncWork built by the app's worker factory and run by WorkManager's test driver. */
@RunWith(RobolectricTestRunner::class)
class CallLogSyncWorkTest {
    private val context = ApplicationProvider.getApplicationContext<Context>()
    private var synced = 0

    /** The call log repository's sync; the work calls nothing else. */
    private val unused = Proxy.newProxyInstance(javaClass.classLoader, arrayOf(SyncRepository::class.java)) { _, m, _ ->
        throw UnsupportedOperationException(m.name)
    } as SyncRepository
    private val callLog = object : SyncRepository by unused {
        override suspend fun clearSyncState() { synced++ }
    }

    @Test
    fun theWorkSyncsTheCallLog() {
        // the app's worker factory, with the worker's entry as app.di.AppComponent keeps it
        val factory = InjectingWorkerFactory(mapOf(CallLogSyncWork::class.java.name to Provider<ChildWorkerFactory> {
            object : ChildWorkerFactory {
                override fun create(appContext: Context, workerParams: WorkerParameters) = CallLogSyncWork(appContext, workerParams, callLog)
            }
        }))
        val worker = TestListenableWorkerBuilder<CallLogSyncWork>(context).setWorkerFactory(factory).build()

        assertEquals(ListenableWorker.Result.success(), runBlocking { worker.doWork() })
        assertEquals(1, synced)
    }
}
