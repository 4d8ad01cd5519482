/*
 * Runs in the background and offers top-spammer blocking to subscribed accounts that have
 * filtering settings but have not yet turned that blocking on. The notification body quotes the
 * record count, and tapping it leads to BlockSettings.
 */
package com.privatia.shield.core.service.notifications

import android.content.Context
import androidx.work.BackoffPolicy
import androidx.work.CoroutineWorker
import androidx.work.OneTimeWorkRequest
import androidx.work.OneTimeWorkRequestBuilder
import androidx.work.WorkerParameters
import com.privatia.shield.R
import repository.AuthRepository
import datasource.FilterSource
import java.util.concurrent.TimeUnit

class StmlTopSpammerPromotionWork(
    private val loginRepository: AuthRepository,
    private val filterRepository: FilterSource,
    appContext: Context,
    params: WorkerParameters
) : CoroutineWorker(appContext, params) {
    override suspend fun doWork(): Result {
        // Unlike the signup promotion, this goes on only for subscribed accounts.
        if (!loginRepository.isSubscribed())
            return Result.success()

        // Missing settings end the job as a success, so WorkManager schedules no retry.
        val filteringSettings = filterRepository.getFilteringSettings()?: return Result.success()

        // If top spammer is already being blocked
        if (filteringSettings.blockTopSpammers)
            return Result.success()

        val title = this.applicationContext.getString(R.string.top_spammer_promotion_title)
        // The count of top spammer records (reloadFilters) fills the format argument of the body string.
        val body = this.applicationContext.getString(R.string.top_spammer_promotion_body, filterRepository.reloadFilters())

        // BlockSettings travels as a Parcelable extra on the notification's tap intent.
        NotificationUtils.showNotification(
            applicationContext,
            title,
            body,
            navigation = NotificationUtils.Navigation.BlockSettings
        )
        // Every path returns success, so the backoff criteria below never come into play.
        return Result.success()
    }

    object WorkRequestFactory {
        fun createWorkRequest(repeatInterval: Long): OneTimeWorkRequest {
            return OneTimeWorkRequestBuilder<StmlTopSpammerPromotionWork>()
                .setBackoffCriteria(
                    BackoffPolicy.LINEAR,
                    10,
                    TimeUnit.SECONDS
                )
                .setInitialDelay(repeatInterval, repeatUnit)
                .addTag(TAG)
                .addTag(work_tag)
                .build()
        }

        /**
         * The shared STML tag matches this request along with other work tagged the same way,
         * while work_tag picks out this job alone.
         */
        private const val TAG = "STML"
        private val repeatUnit = TimeUnit.DAYS
        internal const val work_tag = "StmlTopSpammerPromotionWork_work_tag"
    }
}
