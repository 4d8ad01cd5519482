/*
 * Runs in the background and posts a signup promotion notification only when the account is not
 * subscribed, reporting success on every path. WorkRequestFactory builds the one-time request that
 * runs it: the caller's repeatInterval becomes an initial delay counted in days, and the request
 * carries work_tag.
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
import java.util.concurrent.TimeUnit

class StmlSignupPromotionWork(
    private val loginRepository: AuthRepository,
    appContext: Context,
    params: WorkerParameters
) : CoroutineWorker(appContext, params) {
    override suspend fun doWork(): Result {
        // No navigation is passed, so the tap intent carries no navigation extra.
        if (!loginRepository.isSubscribed()) {
            val title = this.applicationContext.getString(R.string.signup_promotion_title)
            val body = this.applicationContext.getString(R.string.signup_promotion_body)
            NotificationUtils.showNotification(
                applicationContext,
                title,
                body,
                null
            )
        }

        return Result.success()
    }

    object WorkRequestFactory {
        /**
         * Runs once rather than repeating: repeatInterval 3 delays the single run by three days,
         * and a retry would wait ten seconds, growing linearly.
         */
        fun createWorkRequest(repeatInterval: Long): OneTimeWorkRequest {
            return OneTimeWorkRequestBuilder<StmlSignupPromotionWork>()
                .setBackoffCriteria(
                    BackoffPolicy.LINEAR,
                    10,
                    TimeUnit.SECONDS
                )
                .setInitialDelay(repeatInterval, repeatUnit)
                .addTag(work_tag)
                .build()
        }

        private val repeatUnit = TimeUnit.DAYS
        internal const val work_tag = "StmlSignupPromotionWork_work_tag"
    }
}
