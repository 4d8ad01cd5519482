package com.privatia.shield.more.block_settings.service

import android.content.Context
import androidx.test.core.app.ApplicationProvider
import androidx.work.ListenableWorker
import androidx.work.WorkerParameters
import androidx.work.testing.TestListenableWorkerBuilder
import app.mail.helpers.AppLanguageManager
import app.preferences.PreferenceStore
import com.privatia.shield.core.data.api.model.ApiAdvancedBlockingSettingsKeyword
import com.privatia.shield.core.service.StandInFilters
import java.lang.reflect.Proxy
import java.util.concurrent.Executor
import javax.inject.Provider
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import stml.shield.stmlsmscommon.utils.DispatchersProvider
import workers.ChildWorkerFactory
import workers.InjectingWorkerFactory

/** The advanced blocking rules pushed to the server stand-in by the work, through the app's filter repository. */
@RunWith(RobolectricTestRunner::class)
class UpdateRemoteAdvanceBlockSettingsWorkTest {
    private val context = ApplicationProvider.getApplicationContext<Context>()
    private val preferences = Proxy.newProxyInstance(javaClass.classLoader, arrayOf(PreferenceStore::class.java)) { _, m, _ ->
        if (m.name == "getLanguage") "en" else error("unexpected ${m.name}")
    } as PreferenceStore
    private val standIn = StandInFilters(context, "+4790000141", preferences)
    private val dispatchers = object : DispatchersProvider {
        override fun heavyNetwork() = Dispatchers.IO
        override fun singleThreadExecutor() = Executor { it.run() }
    }
    private val factory = InjectingWorkerFactory(mapOf(UpdateRemoteAdvanceBlockSettingsWork::class.java.name to Provider<ChildWorkerFactory> {
        object : ChildWorkerFactory {
            override fun create(appContext: Context, workerParams: WorkerParameters) = UpdateRemoteAdvanceBlockSettingsWork(
                appContext, workerParams, standIn.repository, standIn.api, standIn.telephony, AppLanguageManager(dispatchers, preferences), dispatchers,
            )
        }
    }))

    @After
    fun tearDown() = standIn.close()

    @Test
    fun pushesNewLocalRulesAndDeletesRulesTheAppNoLongerHas() = runBlocking {
        standIn.api.postAdvancedBlockingKeyword(ApiAdvancedBlockingSettingsKeyword(keyword = "gone"))
        standIn.repository.insertFilter("casino", "Keyword")

        val work = TestListenableWorkerBuilder<UpdateRemoteAdvanceBlockSettingsWork>(context).setWorkerFactory(factory).build()
        assertEquals(ListenableWorker.Result.success(), work.doWork())

        val remote = standIn.api.getAdvancedBlockingKeyword().single()
        assertEquals("casino", remote.keyword)
        // the local rule now carries the server's id and counts as synced
        val local = standIn.repository.syncFilters().single()
        assertEquals(remote.id, local.serverId)
        assertEquals(true, local.syncedWithServer)
    }
}
