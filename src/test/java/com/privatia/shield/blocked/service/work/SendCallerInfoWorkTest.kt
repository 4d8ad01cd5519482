/*
 * Runs SendCallerInfoWork through the worker factory StmlApp sets up for WorkManager, with a
 * SignedInGraph that signs in when the test is built and closes afterwards. run() builds a worker
 * with the given input pairs and calls doWork directly inside runBlocking, so no WorkManager
 * scheduling is involved. With a phone number and a caller name the result must be success. With
 * only a name it must be failure, not retry.
 */
package com.privatia.shield.blocked.service.work

import androidx.test.core.app.ApplicationProvider
import androidx.work.ListenableWorker
import androidx.work.testing.TestListenableWorkerBuilder
import androidx.work.workDataOf
import com.privatia.shield.StmlApp
import com.privatia.shield.core.service.SignedInGraph
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** SendCallerInfoWork as WorkManager runs it (StmlApp's worker factory) over the graph's filter repository. */
@RunWith(RobolectricTestRunner::class)
class SendCallerInfoWorkTest {
    private val app = ApplicationProvider.getApplicationContext<StmlApp>()
    /**
     * Signing in as the test instance is built means every test method starts from a signed-in
     * graph; tearDown closes it.
     */
    private val graph = SignedInGraph(app).apply { signIn("4790000143") }

    @After
    fun tearDown() = graph.close()

    private fun run(vararg input: Pair<String, String>) = runBlocking {
        // Each call builds a new worker, so the two runs below share no worker state.
        TestListenableWorkerBuilder<SendCallerInfoWork>(app).setWorkerFactory(app.workManagerConfiguration.workerFactory)
            .setInputData(workDataOf(*input)).build().doWork()
    }

    @Test
    fun sendsACallersInfoAndFailsForGoodWithoutANumber() {
        assertEquals(ListenableWorker.Result.success(), run("send_caller_info_phone_number_key" to "+4790000777", "send_caller_info_caller_name_key" to "ACME"))
        assertEquals(ListenableWorker.Result.failure(), run("send_caller_info_caller_name_key" to "ACME"))
    }
}
