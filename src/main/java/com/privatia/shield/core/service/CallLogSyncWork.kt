/*
 * Background job that logs a message, clears the sync state held by the injected SyncRepository,
 * and then returns success. WorkManager supplies the context and parameters through assisted
 * injection.
 */
package com.privatia.shield.core.service

import android.content.Context
import androidx.work.CoroutineWorker
import androidx.work.ListenableWorker.Result
import androidx.work.WorkerParameters
import dagger.assisted.Assisted
import dagger.assisted.AssistedInject
import logging.AppLogger
import repository.SyncRepository

class CallLogSyncWork @AssistedInject constructor(
    @Assisted appContext: Context,
    @Assisted params: WorkerParameters,
    val callLogRepository: SyncRepository
) : CoroutineWorker(appContext, params) {

    override suspend fun doWork(): Result {
        AppLogger.log("Refreshin call log from work")
        callLogRepository.clearSyncState()
        return Result.success()
    }


}
