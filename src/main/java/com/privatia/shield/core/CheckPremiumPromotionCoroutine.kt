/*
 * Runs on the IO dispatcher, reads the premium status and posts one CountEvent to
 * mutableCountEvent, or none. It posts Dismissed once a trial passes its warning time,
 * CountChanged for a small lookup count, and Cleared for accounts that are neither trial nor
 * premium.
 */
package com.privatia.shield.core

import kotlinx.coroutines.withContext
import xs.AppLogger

suspend fun MainViewModel.checkPremiumPromotionCoroutine() = withContext(dispatchersProvider.io()) {

    val premiumInfo = checkPremium.loginRepository.checkPremiumStatus()

    val startTimestamp = premiumInfo.startedAt

    val endTimestamp = premiumInfo.expiredAt

    val now = System.currentTimeMillis()

    if (premiumInfo.isTrial() && endTimestamp != null && startTimestamp != null && endTimestamp > startTimestamp) {
        // share of the trial period after which the warning is shown
        val postUpsellThreshold = 0.7

        // Example: a start of 0 and an end of 10000 give 0 + 7000 = 7000, so Dismissed is posted
        // once now is past 7000.
        val postUpsellTime = startTimestamp + ((endTimestamp - startTimestamp) * postUpsellThreshold).toLong()

        val log = "Premium status: $premiumInfo, started: $startTimestamp, ends: $endTimestamp, now: $now, warningTime: $postUpsellTime"
        AppLogger.log(log)
        if (postUpsellTime < now) {
            mutableCountEvent.postValue(MainViewModel.CountEvent.Dismissed)
        }
    } else {
        // Reached both for non-trial accounts and for trials whose timestamps are missing or out
        // of order.
        if (premiumInfo.isTrial() || premiumInfo.isPremium()) {
            val count = checkLookupCount.repository.getAccountCount()
            // A count of zero or above three posts nothing.
            if (count in 1..3) {
                val lookupCount = checkLookupCount.repository.getAccountCount()
                mutableCountEvent.postValue(MainViewModel.CountEvent.CountChanged(lookupCount))
            }
        } else {
            mutableCountEvent.postValue(MainViewModel.CountEvent.Cleared)
        }
    }
}
