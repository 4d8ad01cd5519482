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

/** The local advanced blocking rules replaced by the server stand-in's, through the app's filter repository. */
@RunWith(RobolectricTestRunner::class)
class UpdateLocalAdvanceFIlteringSettingsWorkTest {
    private val context = ApplicationProvider.getApplicationContext<Context>()
    private val preferences = Proxy.newProxyInstance(javaClass.classLoader, arrayOf(PreferenceStore::class.java)) { _, m, _ ->
        if (m.name == "getLanguage") "en" else error("unexpected ${m.name}")
    } as PreferenceStore
    private val standIn = StandInFilters(context, "+4790000142", preferences)
    private val dispatchers = object : DispatchersProvider {
        override fun heavyNetwork() = Dispatchers.IO
        override fun singleThreadExecutor() = Executor { it.run() }
    }
    private val factory = InjectingWorkerFactory(mapOf(UpdateLocalAdvanceFIlteringSettingsWork::class.java.name to Provider<ChildWorkerFactory> {
        object : ChildWorkerFactory {
            override fun create(appContext: Context, workerParams: WorkerParameters) = UpdateLocalAdvanceFIlteringSettingsWork(
                appContext, workerParams, standIn.repository, standIn.api, standIn.telephony, AppLanguageManager(dispatchers, preferences),
            )
        }
    }))

    @After
    fun tearDown() = standIn.close()

    @Test
    fun replacesTheLocalRulesWithTheServers() = runBlocking {
        val remote = standIn.api.postAdvancedBlockingKeyword(ApiAdvancedBlockingSettingsKeyword(keyword = "casino"))
        standIn.repository.insertFilter("gone", "Keyword")

        val work = TestListenableWorkerBuilder<UpdateLocalAdvanceFIlteringSettingsWork>(context).setWorkerFactory(factory).build()
        assertEquals(ListenableWorker.Result.success(), work.doWork())

        val local = standIn.repository.syncFilters().single()
        assertEquals(listOf("casino", remote.id, true), listOf(local.value, local.serverId, local.syncedWithServer))
    }
}
