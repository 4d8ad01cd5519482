package com.privatia.shield.core.service

import android.content.Context
import android.os.Looper
import androidx.test.core.app.ApplicationProvider
import androidx.work.Configuration
import androidx.work.OneTimeWorkRequest
import androidx.work.WorkInfo
import androidx.work.WorkManager
import androidx.work.WorkerParameters
import androidx.work.testing.SynchronousExecutor
import androidx.work.testing.WorkManagerTestInitHelper
import java.lang.reflect.Proxy
import javax.inject.Provider
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import repository.SyncRepository
import workers.ChildWorkerFactory
import workers.InjectingWorkerFactory

/** CallLogSyncWork enqueued and run by WorkManager's test driver. */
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
        WorkManagerTestInitHelper.initializeTestWorkManager(context,
            Configuration.Builder().setWorkerFactory(factory).setExecutor(SynchronousExecutor()).build())
        val request = OneTimeWorkRequest.from(CallLogSyncWork::class.java)
        WorkManager.getInstance(context).enqueue(request).result.get()

        // a CoroutineWorker finishes off the main thread and reports back through the main looper
        val info = { WorkManager.getInstance(context).getWorkInfoById(request.id).get()!! }
        val until = System.currentTimeMillis() + 10_000
        while (!info().state.isFinished && System.currentTimeMillis() < until) shadowOf(Looper.getMainLooper()).idle()
        assertEquals(WorkInfo.State.SUCCEEDED, info().state)
        assertEquals(1, synced)
    }
}
