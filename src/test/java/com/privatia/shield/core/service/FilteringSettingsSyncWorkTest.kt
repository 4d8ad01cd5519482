package com.privatia.shield.core.service

import android.content.Context
import androidx.test.core.app.ApplicationProvider
import androidx.work.ListenableWorker
import androidx.work.WorkerParameters
import androidx.work.testing.TestListenableWorkerBuilder
import app.preferences.PreferenceStore
import com.privatia.shield.BuildConfig
import java.lang.reflect.Proxy
import javax.inject.Provider
import kotlinx.coroutines.runBlocking
import okhttp3.Request
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import stml.shield.stmlsmscommon.domain.model.FilteringSettings
import workers.ChildWorkerFactory
import workers.InjectingWorkerFactory

/** The work hands the user's filtering settings to the server stand-in through the app's filter repository. */
@RunWith(RobolectricTestRunner::class)
class FilteringSettingsSyncWorkTest {
    private val context = ApplicationProvider.getApplicationContext<Context>()
    private var stored: FilteringSettings? = FilteringSettings(blockTopSpammers = true, blockHiddenNumbers = true)
    private val preferences = Proxy.newProxyInstance(javaClass.classLoader, arrayOf(PreferenceStore::class.java)) { _, m, args ->
        when (m.name) {
            "getFilteringSettings" -> stored
            "putFilteringSettings" -> { stored = args[0] as FilteringSettings; null }
            else -> error("unexpected ${m.name}")
        }
    } as PreferenceStore
    private val standIn = StandInFilters(context, "+4790000142", preferences)
    private val factory = InjectingWorkerFactory(mapOf(FilteringSettingsSyncWork::class.java.name to Provider<ChildWorkerFactory> {
        object : ChildWorkerFactory {
            override fun create(appContext: Context, workerParams: WorkerParameters) = FilteringSettingsSyncWork(appContext, workerParams, standIn.repository)
        }
    }))

    @After
    fun tearDown() = standIn.close()

    @Test
    fun theServerGetsTheStoredSettings() {
        val work = TestListenableWorkerBuilder<FilteringSettingsSyncWork>(context).setWorkerFactory(factory).build()
        assertEquals(ListenableWorker.Result.success(), runBlocking { work.doWork() })

        val request = Request.Builder().url(BuildConfig.API_BASE_URL + "shield/api/v1/app/filter-settings").build()
        val onServer = standIn.http.newCall(request).execute().use { it.body!!.string() }
        assertTrue(onServer, onServer.contains("\"blockTopSpammers\":true") && onServer.contains("\"blockHiddenNumbers\":true"))
        assertTrue(onServer.contains("\"blockForeignNumbers\":false"))
    }
}
