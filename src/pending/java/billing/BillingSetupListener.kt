/*
 * Starts the SKU query only when billing setup finishes with response code 0, and ignores
 * disconnects.
 */
package billing

import com.android.billingclient.api.BillingClientStateListener
import com.android.billingclient.api.BillingResult

import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

class BillingSetupListener(
    val service: SubscriptionsService
) : BillingClientStateListener {
    override fun onBillingSetupFinished(billingResult: BillingResult) {
        if (billingResult.responseCode == 0) {
            // querySkuDetails suspends, so it runs in a GlobalScope coroutine that no lifecycle
            // cancels.
            GlobalScope.launch {
                service.querySkuDetails()
            }
        }
    }

    override fun onBillingServiceDisconnected() {
    }
}
