package com.privatia.shield.core.service

import androidx.test.core.app.ApplicationProvider
import androidx.work.ListenableWorker
import androidx.work.testing.TestListenableWorkerBuilder
import androidx.work.workDataOf
import app.preferences.PreferenceStore
import com.privatia.shield.StmlApp
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** ServerLogoutWork as WorkManager runs it (StmlApp's worker factory), logging a token out at the server stand-in. */
@RunWith(RobolectricTestRunner::class)
class ServerLogoutWorkTest {
    private val app = ApplicationProvider.getApplicationContext<StmlApp>()
    private val graph = SignedInGraph(app)

    @After
    fun tearDown() = graph.close()

    private fun run(token: String, attempt: Int = 0): ListenableWorker.Result = runBlocking {
        TestListenableWorkerBuilder<ServerLogoutWork>(app)
            .setWorkerFactory(app.workManagerConfiguration.workerFactory)
            .setInputData(workDataOf("auth_token_key" to token))
            .setRunAttemptCount(attempt)
            .build().doWork()
    }

    @Test
    fun logsTheTokenOutAndRetriesWhenTheServerRefuses() {
        graph.signIn("4790000101")
        val token = (graph.graph.preferencesProvider.get() as PreferenceStore).token
        assertEquals(ListenableWorker.Result.success(), run(token))
        // the token is gone now: the server refuses it, so the work asks to be retried ...
        assertEquals(ListenableWorker.Result.retry(), run(token))
        // ... until its fourth retry, when it gives up
        assertEquals(ListenableWorker.Result.success(), run(token, attempt = 4))
    }
}
