/*
 * Checks whether a subscription can be bought, picks an offer, then posts Play Billing flow
 * parameters to the view model's uiEvents. It asks the server on the IO dispatcher whether the
 * user is premium and checks purchasesFlow for local ownership. If the product is owned on the
 * device but not on the server, it sends ManageAction and stops. Otherwise it looks up the
 * subscription's ProductDetails and picks the cheapest offer. For an upgrade it adds the replaced
 * purchase token.
 */
package com.privatia.shield.more.account.ui

import billing.isProductOwned
import com.android.billingclient.api.BillingFlowParams
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.withContext
import logging.AppLogger

internal class BuyBasePlansCoroutine(private val viewModel: SubscriptionsViewModel,
                                     private val productId: String,
                                     private val isUpgrade: Boolean,) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        val isProductOnServer = withContext(viewModel.dispatchers.io()) {
            viewModel.isPremiumSuspend()
        }

        val isProductOnDevice = isProductOwned(productId, viewModel.purchasesFlow.value)

        AppLogger.logger.info("$productId - isProductOnServer: $isProductOnServer, isProductOnDevice: $isProductOnDevice")

        // Owned on both sides is treated as a top-up and falls through to purchase. Owned on
        // neither side also falls through.
        if (isProductOnDevice && isProductOnServer) {
            AppLogger.logger.info("User is trying to top up: $productId. ")
        } else if (isProductOnDevice && !isProductOnServer) {
            AppLogger.logger.error("The Google Play Billing Library APIs indicate that this Product is already owned, but the purchase token is not registered with the server. There might be an issue registering the purchase token. Purchases: ${viewModel.purchasesFlow.value}")
            viewModel.actionChannel.setValue(SubscriptionsViewModel.SubscriptionAction.ManageAction)
            return
        }

        // A product missing from subsProductDetails, or a null map, ends the call with only a log
        // line.
        val productDetails = viewModel.subsProductDetails.value?.get(productId)

        if (productDetails == null) {
            AppLogger.logger.error("Could not find ProductDetails to make purchase.")
            return
        }

        // Picks the offer that holds the lowest-priced pricing phase
        val offer = productDetails.subscriptionOfferDetails?.let { offers ->
            var offerToken = ""
            // Prices are micro-units as Long. Only phases below Int.MAX_VALUE micros can win.
            // Example: offer A has phases 0 and 9990000, offer B has 4990000. The free phase makes
            // A's token the choice.
            var lowestPrice = Int.MAX_VALUE
            for (offerDetails in offers) {
                for (pricingPhase in offerDetails.pricingPhases.pricingPhaseList) {
                    val price = pricingPhase.priceAmountMicros
                    if (price < lowestPrice) {
                        lowestPrice = price.toInt()
                        offerToken = offerDetails.offerToken
                    }
                }
            }
            // The result is an empty string if no phase qualifies, and null if the product has no
            // subscription offers.
            offerToken
        }

        val builder = if (isUpgrade) {
            // The loop keeps the last purchase's token, or an empty string when purchasesFlow is
            // empty.
            var oldPurchaseToken = ""
            for (purchase in viewModel.purchasesFlow.value) {
                oldPurchaseToken = purchase.purchaseToken
            }

            offer?.let {
                BillingFlowParams.newBuilder()
                        .setProductDetailsParamsList(
                                listOf(
                                        BillingFlowParams.ProductDetailsParams.newBuilder()
                                                .setProductDetails(productDetails)
                                                .setOfferToken(it)
                                                .build()
                                )
                        )
                        .setSubscriptionUpdateParams(
                                BillingFlowParams.SubscriptionUpdateParams.newBuilder()
                                        .setOldPurchaseToken(oldPurchaseToken)
                                        .setSubscriptionReplacementMode(BillingFlowParams.SubscriptionUpdateParams.ReplacementMode.CHARGE_FULL_PRICE)
                                        .build()
                        )
                        .build()
            }
        } else {
            offer?.let {
                BillingFlowParams.newBuilder()
                        .setProductDetailsParamsList(
                                listOf(
                                        BillingFlowParams.ProductDetailsParams.newBuilder()
                                                .setProductDetails(productDetails)
                                                .setOfferToken(it)
                                                .build()
                                )
                        )
                        .build()
            }
        }
        // The posted value is null when offer is null. The observer of uiEvents receives it either
        // way.
        viewModel.uiEvents.postValue(
                builder
        )
    }
}
