package com.privatia.shield.blocked.service.work

import android.content.Context
import androidx.test.core.app.ApplicationProvider
import androidx.work.ListenableWorker
import androidx.work.WorkerParameters
import androidx.work.testing.TestListenableWorkerBuilder
import androidx.work.workDataOf
import app.preferences.PreferenceStore
import com.privatia.shield.core.service.StandInFilters
import java.lang.reflect.Proxy
import javax.inject.Provider
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import workers.ChildWorkerFactory
import workers.InjectingWorkerFactory

/** SendCallerInfoWork as WorkManager runs it over the app's filter repository. */
@RunWith(RobolectricTestRunner::class)
class SendCallerInfoWorkTest {
    private val context = ApplicationProvider.getApplicationContext<Context>()
    private val preferences = Proxy.newProxyInstance(javaClass.classLoader, arrayOf(PreferenceStore::class.java)) { _, m, _ ->
        error("unexpected ${m.name}")
    } as PreferenceStore
    private val standIn = StandInFilters(context, "+4790000143", preferences)
    private val factory = InjectingWorkerFactory(mapOf(SendCallerInfoWork::class.java.name to Provider<ChildWorkerFactory> {
        object : ChildWorkerFactory {
            override fun create(appContext: Context, workerParams: WorkerParameters) = SendCallerInfoWork(appContext, workerParams, standIn.repository)
        }
    }))

    @After
    fun tearDown() = standIn.close()

    private fun run(vararg input: Pair<String, String>) = runBlocking {
        TestListenableWorkerBuilder<SendCallerInfoWork>(context).setWorkerFactory(factory).setInputData(workDataOf(*input)).build().doWork()
    }

    @Test
    fun sendsACallersInfoAndFailsForGoodWithoutANumber() {
        assertEquals(ListenableWorker.Result.success(), run("send_caller_info_phone_number_key" to "+4790000777", "send_caller_info_caller_name_key" to "ACME"))
        assertEquals(ListenableWorker.Result.failure(), run("send_caller_info_caller_name_key" to "ACME"))
    }
}
