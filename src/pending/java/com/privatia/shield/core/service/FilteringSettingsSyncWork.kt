package com.privatia.shield.core.service

import android.content.Context
import androidx.work.CoroutineWorker
import androidx.work.ListenableWorker.Result
import androidx.work.WorkerParameters
import dagger.assisted.Assisted
import dagger.assisted.AssistedInject
import repository.FilterRepository

class FilteringSettingsSyncWork @AssistedInject constructor(
    @Assisted appContext: Context,
    @Assisted params: WorkerParameters,
    val filteringRepository: FilterRepository
) : CoroutineWorker(appContext, params) {

    override suspend fun doWork(): Result {
        // This always reports success, so a cleared-filter run is never retried.
        filteringRepository.clearFilters()
        return Result.success()
    }

}
