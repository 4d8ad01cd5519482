package billing

import com.android.billingclient.api.Purchase

/** Whether the store reports [productId] among [purchases] as purchased (not pending). */
fun isProductPurchased(productId: String, purchases: List<Purchase>): Boolean =
    purchases.any { productId in it.products && it.purchaseState == Purchase.PurchaseState.PURCHASED }

/** Whether any of [purchases] holds [productId], in whatever state. */
fun isProductOwned(productId: String, purchases: List<Purchase>): Boolean = purchases.any { productId in it.products }
