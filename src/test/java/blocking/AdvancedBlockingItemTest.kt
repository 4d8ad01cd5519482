package blocking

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
import app.mail.helpers.AppLanguageManager
import app.preferences.PreferenceStore
import com.privatia.shield.core.service.StandInFilters
import com.privatia.shield.more.block_settings.service.UpdateRemoteAdvanceBlockSettingsWork
import java.lang.reflect.Proxy
import java.util.concurrent.Executor
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import stml.shield.stmlsmscommon.utils.DispatchersProvider

/** Advanced block rules added or removed in the app reach the server stand-in through the sync work they queue. */
@RunWith(RobolectricTestRunner::class)
class AdvancedBlockingItemTest {
    private val context = ApplicationProvider.getApplicationContext<Context>()
    /**
     * Only the language is read from preferences; any other call throws.
     */
    private val preferences = Proxy.newProxyInstance(javaClass.classLoader, arrayOf(PreferenceStore::class.java)) { _, m, _ ->
        if (m.name == "getLanguage") "en" else error("unexpected ${m.name}")
    } as PreferenceStore
    private val standIn = StandInFilters(context, "+4790000151", preferences)
    /**
     * heavyNetwork runs on the IO dispatcher, while the single-thread executor runs each task
     * inline on the calling thread.
     */
    private val dispatchers = object : DispatchersProvider {
        override fun heavyNetwork() = Dispatchers.IO
        override fun singleThreadExecutor() = Executor { it.run() }
    }
    /**
     * Lazy, so WorkManager.getInstance runs only after setUp has installed the test WorkManager.
     */
    private val workManager by lazy { WorkManager.getInstance(context) }

    @Before
    fun setUp() {
        val factory = object : WorkerFactory() {
            // The worker class name is ignored, so every queued worker is built as the sync
            // worker.
            override fun createWorker(appContext: Context, workerClassName: String, workerParameters: WorkerParameters): ListenableWorker =
                UpdateRemoteAdvanceBlockSettingsWork(appContext, workerParameters, standIn.repository, standIn.api, standIn.telephony,
                    AppLanguageManager(dispatchers, preferences), dispatchers)
        }
        WorkManagerTestInitHelper.initializeTestWorkManager(context,
            Configuration.Builder().setWorkerFactory(factory).setExecutor(SynchronousExecutor()).build())
    }

    @After
    fun tearDown() = standIn.close()

    // The queued work waits for a network; here it is met, and the worker finishes off the main thread.
    private fun runQueuedSync() {
        // `single()` fails unless exactly one work item exists under the unique name.
        val info = { workManager.getWorkInfosForUniqueWork("UpdateRemoteBlockSettings").get().single() }
        WorkManagerTestInitHelper.getTestDriver(context)!!.setAllConstraintsMet(info().id)
        val until = System.currentTimeMillis() + 10_000
        // Pumps the main looper until the work finishes or 10 seconds of real time pass.
        while (!info().state.isFinished && System.currentTimeMillis() < until) shadowOf(Looper.getMainLooper()).idle()
        assertEquals(WorkInfo.State.SUCCEEDED, info().state)
    }

    @Test
    fun numberSeriesAddedLocallyReachesTheServer() = runBlocking {
        // The invocation takes the rule type first, then the value.
        InsertAdvanceBlockingItem(context, standIn.repository)("NumberSeries", "2222##")
        // stored locally with '_' for '#'
        assertEquals("2222__", standIn.repository.syncFilters().single().value)

        runQueuedSync()

        // The server receives the value with '#' restored, although it was stored locally with
        // '_'.
        assertEquals("2222##", standIn.api.getAdvancedBlockingNumberItems(ItemType.NUMBER_SERIES).single().blockedNumber)
    }

    @Test
    fun ruleRemovedLocallyLeavesTheServer() = runBlocking {
        InsertAdvanceBlockingItem(context, standIn.repository)("Keyword", "casino")
        // Syncs the addition first, so the removal below has a rule on the server to take away.
        runQueuedSync()
        assertEquals("casino", standIn.api.getAdvancedBlockingKeyword().single().keyword)

        // The remove call takes the value first, then the type, in the reverse of insert's order.
        RemoveAdvancedBlockingItem(context, standIn.repository)("casino", "Keyword")
        assertEquals(emptyList<Any>(), standIn.repository.syncFilters())
        runQueuedSync()

        assertEquals(emptyList<Any>(), standIn.api.getAdvancedBlockingKeyword())
    }
}
