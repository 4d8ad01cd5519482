/*
 * Sends the scheduled plain-text messages that are due and keeps one queued run of itself for the
 * next. doWork sends and deletes each due row, then calls scheduleNextRun. That takes the earliest
 * remaining timestamp and either cancels the unique work when none is left or re-enqueues it,
 * delayed until then.
 */
package xyz.fenvaria.messenger.shared.service.jobs

import android.content.Context
import android.telephony.SmsManager
import androidx.work.ExistingWorkPolicy
import androidx.work.OneTimeWorkRequestBuilder
import androidx.work.WorkManager
import androidx.work.Worker
import androidx.work.WorkerParameters
import java.util.concurrent.TimeUnit
import xyz.fenvaria.messenger.shared.data.DataSource

/** Sends the scheduled text messages that are due, then waits for the next one. */
class ScheduledMessageJob(context: Context, params: WorkerParameters) : Worker(context, params) {

    override fun doWork(): Result {
        val database = DataSource.database(applicationContext)
        // Rows are collected into a list so the cursor is closed before any send or delete.
        val due = database.query("SELECT _id, phone_number, data FROM scheduled_message WHERE timestamp <= ? AND mime_type = 'text/plain'",
            arrayOf(System.currentTimeMillis())).use { c ->
            generateSequence { if (c.moveToNext()) Triple(c.getLong(0), c.getString(1), c.getString(2)) else null }.toList()
        }
        val sms = applicationContext.getSystemService(SmsManager::class.java)
        // Each number of the ", "-joined list gets the whole text, split into parts by
        // divideMessage.
        due.forEach { (id, numbers, text) ->
            numbers.split(", ").forEach { sms.sendMultipartTextMessage(it, null, sms.divideMessage(text), null, null) }
            database.scheduledMessageDao().deleteById(id)
        }
        scheduleNextRun(applicationContext)
        return Result.success()
    }

    companion object {
        private const val WORK_NAME = "ScheduledMessageJob"

        fun scheduleNextRun(context: Context) {
            val next = DataSource.database(context).query("SELECT MIN(timestamp) FROM scheduled_message WHERE mime_type = 'text/plain'", null)
                .use { if (it.moveToFirst() && !it.isNull(0)) it.getLong(0) else null }
            val workManager = WorkManager.getInstance(context)
            if (next == null) {
                workManager.cancelUniqueWork(WORK_NAME)
                return
            }
            // A past due time gives a delay of 0: next 1000 ms ago yields -1000, coerced to 0, so
            // the job runs at once.
            val request = OneTimeWorkRequestBuilder<ScheduledMessageJob>()
                .setInitialDelay((next - System.currentTimeMillis()).coerceAtLeast(0), TimeUnit.MILLISECONDS).build()
            // REPLACE drops any earlier pending run, so one run stays queued under WORK_NAME.
            workManager.enqueueUniqueWork(WORK_NAME, ExistingWorkPolicy.REPLACE, request)
        }
    }
}
