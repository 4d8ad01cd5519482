package com.privatia.shield.core.service

import android.content.Context
import android.os.Looper
import androidx.test.core.app.ApplicationProvider
import androidx.work.Configuration
import androidx.work.WorkInfo
import androidx.work.WorkManager
import androidx.work.WorkerParameters
import androidx.work.testing.SynchronousExecutor
import androidx.work.testing.WorkManagerTestInitHelper
import java.lang.reflect.Proxy
import javax.inject.Provider
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import repository.ContactRepository
import workers.ChildWorkerFactory
import workers.InjectingWorkerFactory

/** UpdateRemoteContactsWork as its scheduler queues it: one contact, or all of them, go to the server. */
@RunWith(RobolectricTestRunner::class)
class UpdateRemoteContactsWorkTest {
    private val context = ApplicationProvider.getApplicationContext<Context>()
    private val calls = mutableListOf<String>()
    private var serverDown = false

    private val unused = Proxy.newProxyInstance(javaClass.classLoader, arrayOf(ContactRepository::class.java)) { _, m, _ ->
        throw UnsupportedOperationException(m.name)
    } as ContactRepository
    private val contacts = object : ContactRepository by unused {
        override suspend fun clearAllRecords() { check(!serverDown); calls += "all" }
        override suspend fun deleteRecordById(id: Long) { check(!serverDown); calls += "contact $id" }
    }

    @Before
    fun setUp() {
        // the app's worker factory, with the worker's entry as app.di.AppComponent keeps it
        val factory = InjectingWorkerFactory(mapOf(UpdateRemoteContactsWork::class.java.name to Provider<ChildWorkerFactory> {
            object : ChildWorkerFactory {
                override fun create(appContext: Context, workerParams: WorkerParameters) = UpdateRemoteContactsWork(appContext, workerParams, contacts)
            }
        }))
        WorkManagerTestInitHelper.initializeTestWorkManager(context,
            Configuration.Builder().setWorkerFactory(factory).setExecutor(SynchronousExecutor()).build())
    }

    // The queued work waits for a network; here it is met, and the worker finishes off the main thread.
    private fun runQueued(contactId: Long?): WorkInfo.State {
        UpdateRemoteContactsWork.UpdateRemoteContactsWorkScheduler.enqueueWork(context, contactId)
        val workManager = WorkManager.getInstance(context)
        val id = workManager.getWorkInfosByTag("STML").get().single { !it.state.isFinished }.id
        val info = { workManager.getWorkInfoById(id).get()!! }
        WorkManagerTestInitHelper.getTestDriver(context)!!.setAllConstraintsMet(id)
        val until = System.currentTimeMillis() + 10_000
        while (!info().state.isFinished && System.currentTimeMillis() < until) shadowOf(Looper.getMainLooper()).idle()
        return info().state
    }

    @Test
    fun aContactIdSendsThatContactElseAllAreSent() {
        assertEquals(WorkInfo.State.SUCCEEDED, runQueued(7L))
        assertEquals(WorkInfo.State.SUCCEEDED, runQueued(null))
        assertEquals(listOf("contact 7", "all"), calls)
    }

    @Test
    fun aServerErrorFailsTheWork() {
        serverDown = true
        assertEquals(WorkInfo.State.FAILED, runQueued(null))
    }
}
