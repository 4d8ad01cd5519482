/*
 * Queues ReportBlacklistingOrWhitelistingWork on a test WorkManager that uses StmlApp's worker
 * factory and a synchronous executor. runQueued marks the work's constraints met and idles the
 * main looper until the work finishes. One test enqueues through enqueueWork with a contact id
 * from block and an SMS payload. The other enqueues a request from buildWorkRequest with no
 * contact. Both then compare the report payload each server contact carries.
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
import com.privatia.shield.core.data.api.model.ApiContactRecordCallPayload
import com.privatia.shield.core.domain.model.SmsPayload
import java.util.UUID
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** A block or allow report queued by the app, made by StmlApp's worker factory, reaches the server stand-in for each contact it names. */
@RunWith(RobolectricTestRunner::class)
class ReportBlacklistingOrWhitelistingWorkTest {
    private val app = ApplicationProvider.getApplicationContext<StmlApp>()
    private val graph = SignedInGraph(app)

    @Before
    fun setUp() {
        // The test WorkManager is set up before sign-in so that the work queued by each test runs
        // through the app's factory.
        WorkManagerTestInitHelper.initializeTestWorkManager(app,
            Configuration.Builder().setWorkerFactory(app.workManagerConfiguration.workerFactory).setExecutor(SynchronousExecutor()).build())
        graph.signIn("4790000141")
    }

    @After
    fun tearDown() = graph.close()

    // The queued work waits for a network; here it is met, and the worker finishes off the main thread.
    private fun runQueued(id: UUID) {
        // A lambda, so each read fetches the work's current state.
        val info = { WorkManager.getInstance(app).getWorkInfoById(id).get()!! }
        WorkManagerTestInitHelper.getTestDriver(app)!!.setAllConstraintsMet(id)
        val until = System.currentTimeMillis() + 10_000
        // Idles the main looper until the work finishes or 10 seconds pass; a timeout shows up as
        // an unfinished state in the next assertion.
        while (!info().state.isFinished && System.currentTimeMillis() < until) shadowOf(Looper.getMainLooper()).idle()
        assertEquals(WorkInfo.State.SUCCEEDED, info().state)
    }

    private fun reportsOnServer() = runBlocking { graph.graph.stmlApiProvider.get().getContacts() }.map { it.phones to it.reportPayload }

    @Test
    fun aContactsReportIsSentForThatContact() {
        val id = graph.block("4790000143")
        ReportBlacklistingOrWhitelistingWork.enqueueWork(app, id, "4790000143", false, SmsPayload(content = "win a prize"), null)
        // enqueueWork files the work under "ReportBWWork__" followed by the contact id, and
        // single() requires exactly one such work.
        runQueued(WorkManager.getInstance(app).getWorkInfosForUniqueWork("ReportBWWork__$id").get().single().id)

        // The SMS payload's phone is expected as the app's phone number formatter renders the
        // number, while the contact's phones keep it as typed.
        val sms = graph.graph.phoneNumberFormatter()("4790000143") to "win a prize"
        // The server must hold exactly one contact: the blocked number, with the SMS phone and
        // text attached.
        assertEquals(listOf(listOf("4790000143") to sms), reportsOnServer().map { it.first to it.second?.smsPayload?.let { p -> p.phone to p.message } })
    }

    @Test
    fun withoutAContactEachStoredContactOfTheNumberIsReported() {
        graph.block("4790000144")
        val request = ReportBlacklistingOrWhitelistingWork.buildWorkRequest(phoneNumber = "4790000144", isBlacklisting = true,
            smsPayload = null, emailPayload = null)
        WorkManager.getInstance(app).enqueue(request)
        runQueued(request.id)

        // Without an SMS or email payload, each reported contact carries a call payload holding
        // just the number.
        assertEquals(listOf(ApiContactRecordCallPayload("4790000144")), reportsOnServer().map { it.second?.callPayload })
    }
}
