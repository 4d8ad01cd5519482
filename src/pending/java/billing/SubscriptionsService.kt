/*
 * Owns the BillingClient and queries details for two in-app products. The client's purchase
 * listener is an AppInitializer, whose onPurchasesUpdated is empty. BillingSetupListener calls
 * querySkuDetails after a successful setup.
 */
package billing

import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.SkuDetailsParams
import com.android.billingclient.api.querySkuDetails
import com.privatia.shield.StmlApp

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

import logging.AppLogger

class SubscriptionsService(context: StmlApp) {
    val billingClient: BillingClient

    init {
        val purchasesUpdatedListener = AppInitializer()
        billingClient = BillingClient.newBuilder(context).setListener(purchasesUpdatedListener).enablePendingPurchases().build()
    }

    suspend fun querySkuDetails(){

        // Create a list of SKUs
        val skuList = ArrayList<String>()
        skuList.add("lookup_pack_50")
        skuList.add("lookup_pack_100")

        // Create a SkuDetailsParams object and set the SKUs and sku type
        val params = SkuDetailsParams.newBuilder()
            .setSkusList(skuList)
            .setType(BillingClient.SkuType.INAPP)


        // Query the SKU details

        val skuDetailsResult = withContext(Dispatchers.IO) {
            // The billing query runs on the IO dispatcher. Its result is only logged below, so
            // callers get nothing back.
            billingClient.querySkuDetails(params.build())
        }

        AppLogger.logger.log("Sku details result: $skuDetailsResult")
    }

}
