/*
 * Runs a filtering database step: it reads the filter count, stores the success time in
 * preferences and enqueues the trial-expired promotion job. A "force" input flag, set by
 * RequestBuilder, decides whether the subscription gate is skipped. Without force, and once a
 * previous success time exists, only users whose subscription info reports premium or trial get
 * past the gate. Other users end with success and nothing is recorded.
 */
package com.privatia.shield.core.service

import android.content.Context
import androidx.work.BackoffPolicy
import androidx.work.CoroutineWorker
import androidx.work.Data
import androidx.work.ListenableWorker.Result
import androidx.work.OneTimeWorkRequest
import androidx.work.OneTimeWorkRequestBuilder
import androidx.work.WorkerParameters
import com.privatia.shield.core.service.notifications.StmlTrialExpiredPromotionWork
import app.auth.AccountLinkUseCase
import dagger.assisted.Assisted
import dagger.assisted.AssistedInject
import app.preferences.PreferenceStore
import repository.FilterRepository
import logging.AppLogger
import java.util.concurrent.TimeUnit

class FilteringUpdateWork @AssistedInject constructor(
    @Assisted appContext: Context,
    @Assisted params: WorkerParameters,
    val filteringRepository: FilterRepository,
    val preferences: PreferenceStore,
    val checkUserStateLocal: AccountLinkUseCase
) : CoroutineWorker(appContext, params) {

    override suspend fun doWork(): Result {
        AppLogger.log("started filtering db sync")
        // A missing flag reads as false, so a request built without this input counts as unforced.
        val forceUpdate = inputData.getBoolean("force", false)
        // After the first successful sync, unforced runs only continue for premium or trial users
        if (!forceUpdate && preferences.getLastSuccessFilteringDbUpdate() != null) {
            // The user state is read twice, and a null subscriptionsInfo counts as neither premium
            // nor trial. Example: isPremium false and isTrial true gives true, so the job
            // continues.
            val isUserPremium =
                checkUserStateLocal.loginRepository.getUserState().subscriptionsInfo?.isPremium() == true ||
                    checkUserStateLocal.loginRepository.getUserState().subscriptionsInfo?.isTrial() == true
            if (!isUserPremium) {
                return Result.success()
            }
        }
        val nRecords = filteringRepository.getFilterCount()
        AppLogger.log("ended filtering db sync. $nRecords new records")
        // This is written only after the count is read, so if getFilterCount throws, the previous
        // success time stays.
        preferences.putLastSuccessFilteringDbUpdate(System.currentTimeMillis())
        StmlTrialExpiredPromotionWork.Schedule.enqueue(applicationContext)
        return Result.success()
    }

    object RequestBuilder {
        /**
         * Builds a one-time request that carries the force flag and retries with 10 s linear
         * backoff. Its three tags let WorkManager query or cancel it along with other work that
         * shares a tag.
         */
        fun buildRequest(force: Boolean): OneTimeWorkRequest {
            return OneTimeWorkRequestBuilder<FilteringUpdateWork>().setBackoffCriteria(
                BackoffPolicy.LINEAR,
                10, TimeUnit.SECONDS
            ).setInputData(Data.Builder().putBoolean("force", force).build())
                .addTag("STML")
                .addTag("FilteringUpdateWork_works_tag")
                .addTag("FilteringUpdateWork_non_periodic_tag")
                .build()
        }
    }

}
