package com.privatia.shield.core.service

import androidx.test.core.app.ApplicationProvider
import androidx.work.ListenableWorker
import androidx.work.WorkInfo
import androidx.work.WorkManager
import androidx.work.testing.TestListenableWorkerBuilder
import androidx.work.testing.WorkManagerTestInitHelper
import com.privatia.shield.StmlApp
import com.privatia.shield.blocked.ui.report.ReportType
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import report.ReportModel
import stml.shield.stmlsmscommon.data.model.Origin

/** The filter database update MainActivity queues on each resume, made by StmlApp's worker factory, against the server stand-in. */
@RunWith(RobolectricTestRunner::class)
class FilteringUpdateWorkTest {
    private val app = ApplicationProvider.getApplicationContext<StmlApp>()
    private val graph = SignedInGraph(app).apply { signIn("4790000171") }
    private val preferences: app.preferences.PreferenceStore = graph.graph.preferencesProvider.get()

    init {
        // The test WorkManager has to exist before any run, because the promotion work is read
        // back from it.
        WorkManagerTestInitHelper.initializeTestWorkManager(app)
    }

    @After
    fun tearDown() = graph.close()

    /** A call report sent through the graph's filter repository, as the report screen sends it. */
    private fun report(number: String) = runBlocking {
        graph.graph.filterSource().removeEntry(ReportModel(listOf(number), emptyList(), 0L, "+4790000171", null, "Member", "Acme", "Sales",
            Origin.COMPANY, null, null, null, ReportType.CALL, null, null, true))
    }

    private fun run(force: Boolean) = runBlocking(Dispatchers.IO) {
        // Only the request's input data is used, so the worker gets its force flag as WorkManager
        // would pass it, without the request being enqueued.
        val request = FilteringUpdateWork.RequestBuilder.buildRequest(force)
        TestListenableWorkerBuilder<FilteringUpdateWork>(app).setWorkerFactory(app.workManagerConfiguration.workerFactory)
            .setInputData(request.workSpec.input).build().doWork()
    }

    /**
     * Counts local filter rows for the one number: 1 once an update has brought the reported
     * number down, 0 otherwise.
     */
    private fun local(number: String) = runBlocking(Dispatchers.IO) { graph.db.contactQueryDao().filterNumbers(hashSetOf(number)).size }

    @Test
    fun aForcedUpdateDownloadsTheServersFiltersAndQueuesTheTrialPromotion() {
        report("+4711111171")
        assertEquals(ListenableWorker.Result.success(), run(force = true))
        assertEquals(1, local("+4711111171"))
        assertNotNull(preferences.lastSuccessFilteringDbUpdate)
        val promotion = WorkManager.getInstance(app).getWorkInfosForUniqueWork("StmlTrialExpiredPromotionWork").get()
        // single() requires exactly one work under the promotion's unique name, still waiting in
        // ENQUEUED.
        assertEquals(WorkInfo.State.ENQUEUED, promotion.single().state)
    }

    @Test
    fun afterTheFirstUpdateOnlyPremiumOrTrialUsersGetUnforcedOnes() {
        // With no earlier update, even an unforced run updates and sets the timestamp.
        assertEquals(ListenableWorker.Result.success(), run(force = false))
        val first = preferences.lastSuccessFilteringDbUpdate
        report("+4711111172")
        assertEquals(ListenableWorker.Result.success(), run(force = false))
        assertEquals(0, local("+4711111172"))
        // The second unforced run skipped the download, so the reported number is missing locally
        // and the timestamp is the same.
        assertEquals(first, preferences.lastSuccessFilteringDbUpdate)

        // buyPremium makes the server accept the purchase and hands it to the login repository,
        // and the next unforced run then downloads again.
        graph.buyPremium()
        assertEquals(ListenableWorker.Result.success(), run(force = false))
        assertEquals(1, local("+4711111172"))
    }
}
