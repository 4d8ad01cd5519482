/*
 * Looks up the formatted price of the main subscription through the Play Billing client.
 * getBillingClient builds a new client on every call and suspends on a CompletableDeferred until
 * PurchaseClientListener reports setup or disconnection. getPriceForMainSubscription then queries
 * product details and suspends on a second deferred, which the response callback completes. The
 * result is null when the client is not ready or the details hold no price.
 */
package app.domain

import android.content.Context
import billing.HashUtils
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.BillingClientStateListener
import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.ProductDetails
import com.android.billingclient.api.ProductDetailsResponseListener
import com.android.billingclient.api.QueryProductDetailsParams
import kotlinx.coroutines.CompletableDeferred
import logging.AppLogger

class SubscriptionPriceFetcher(private val context: Context) {
    private suspend fun getBillingClient(): BillingClient? {
        val deferred = CompletableDeferred<Boolean>()

        val purchaseClientListener = PurchaseClientListener(deferred)
        val hashUtils = HashUtils()
        val billingClient = BillingClient.newBuilder(context)
            .setListener(hashUtils)
            .enablePendingPurchases()
            .build()
        // A freshly built client is normally not ready, so the usual path starts the connection
        // and waits for the listener.
        if (!billingClient.isReady) {
            AppLogger.logger.log("BillingClient: Start connection...")
            billingClient.startConnection(purchaseClientListener)
        } else {
            deferred.complete(true)
        }

        // Only the first completion counts, so a disconnect after setup leaves the result at true.
        val isBillingClientReady = deferred.await()
        return if (!isBillingClientReady) null else billingClient
    }

    suspend fun getPriceForMainSubscription(): String? {
        // Set up the query parameters for the product details
        val skuDetailsParams = QueryProductDetailsParams.newBuilder()
            .setProductList(listOf(QueryProductDetailsParams.Product.newBuilder()
                .setProductId("shield_premium_01")
                .setProductType("subs")
                .build()))
            .build()

        // Deferred result, completed by the query callback
        val deferred = CompletableDeferred<String?>()

        // Query the product details using the billing client
        getBillingClient()?.let { billingClient ->
            billingClient.queryProductDetailsAsync(skuDetailsParams, object : ProductDetailsResponseListener {
                // An empty list or a null anywhere along the chain (no product, no offer or no
                // phase) gives a null price.
                override fun onProductDetailsResponse(billingResult: BillingResult, productDetailsList: List<ProductDetails>) {
                    // Price of the first pricing phase of the first offer, if any
                    val price = productDetailsList.firstOrNull()
                        ?.subscriptionOfferDetails?.firstOrNull()
                        ?.pricingPhases?.pricingPhaseList?.firstOrNull()
                        ?.formattedPrice
                    deferred.complete(price)
                }
            })
        } ?: deferred.complete( null)


        // Suspends until either the callback or the null fallback above has completed the
        // deferred.
        return  deferred.await()
    }




    class PurchaseClientListener(private val continuation: CompletableDeferred<Boolean>) :
        BillingClientStateListener {
        /**
         * Completing with false makes getBillingClient return null when the connection drops
         * before setup finishes.
         */
        override fun onBillingServiceDisconnected() {
            continuation.complete(false)
        }

        override fun onBillingSetupFinished(billingResult: BillingResult) {
            continuation.complete(true)
        }
    }

}
