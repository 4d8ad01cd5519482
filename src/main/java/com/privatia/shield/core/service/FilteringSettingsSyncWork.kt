/*
 * Background job that removes every filter through the injected FilterSource and then returns
 * success. WorkManager supplies its context and parameters through assisted injection.
 */
package com.privatia.shield.core.service

import android.content.Context
import androidx.work.CoroutineWorker
import androidx.work.ListenableWorker.Result
import androidx.work.WorkerParameters
import dagger.assisted.Assisted
import dagger.assisted.AssistedInject
import datasource.FilterSource

class FilteringSettingsSyncWork @AssistedInject constructor(
    @Assisted appContext: Context,
    @Assisted params: WorkerParameters,
    val filteringRepository: FilterSource
) : CoroutineWorker(appContext, params) {

    override suspend fun doWork(): Result {
        filteringRepository.deleteAllFilters()
        return Result.success()
    }

}
