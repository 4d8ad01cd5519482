package com.privatia.shield.core.service

import android.database.MatrixCursor
import android.net.Uri
import android.provider.CallLog
import androidx.test.core.app.ApplicationProvider
import androidx.work.ListenableWorker
import androidx.work.testing.TestListenableWorkerBuilder
import app.di.AppComponent
import com.privatia.shield.StmlApp
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

/** CallLogSyncWork built by StmlApp's worker factory, copying the system's call log into the graph's database. */
@RunWith(RobolectricTestRunner::class)
class CallLogSyncWorkTest {
    private val app = ApplicationProvider.getApplicationContext<StmlApp>()

    /** Stands in for the system's call log provider, which Robolectric lacks: one incoming call. */
    class SystemCallLog : app.repository.CallLogRepositoryTest.SystemCallLog(listOf(Triple("1", "+38641111111", 100L)))

    @Test
    fun theWorkSyncsTheCallLog() {
        // Registered before the worker is built and run, because the work reads the call log
        // through whatever provider answers this authority.
        Robolectric.setupContentProvider(SystemCallLog::class.java, CallLog.AUTHORITY)
        val worker = TestListenableWorkerBuilder<CallLogSyncWork>(app).setWorkerFactory(app.workManagerConfiguration.workerFactory).build()

        // doWork runs on Dispatchers.IO, off the main thread, and its result must equal a plain
        // success.
        assertEquals(ListenableWorker.Result.success(), runBlocking(Dispatchers.IO) { worker.doWork() })
        val db = (app.generatedComponent() as AppComponent).stmlDatabaseProvider.get()
        assertEquals("+38641111111", runBlocking(Dispatchers.IO) { db.callLogDao().findByNumber("1")!!.number })
    }
}
