/*
 * Runs the app's SMS sync worker through a test WorkManager that is built with the app's own
 * worker factory. Scheduling as on app start queues a periodic job and a one-time job, the test
 * driver releases the one-time job's delay, and the main looper is pumped until that job ends. The
 * test then checks that the one-time run succeeded, the periodic job is still waiting, and the
 * phone's single SMS became a conversation.
 */
package xyz.fenvaria.messenger.shared.data.service

import android.os.Looper
import androidx.test.core.app.ApplicationProvider
import androidx.work.Configuration
import androidx.work.WorkInfo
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
import xyz.fenvaria.messenger.shared.R
import xyz.fenvaria.messenger.shared.data.DataSource
import xyz.fenvaria.messenger.shared.data.Settings
import xyz.fenvaria.messenger.shared.data.TestSmsProvider
import xyz.fenvaria.messenger.shared.data.TestSmsProvider.Companion.receive

@RunWith(RobolectricTestRunner::class)
class StmlSyncSmsWorkTest {
    private val app = ApplicationProvider.getApplicationContext<StmlApp>()

    @Test
    fun syncRunsOnceAfterStartThenDaily() {
        TestSmsProvider.install().receive(7, "+15550007", "Hello", 1_000)
        Settings.setValue(app, app.getString(R.string.pref_first_start), false)
        // WorkManager as the app configures it: its workers come from StmlApp's worker factory (the graph's).
        WorkManagerTestInitHelper.initializeTestWorkManager(app,
            Configuration.Builder().setWorkerFactory(app.workManagerConfiguration.workerFactory).setExecutor(SynchronousExecutor()).build())
        val workManager = WorkManager.getInstance(app)

        // as MainActivity schedules it on each start
        StmlSyncSmsWork.scheduleIfNotScheduled(app)
        StmlSyncSmsWork.scheduleOneTimeWork(app)
        // oneTime is a lambda, so each call reads the job's current WorkInfo; single() fails if
        // the unique name holds anything other than exactly one job.
        val oneTime = { workManager.getWorkInfosForUniqueWork(StmlSyncSmsWork.WORK_ID_ONE_TIME).get().single() }
        // Marks the one-time job's initial delay as met in the test WorkManager, so it can start
        // now.
        WorkManagerTestInitHelper.getTestDriver(app)!!.setInitialDelayMet(oneTime().id)
        // a CoroutineWorker finishes off the main thread and reports back through the main looper
        val until = System.currentTimeMillis() + 10_000
        // Polls for at most 10 seconds. If the job never finishes, the loop ends and the SUCCEEDED
        // assert fails instead of the test hanging.
        while (!oneTime().state.isFinished && System.currentTimeMillis() < until) shadowOf(Looper.getMainLooper()).idle()

        assertEquals(WorkInfo.State.SUCCEEDED, oneTime().state)
        // The periodic job stays ENQUEUED after the one-time run, waiting for its next period.
        assertEquals(WorkInfo.State.ENQUEUED, workManager.getWorkInfosForUniqueWork(StmlSyncSmsWork.WORK_ID_PERIODIC).get().single().state)
        val conversations = runBlocking(Dispatchers.IO) { DataSource.getAllConversationsAsList(app) }
        assertEquals(listOf("+15550007"), conversations.map { it.phoneNumbers })
    }
}
