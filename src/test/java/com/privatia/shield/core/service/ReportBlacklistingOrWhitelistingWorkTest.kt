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
import app.contact.filter.ContactAggregateRecord
import app.contact.filter.ContactRecordWithAggregateContact
import app.domain.PhoneNumberFormatter
import app.mail.helpers.TelephonyUtils
import com.privatia.shield.core.data.database.model.ContactRecord
import com.privatia.shield.core.domain.model.EmailPayload
import com.privatia.shield.core.domain.model.SmsPayload
import java.lang.reflect.Proxy
import java.util.UUID
import javax.inject.Provider
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import repository.ContactRepository
import util.JsonConverter
import workers.ChildWorkerFactory
import workers.InjectingWorkerFactory

/** A block or allow report queued by the app reaches the contacts repository's report for each contact it names. */
@RunWith(RobolectricTestRunner::class)
class ReportBlacklistingOrWhitelistingWorkTest {
    private val context = ApplicationProvider.getApplicationContext<Context>()
    private val formatter = PhoneNumberFormatter(TelephonyUtils(context))
    private val reports = mutableListOf<String>()
    private val searched = mutableListOf<Pair<Set<String>, Set<String>>>()

    private val unused = Proxy.newProxyInstance(javaClass.classLoader, arrayOf(ContactRepository::class.java)) { _, m, _ ->
        throw UnsupportedOperationException(m.name)
    } as ContactRepository
    private val contacts = object : ContactRepository by unused {
        override suspend fun updatePayload(contactId: Long, phoneNumber: String?, isBlacklisting: Boolean?, smsPayload: SmsPayload?, emailPayload: EmailPayload?) {
            reports += "$contactId $phoneNumber $isBlacklisting $smsPayload ${emailPayload?.serverUid}"
        }
        // one stored record of contact 11 and one with no contact behind it
        override fun getRecordsByFilters(matcherIds: Set<String>, phoneNumbers: Set<String>) = listOf(11L, null).map {
            ContactRecordWithAggregateContact(ContactRecord(contactId = it ?: 0, lastUpdateTimestamp = 0),
                it?.let { id -> ContactAggregateRecord(id, null, null, 0, null, null, null, null, null, null, null, null, null, null) }, null)
        }.also { searched += matcherIds to phoneNumbers }
    }

    @Before
    fun setUp() {
        // the app's worker factory, with the worker's entry as app.di.AppComponent keeps it
        val factory = InjectingWorkerFactory(mapOf(ReportBlacklistingOrWhitelistingWork::class.java.name to Provider<ChildWorkerFactory> {
            object : ChildWorkerFactory {
                override fun create(appContext: Context, workerParams: WorkerParameters) =
                    ReportBlacklistingOrWhitelistingWork(appContext, workerParams, JsonConverter(), contacts, formatter)
            }
        }))
        WorkManagerTestInitHelper.initializeTestWorkManager(context,
            Configuration.Builder().setWorkerFactory(factory).setExecutor(SynchronousExecutor()).build())
    }

    // The queued work waits for a network; here it is met, and the worker finishes off the main thread.
    private fun runQueued(id: UUID) {
        val info = { WorkManager.getInstance(context).getWorkInfoById(id).get()!! }
        WorkManagerTestInitHelper.getTestDriver(context)!!.setAllConstraintsMet(id)
        val until = System.currentTimeMillis() + 10_000
        while (!info().state.isFinished && System.currentTimeMillis() < until) shadowOf(Looper.getMainLooper()).idle()
        assertEquals(WorkInfo.State.SUCCEEDED, info().state)
    }

    @Test
    fun aContactsReportIsSentForThatContact() {
        ReportBlacklistingOrWhitelistingWork.enqueueWork(context, 5L, "4790000143", true, SmsPayload(content = "win a prize"), EmailPayload("mail-9"))
        runQueued(WorkManager.getInstance(context).getWorkInfosForUniqueWork("ReportBWWork__5").get().single().id)

        assertEquals(listOf("5 4790000143 true ${SmsPayload(formatter("4790000143"), null, "win a prize")} mail-9"), reports)
        assertEquals(emptyList<Any>(), searched)
    }

    @Test
    fun withoutAContactEachStoredContactOfTheNumberIsReported() {
        val request = ReportBlacklistingOrWhitelistingWork.buildWorkRequest(phoneNumber = "4790000143", isBlacklisting = false,
            smsPayload = null, emailPayload = null)
        WorkManager.getInstance(context).enqueue(request)
        runQueued(request.id)

        assertEquals(listOf(emptySet<String>() to setOf("4790000143")), searched)
        assertEquals(listOf("11 4790000143 false null null"), reports)
    }
}
