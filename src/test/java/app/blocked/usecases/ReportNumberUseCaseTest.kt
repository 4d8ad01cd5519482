package app.blocked.usecases

import android.content.Context
import androidx.test.core.app.ApplicationProvider
import androidx.work.WorkInfo
import androidx.work.WorkManager
import androidx.work.testing.WorkManagerTestInitHelper
import java.lang.reflect.Proxy
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import repository.ContactRepository

/** Reporting a number queues one report per number (or contact): a newer report replaces a pending one. */
@RunWith(RobolectricTestRunner::class)
class ReportNumberUseCaseTest {
    private val context = ApplicationProvider.getApplicationContext<Context>()

    @Test
    fun aNewerReportReplacesThePendingOne() {
        WorkManagerTestInitHelper.initializeTestWorkManager(context)
        val contacts = Proxy.newProxyInstance(javaClass.classLoader, arrayOf(ContactRepository::class.java)) { _, m, _ -> error(m.name) } as ContactRepository
        val report = ReportNumberUseCase(context, contacts)
        fun pending(name: String) = WorkManager.getInstance(context).getWorkInfosForUniqueWork(name).get()
            .filter { it.state == WorkInfo.State.ENQUEUED }

        report.enqueueReportWork("+38641111111", null, true, null)
        report.enqueueReportWork("+38641111111", null, false, null)
        assertEquals(1, pending("ReportBWWork__+38641111111").size)

        report.enqueueReport(7, "+38642222222", true, null, null)
        assertEquals(1, pending("ReportBWWork__7").size)
    }

    @Test
    fun contactInfoIsRenamedBeforeItsReportIsQueued() = runBlocking {
        WorkManagerTestInitHelper.initializeTestWorkManager(context)
        val renamed = mutableListOf<List<Any?>>()
        val contacts = Proxy.newProxyInstance(javaClass.classLoader, arrayOf(ContactRepository::class.java)) { _, m, args ->
            if (m.name == "updateContactName") renamed += args.take(3) else error(m.name)
        } as ContactRepository
        AddBlockingStateContactInfoUseCase(context, contacts).reportContactInfo(9, "+38643333333", "Ann", "Lee", null, null, null)
        assertEquals(listOf(listOf<Any?>(9L, "Ann", "Lee")), renamed)
        assertEquals(1, WorkManager.getInstance(context).getWorkInfosForUniqueWork("ReportBWWork__9").get().size)
    }
}
