/*
 * Runs the SMS database sync inside WorkManager and schedules it. The worker switches to the
 * provider's IO dispatcher, runs SyncSmsDatabase once and reports success when it returns. The
 * companion enqueues either a unique one-time request or a unique daily periodic request under
 * fixed names, so repeated calls act on the same work entry. Because the worker takes extra
 * constructor arguments, WorkManager needs a worker factory that supplies them.
 */
package xyz.fenvaria.messenger.shared.data.service

import android.annotation.SuppressLint
import android.content.Context
import androidx.work.CoroutineWorker
import androidx.work.ExistingPeriodicWorkPolicy
import androidx.work.ExistingWorkPolicy
import androidx.work.ListenableWorker.Result
import androidx.work.OneTimeWorkRequest
import androidx.work.PeriodicWorkRequest
import androidx.work.WorkerParameters
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.withContext
import logging.AppLogger
import stml.shield.stmlsmscommon.utils.DispatchersProvider
import androidx.work.WorkManager
import xyz.fenvaria.messenger.shared.data.usecases.SyncSmsDatabase

class StmlSyncSmsWork(
    appContext: Context,
    params: WorkerParameters,
    private val dispatchersProvider: DispatchersProvider,
    private val syncSmsDatabase: SyncSmsDatabase
) : CoroutineWorker(appContext, params) {

    /**
     * Success is also returned when the sync skipped its work because another run held the lock or
     * first start was set. An exception thrown by the sync propagates instead.
     */
    override suspend fun doWork(): Result {
        AppLogger.logger.log("Refreshing sms database from work")

        withContext(dispatchersProvider.io()) {
            syncSmsDatabase()
        }

        return Result.success()
    }

    companion object {
        const val WORK_ID_ONE_TIME = "StmlSyncSmsWork_OneTime"
        const val WORK_ID_PERIODIC = "StmlSyncSmsWork_Periodic"

        fun scheduleOneTimeWork(context: Context) {
            val workManager = WorkManager.getInstance(context)

            // The 2-second delay and the KEEP policy mean that repeated calls while a request is
            // still pending collapse into that one request.
            val request = OneTimeWorkRequest
                .Builder(StmlSyncSmsWork::class.java)
                .setInitialDelay(2, TimeUnit.SECONDS)
                .addTag("STML")
                .build()

            workManager.enqueueUniqueWork(
                WORK_ID_ONE_TIME,
                ExistingWorkPolicy.KEEP,
                request
            )
        }

        /**
         * REPLACE cancels any existing periodic entry and restarts the schedule, so the next run
         * again comes a day after this call.
         */
        fun schedulePeriodicWork(context: Context) {
            schedulePeriodicWork(context, ExistingPeriodicWorkPolicy.REPLACE)
        }

        @SuppressLint("NewApi")
        private fun schedulePeriodicWork(context: Context, workPolicy: ExistingPeriodicWorkPolicy) {
            val workManager = WorkManager.getInstance(context)

            val request = PeriodicWorkRequest
                .Builder(StmlSyncSmsWork::class.java, 1, TimeUnit.DAYS)
                .setInitialDelay(1, TimeUnit.DAYS)
                .addTag("STML")
                .build()

            workManager.enqueueUniquePeriodicWork(
                WORK_ID_PERIODIC,
                workPolicy,
                request
            )
        }

        /**
         * KEEP leaves an existing periodic entry and its timing untouched, so calling this on
         * every start does not push the next run back.
         */
        fun scheduleIfNotScheduled(context: Context) {
            schedulePeriodicWork(context, ExistingPeriodicWorkPolicy.KEEP)
        }
    }
}
