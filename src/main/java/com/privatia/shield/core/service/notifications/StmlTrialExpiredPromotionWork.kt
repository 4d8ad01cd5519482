package com.privatia.shield.core.service.notifications

import android.content.Context
import androidx.work.CoroutineWorker
import androidx.work.ExistingWorkPolicy
import androidx.work.OneTimeWorkRequestBuilder
import androidx.work.WorkManager
import androidx.work.WorkerParameters
import app.domain.SubscriptionPriceFetcher
import com.privatia.shield.R
import com.privatia.shield.core.domain.model.SubscriptionTier
import repository.AuthRepository
import repository.FilterRepository
import java.util.concurrent.TimeUnit
import premium.CheckPremiumStatus

/**
 * Notifies subscribed users whose tier lacks auto update but who have auto-update filter entries,
 * quoting the main subscription price.
 */
class StmlTrialExpiredPromotionWork(
    private val loginRepository: AuthRepository,
    private val filterRepository: FilterRepository,
    private val getSubscriptionPrice: SubscriptionPriceFetcher,
    private val checkPremiumStatus: CheckPremiumStatus,
    appContext: Context,
    params: WorkerParameters
) : CoroutineWorker(appContext, params) {
    /**
     * Only TRIAL and FirstYear count as supporting auto update; every other tier falls to false.
     */
    private suspend fun userSubscriptionTierSupportsAutoUpdate(): Boolean {
        return when (checkPremiumStatus.authRepository.checkPremiumStatus().subscriptionTier) {
            SubscriptionTier.TRIAL, SubscriptionTier.FirstYear -> {
                true
            }
            else -> {
                false
            }
        }
    }
    override suspend fun doWork(): Result {
        // If we have no price for subscription then the work fails
        val price = getSubscriptionPrice.getPriceForMainSubscription() ?: return Result.failure()

        if (!loginRepository.isSubscribed()) {
            // We skip the promotion since this user has not subscribed
            return Result.success()
        }

        // If the users subscription tier allows use of the auto update feature
        if (userSubscriptionTierSupportsAutoUpdate()) {
            return Result.success()
        }

        // The subscription tier lacks auto update, so if they have an auto update entry, then fire off the notification
        val hasAutoUpdateEntry = filterRepository.loadFilters() - filterRepository.reloadFilters() > 0
        if (!hasAutoUpdateEntry)
            return Result.success()

        val title = applicationContext.getString(R.string.autoupdate_promotion_title)
        val body = applicationContext.getString(
            R.string.autoupdate_promotion_body,
            filterRepository.loadFilters() - filterRepository.reloadFilters(),
            price
        )

        NotificationUtils.showNotification(
            applicationContext,
            title,
            body,
            navigation = NotificationUtils.Navigation.BlockSettings
        )
        return Result.success()
    }

    companion object {
        private val repeatUnit = TimeUnit.DAYS
    }

    object Schedule {
        /** One promotion check a day after a filtering update; KEEP leaves one already queued. */
        fun enqueue(context: Context) {
            WorkManager.getInstance(context).enqueueUniqueWork(
                "StmlTrialExpiredPromotionWork",
                ExistingWorkPolicy.KEEP,
                OneTimeWorkRequestBuilder<StmlTrialExpiredPromotionWork>()
                    .setInitialDelay(1, repeatUnit)
                    .addTag("STML")
                    .build()
            )
        }
    }
}
