/*
 * Background WorkManager job that fails when no phone number was passed in its input data, and
 * otherwise asks FilterRepository to reload its filters and reports success.
 */
package com.privatia.shield.blocked.service.work

import android.content.Context
import androidx.work.CoroutineWorker
import androidx.work.ListenableWorker
import androidx.work.WorkerParameters
import repository.FilterRepository

class SendCallerInfoWork(
    appContext: Context,
    params: WorkerParameters,
    val filteringRepository: FilterRepository,
) : CoroutineWorker(appContext, params) {

    override suspend fun doWork(): ListenableWorker.Result {
        // Only the phone number is required; the other keys may be absent.
        if (inputData.getString("send_caller_info_phone_number_key") == null) {
            return ListenableWorker.Result.failure()
        }

        inputData.getString("send_caller_info_caller_name_key")
        inputData.getString("send_caller_info_additional_info_key")

        filteringRepository.reloadFilters()
        return ListenableWorker.Result.success()
    }

}
