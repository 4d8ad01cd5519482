package xyz.fenvaria.messenger.shared.data.service

import android.content.Context
import android.os.Looper
import androidx.test.core.app.ApplicationProvider
import androidx.work.Configuration
import androidx.work.ListenableWorker
import androidx.work.WorkInfo
import androidx.work.WorkManager
import androidx.work.WorkerFactory
import androidx.work.WorkerParameters
import androidx.work.testing.SynchronousExecutor
import androidx.work.testing.WorkManagerTestInitHelper
import java.util.concurrent.Executors
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import stml.shield.stmlsmscommon.utils.DispatchersProvider
import xyz.fenvaria.messenger.shared.R
import xyz.fenvaria.messenger.shared.data.DataSource
import xyz.fenvaria.messenger.shared.data.Settings
import xyz.fenvaria.messenger.shared.data.TestSmsApp
import xyz.fenvaria.messenger.shared.data.TestSmsProvider
import xyz.fenvaria.messenger.shared.data.TestSmsProvider.Companion.receive
import xyz.fenvaria.messenger.shared.data.usecases.SyncSmsDatabase

@RunWith(RobolectricTestRunner::class)
@Config(application = TestSmsApp::class)
class StmlSyncSmsWorkTest {
    private val app = ApplicationProvider.getApplicationContext<TestSmsApp>()

    private val dispatchers = object : DispatchersProvider {
        override fun heavyNetwork() = Dispatchers.IO
        override fun singleThreadExecutor() = Executors.newSingleThreadExecutor()
    }

    // The worker comes from its generated factories, as the app's worker factory builds it.
    private val workerFactory = object : WorkerFactory() {
        override fun createWorker(appContext: Context, workerClassName: String, workerParameters: WorkerParameters): ListenableWorker =
            StmlSyncSmsWork_AssistedFactory_Impl(StmlSyncSmsWork_Factory.create({ dispatchers }, { SyncSmsDatabase(app) }))
                .create(appContext, workerParameters)
    }

    @Test
    fun syncRunsOnceAfterStartThenDaily() {
        TestSmsProvider.install().receive(7, "+15550007", "Hello", 1_000)
        Settings.setValue(app, app.getString(R.string.pref_first_start), false)
        WorkManagerTestInitHelper.initializeTestWorkManager(app,
            Configuration.Builder().setWorkerFactory(workerFactory).setExecutor(SynchronousExecutor()).build())
        val workManager = WorkManager.getInstance(app)

        StmlSyncSmsWork.scheduleOneTimeWork(app)
        StmlSyncSmsWork.scheduleIfNotScheduled(app)
        val oneTime = { workManager.getWorkInfosForUniqueWork(StmlSyncSmsWork.WORK_ID_ONE_TIME).get().single() }
        WorkManagerTestInitHelper.getTestDriver(app)!!.setInitialDelayMet(oneTime().id)
        // a CoroutineWorker finishes off the main thread and reports back through the main looper
        val until = System.currentTimeMillis() + 10_000
        while (!oneTime().state.isFinished && System.currentTimeMillis() < until) shadowOf(Looper.getMainLooper()).idle()

        assertEquals(WorkInfo.State.SUCCEEDED, workManager.getWorkInfosForUniqueWork(StmlSyncSmsWork.WORK_ID_ONE_TIME).get().single().state)
        assertEquals(WorkInfo.State.ENQUEUED, workManager.getWorkInfosForUniqueWork(StmlSyncSmsWork.WORK_ID_PERIODIC).get().single().state)
        val conversations = runBlocking(Dispatchers.IO) { DataSource.getAllConversationsAsList(app) }
        assertEquals(listOf("+15550007"), conversations.map { it.phoneNumbers })
    }
}
