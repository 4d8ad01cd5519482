/*
 * Tests use a WorkManager test instance built in setUp with the app's worker factory and a
 * synchronous executor, so StmlApp's factory creates the queued work. runQueued enqueues through
 * the scheduler and finds the pending work by its class-name tag. It then releases the work's
 * constraints and pumps the main looper until the work finishes or 10 seconds pass. onServer then
 * reads the server's contacts through the graph's API.
 */
package com.privatia.shield.core.service

import android.os.Looper
import androidx.test.core.app.ApplicationProvider
import androidx.work.Configuration
import androidx.work.WorkInfo
import androidx.work.WorkManager
import androidx.work.testing.SynchronousExecutor
import androidx.work.testing.WorkManagerTestInitHelper
import com.privatia.shield.StmlApp
import com.privatia.shield.core.data.api.model.BlockingType
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** UpdateRemoteContactsWork as its scheduler queues it, made by StmlApp's worker factory: one contact, or all, go to the server stand-in. */
@RunWith(RobolectricTestRunner::class)
class UpdateRemoteContactsWorkTest {
    private val app = ApplicationProvider.getApplicationContext<StmlApp>()
    private val graph = SignedInGraph(app)

    @Before
    fun setUp() = WorkManagerTestInitHelper.initializeTestWorkManager(app,
        Configuration.Builder().setWorkerFactory(app.workManagerConfiguration.workerFactory).setExecutor(SynchronousExecutor()).build())

    @After
    fun tearDown() = graph.close()

    // The queued work waits for a network; here it is met, and the worker finishes off the main thread.
    private fun runQueued(contactId: Long?): WorkInfo.State {
        UpdateRemoteContactsWork.UpdateRemoteContactsWorkScheduler.enqueueWork(app, contactId)
        val workManager = WorkManager.getInstance(app)
        // The filter skips the earlier, finished run that has the same tag; single() fails if more
        // than one run is pending.
        val id = workManager.getWorkInfosByTag(UpdateRemoteContactsWork::class.java.name).get().single { !it.state.isFinished }.id
        // Re-reads the WorkInfo on every call, so the loop sees each state change.
        val info = { workManager.getWorkInfoById(id).get()!! }
        WorkManagerTestInitHelper.getTestDriver(app)!!.setAllConstraintsMet(id)
        val until = System.currentTimeMillis() + 10_000
        while (!info().state.isFinished && System.currentTimeMillis() < until) shadowOf(Looper.getMainLooper()).idle()
        // After the deadline the unfinished state is returned, so the caller's SUCCEEDED check
        // fails.
        return info().state
    }

    private fun onServer() = runBlocking { graph.graph.stmlApiProvider.get().getContacts() }.map { it.phones to it.type }

    @Test
    fun aContactIdSendsThatContactElseAllAreSent() {
        graph.signIn("4790000171")
        // The value that block returns is passed to the work as its contactId.
        val first = graph.block("4790000172")
        graph.block("4790000173")

        assertEquals(WorkInfo.State.SUCCEEDED, runQueued(first))
        assertEquals(listOf(listOf("4790000172") to BlockingType.BLACK_LIST), onServer())
        assertEquals(WorkInfo.State.SUCCEEDED, runQueued(null))
        // Compared as a set, since the order of the server's contacts is not checked.
        assertEquals(setOf("4790000172", "4790000173"), onServer().flatMap { it.first }.toSet())
    }
}
