package com.privatia.shield.core.service

import android.content.Context
import androidx.test.core.app.ApplicationProvider
import androidx.work.ListenableWorker
import androidx.work.WorkInfo
import androidx.work.WorkManager
import androidx.work.WorkerParameters
import androidx.work.testing.TestListenableWorkerBuilder
import androidx.work.testing.WorkManagerTestInitHelper
import app.auth.AccountLinkUseCase
import app.preferences.PreferenceStore
import com.privatia.shield.blocked.ui.report.ReportType
import com.privatia.shield.core.domain.model.SubscriptionInfo
import com.privatia.shield.core.domain.model.UserState
import java.lang.reflect.Proxy
import javax.inject.Provider
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import report.ReportModel
import repository.AuthRepository
import stml.shield.stmlsmscommon.data.model.Origin
import workers.ChildWorkerFactory
import workers.InjectingWorkerFactory

/** The filter database update MainActivity queues on each resume, against the server stand-in. */
@RunWith(RobolectricTestRunner::class)
class FilteringUpdateWorkTest {
    private val context = ApplicationProvider.getApplicationContext<Context>()
    private val stored = mutableMapOf<String, Any?>()
    private val preferences = Proxy.newProxyInstance(javaClass.classLoader, arrayOf(PreferenceStore::class.java)) { _, m, args ->
        val key = m.name.removePrefix("get").removePrefix("put")
        if (m.name.startsWith("put")) { stored[key] = args[0]; null } else stored[key]
    } as PreferenceStore
    private val standIn = StandInFilters(context, "+4790000171", preferences)
    private var subscription: SubscriptionInfo? = null
    private val login = Proxy.newProxyInstance(javaClass.classLoader, arrayOf(AuthRepository::class.java)) { _, m, _ ->
        if (m.name == "getUserState") UserState(false, null, subscriptionsInfo = subscription) else error("unexpected ${m.name}")
    } as AuthRepository
    private val factory = InjectingWorkerFactory(mapOf(FilteringUpdateWork::class.java.name to Provider<ChildWorkerFactory> {
        object : ChildWorkerFactory {
            override fun create(appContext: Context, workerParams: WorkerParameters) =
                FilteringUpdateWork(appContext, workerParams, standIn.repository, preferences, AccountLinkUseCase(login))
        }
    }))

    init {
        WorkManagerTestInitHelper.initializeTestWorkManager(context)
    }

    @After
    fun tearDown() = standIn.close()

    private fun report(number: String) = runBlocking {
        standIn.repository.removeEntry(ReportModel(listOf(number), emptyList(), 0L, "+4790000171", null, "Member", "Acme", "Sales",
            Origin.COMPANY, null, null, null, ReportType.CALL, null, null, true))
    }

    private fun run(force: Boolean) = runBlocking {
        val request = FilteringUpdateWork.RequestBuilder.buildRequest(force)
        TestListenableWorkerBuilder<FilteringUpdateWork>(context).setWorkerFactory(factory).setInputData(request.workSpec.input).build().doWork()
    }

    private fun local(number: String) = standIn.db.contactQueryDao().filterNumbers(hashSetOf(number)).size

    @Test
    fun aForcedUpdateDownloadsTheServersFiltersAndQueuesTheTrialPromotion() {
        report("+4711111171")
        assertEquals(ListenableWorker.Result.success(), run(force = true))
        assertEquals(1, local("+4711111171"))
        assertNotNull(preferences.lastSuccessFilteringDbUpdate)
        val promotion = WorkManager.getInstance(context).getWorkInfosForUniqueWork("StmlTrialExpiredPromotionWork").get()
        assertEquals(WorkInfo.State.ENQUEUED, promotion.single().state)
    }

    @Test
    fun afterTheFirstUpdateOnlyPremiumOrTrialUsersGetUnforcedOnes() {
        assertEquals(ListenableWorker.Result.success(), run(force = false))
        val first = preferences.lastSuccessFilteringDbUpdate
        report("+4711111172")
        assertEquals(ListenableWorker.Result.success(), run(force = false))
        assertEquals(0, local("+4711111172"))
        assertEquals(first, preferences.lastSuccessFilteringDbUpdate)

        subscription = SubscriptionInfo("TRIAL", true, 0L, null, false)
        assertEquals(ListenableWorker.Result.success(), run(force = false))
        assertEquals(1, local("+4711111172"))
    }
}
