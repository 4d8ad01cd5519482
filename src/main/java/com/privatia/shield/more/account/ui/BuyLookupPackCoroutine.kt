/*
 * Buys a one-time lookup pack. It finds the in-app ProductDetails by the pack's productId and
 * builds single-product BillingFlowParams without an offer token. It posts them to uiEvents for
 * the observer to launch. When the details are missing, it logs an error and posts DismissAction
 * instead.
 */
package com.privatia.shield.more.account.ui

import com.android.billingclient.api.BillingFlowParams
import kotlinx.coroutines.CoroutineScope
import logging.AppLogger
import app.premium.model.LookupPack

internal class BuyLookupPackCoroutine(private val viewModel: SubscriptionsViewModel,
                                      private val lookupPack: LookupPack,): suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        // A null inappProductDetails map is handled the same as a missing entry.
        val productDetails = viewModel.inappProductDetails.value?.get(lookupPack.productId)

        if (productDetails != null) {
            productDetails.productId

            val builder = BillingFlowParams.newBuilder()
                    .setProductDetailsParamsList(
                            listOf(
                                    BillingFlowParams.ProductDetailsParams.newBuilder()
                                            .setProductDetails(productDetails)
                                            .build()
                            )
                    )
                    .build()
            viewModel.uiEvents.postValue(
                    builder
            )
        } else {
            AppLogger.logger.error("Could not find ProductDetails to make purchase.")
            // postValue lets this run off the main thread. The value is delivered later on the
            // main thread.
            viewModel.actionChannel.postValue(SubscriptionsViewModel.SubscriptionAction.DismissAction)
        }
    }
}
