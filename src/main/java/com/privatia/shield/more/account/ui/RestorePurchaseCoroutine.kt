/*
 * Restores purchases by sending the token of each owned product back to the purchase repository on
 * the IO dispatcher. purchaseInProgress is set before the work and cleared in finally, so it
 * resets on every exit. The result is reported as ErrorEvent(true) after all tokens are sent, or
 * ErrorEvent(false) on an exception. The exception is then rethrown.
 */
package com.privatia.shield.more.account.ui

import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.Purchase
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.withContext

internal class RestorePurchaseCoroutine(private val viewModel: SubscriptionsViewModel,) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        try {
            viewModel.purchaseInProgress.postValue(true)

            val purchases = viewModel.purchasesFlow.value

            withContext(viewModel.dispatchers.io()) {
                acknowledgePurchases(purchases)
            }

            viewModel.eventSource.setValue(SubscriptionsViewModel.SubscriptionEvent.ErrorEvent(true))
        } catch (e: Exception) {
            viewModel.eventSource.setValue(SubscriptionsViewModel.SubscriptionEvent.ErrorEvent(false))
            // Rethrowing lets the calling scope see the failure after the event is set.
            throw e
        } finally {
            viewModel.purchaseInProgress.postValue(false)
        }
    }

    private suspend fun acknowledgePurchases(purchases: List<Purchase>?) {
        // With no purchases nothing is sent, yet the caller still posts ErrorEvent(true).
        if (purchases.isNullOrEmpty()) {
            return
        }
        purchases.forEach { purchase ->
            purchase.products.forEach { product ->
                val token = purchase.purchaseToken

                // Only shield_premium_01 is registered as a subscription. Every other product ID
                // is registered as an in-app purchase.
                val productType = if (product in setOf("shield_premium_01")) {
                    BillingClient.SkuType.SUBS
                } else {
                    BillingClient.SkuType.INAPP
                }

                viewModel.newPurchase.repository.newPurchase(token, product, productType)
            }
        }
    }
}
