/*
 * Wraps a Play Billing client tied to a lifecycle owner. onCreate builds the client and connects
 * it, and a successful setup starts product detail queries for subscriptions and in-app products,
 * plus a purchase query. Purchases from billing flows and from those queries go through
 * processPurchases or onQueryPurchasesResponse. These report each product to localSource's service
 * and acknowledge purchases on the IO dispatcher. All work shares one coroutine scope and one
 * loading flag, and results are published through MutableStateFlow and MutableLiveData fields.
 * Subscription IDs come from the fixed premiumSkus list, while in-app IDs are fetched from
 * remoteSource before their details are queried.
 */
package app.billing

import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.os.Parcelable
import android.text.TextUtils
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.MutableLiveData
import ads.AdEventListener
import app.mail.helpers.SingleEventLiveData
import com.android.billingclient.api.AcknowledgePurchaseParams
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.BillingClientStateListener
import com.android.billingclient.api.BillingFlowParams
import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.ProductDetails
import com.android.billingclient.api.Purchase
import com.android.billingclient.api.PurchasesResponseListener
import com.android.billingclient.api.PurchasesUpdatedListener
import com.android.billingclient.api.QueryProductDetailsParams
import com.android.billingclient.api.QueryPurchasesParams
import premium.AlertNewPurchase
import premium.GetAllInAppPackProducts
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import billing.ProductPack
import timber.log.Timber
import java.math.BigDecimal
import java.util.concurrent.Callable
import java.util.concurrent.CancellationException
import java.util.concurrent.TimeUnit
import java.util.concurrent.TimeoutException

/**
 * Acts as its own lifecycle observer, purchases listener and connection listener, so every
 * callback from the BillingClient it builds comes back to this object.
 */
class BillingClientLifecycle(
    private val _context: Context,
    private val remoteSource: GetAllInAppPackProducts,
    private val localSource: AlertNewPurchase,
    private val analytics: AdEventListener
) : DefaultLifecycleObserver, PurchasesUpdatedListener, BillingClientStateListener {
    /**
     * Stays null until onCreate runs; every call site uses ?. so calls made before then do
     * nothing.
     */
    var billingClient: BillingClient? = null
    /**
     * SupervisorJob keeps one failed child coroutine from cancelling its siblings or the scope;
     * nothing in this class cancels the scope.
     */
    private val scope: CoroutineScope = CoroutineScope(Dispatchers.Default + SupervisorJob())
    internal val errors: SingleEventLiveData<Throwable> = SingleEventLiveData()
    /**
     * Passed to scope.launch as the coroutine exception handler for purchase work and in-app
     * detail queries.
     */
    private val purchaseListener = PurchaseQueryListener(this)
    private val loading = MutableStateFlow(false)
    /**
     * Holds the same flow object as loading rather than a read-only view.
     */
    val loadingState = loading

    // QueryPurchases
    val purchases = MutableStateFlow<List<Purchase>>(emptyList())
    /**
     * Read-only view that processPurchases compares against, to skip a list equal to the one
     * already published.
     */
    val purchasesState = purchases.asStateFlow()

    // ProductDetails for all known products.
    val subsProductDetails = MutableLiveData<Map<String, ProductDetails>>()
    /**
     * Both maps are keyed by productId and filled through postValue in onProductDetailsResponse;
     * onPurchasesUpdated reads them to price the purchased product.
     */
    val inappProductDetails = MutableLiveData<Map<String, ProductDetails>>()
    /**
     * Holds the raw in-app product list fetched from remoteSource, posted before its details are
     * queried.
     */
    val productDetailsList = MutableLiveData<List<ProductPack>>()

    // BillingResponse
    private val billingResponse = MutableStateFlow<Int?>(null)
    /**
     * Holds the same flow object as billingResponse; onPurchasesUpdated writes the response code
     * into it and then null.
     */
    val billingResponseState = billingResponse

    /**
     * Wait in milliseconds before the next reconnect attempt.
     */
    private var retryDelay = 1000L

    /**
     * Tags in-app results so onQueryPurchasesResponse takes its acknowledgement branch; the
     * subscription callback below sends results straight to processPurchases.
     */
    private val inappQueryCallback = PurchasesResponseListener { billingResult, purchasesList ->
        onQueryPurchasesResponse(billingResult, purchasesList, "inapp")
    }
    private val subsQueryCallback = PurchasesResponseListener { billingResult, purchasesList ->
        onQueryPurchasesResponse(billingResult, purchasesList, "subs")
    }

    override fun onCreate(owner: LifecycleOwner) {
        Timber.d("ON_CREATE")
        _context ?: throw IllegalArgumentException("Please provide a valid Context.")
        // A new client is built on each onCreate and replaces any earlier one; it starts
        // unconnected, so startConnection runs and the outcome arrives in onBillingSetupFinished.
        val builder = BillingClient.newBuilder(_context).setListener(this).enablePendingPurchases().build()
        billingClient = builder
        if (!builder.isReady) {
            Timber.d("BillingClient: Start connection...")
            billingClient?.startConnection(this)
        }
    }

    override fun onBillingSetupFinished(billingResult: BillingResult) {
        val code = billingResult.responseCode
        val debugMessage = billingResult.debugMessage
        Timber.d("onBillingSetupFinished: $code $debugMessage")
        // Code 0 is BillingResponseCode.OK; only then are both detail queries and the purchase
        // query started, and each completes asynchronously.
        if (code == 0) {
            queryProductDetails("subs", purchaseListener)
            queryProductDetails("inapp", purchaseListener)
            queryPurchases()
        } else {
            // A failed setup schedules no retry; in this class new connection attempts come only
            // from onBillingServiceDisconnected and queryPurchases.
            Timber.w("Received non-successfull billing library code: $code $debugMessage")
        }
    }

    override fun onBillingServiceDisconnected() {
        Timber.d("onBillingServiceDisconnected")
        // Reconnects on the main thread after min(retryDelay, 20000) ms; starting from 1000 the
        // waits are 1000, 2000, 4000, 8000, 16000, then 20000 for every later disconnect.
        Handler(Looper.getMainLooper()).postDelayed(
            { billingClient?.startConnection(this) },
            minOf(retryDelay, 20000L)
        )
        // Doubled after scheduling, so the current attempt uses the old value; nothing in this
        // class resets it after a successful setup.
        retryDelay *= 2
    }


    override fun onStart(owner: LifecycleOwner) {}
    override fun onResume(owner: LifecycleOwner) {}
    override fun onPause(owner: LifecycleOwner) {}
    override fun onStop(owner: LifecycleOwner) {}

    override fun onDestroy(owner: LifecycleOwner) {
        Timber.d("ON_DESTROY")
        if (billingClient?.isReady == true) {
            Timber.d("BillingClient can only be used once -- closing connection")
        }
    }

    /**
     * Receives the outcomes of flows started through launchBillingFlow, because this object is the
     * listener set on the client.
     */
    override fun onPurchasesUpdated(billingResult: BillingResult, list: List<Purchase>?) {
        val responseCode = billingResult.responseCode
        val debugMessage = billingResult.debugMessage
        Timber.d("onPurchasesUpdated: $responseCode $debugMessage")
        billingResponse.value = responseCode
        // Reset the value after broadcast.
        billingResponse.value = null
        when (responseCode) {
            0 -> {
                // A successful result can still carry a null list; processPurchases(null) then
                // only logs.
                list ?: run {
                    Timber.d("onPurchasesUpdated: null purchase list")
                    processPurchases(null)
                    return
                }
                // Revenue is reported only for the first product of the first purchase; other
                // entries in the list are not priced here.
                list.firstOrNull()?.let { firstPurchase ->
                    val sku = firstPurchase.products.firstOrNull()
                    sku?.let {
                        // priceAmountMicros divided by 1_000_000.0 gives whole units, so 4_990_000
                        // becomes 4.99, which analytics.onAdRevenue receives with its currency
                        // code.
                        val offerDetails = subsProductDetails.value?.get(it)?.subscriptionOfferDetails
                        offerDetails?.let { details ->
                            // Use the first element in the list (index 0)
                            val pricingPhases = details.firstOrNull()?.pricingPhases?.pricingPhaseList
                            pricingPhases?.let { phases ->
                                // Use the first pricing phase in the list (index 0)
                                phases.firstOrNull()?.let { firstPhase ->
                                    val formattedPrice = BigDecimal.valueOf(firstPhase.priceAmountMicros / 1_000_000.0)
                                    val priceCurrencyCode = firstPhase.priceCurrencyCode
                                    analytics.onAdRevenue(it, formattedPrice, priceCurrencyCode)
                                }
                            }
                        }

                        // The same ID is also looked up in the in-app map, so an ID present in
                        // both maps is reported once for each.
                        inappProductDetails.value?.get(it)?.oneTimePurchaseOfferDetails?.let { offer ->
                            val price: BigDecimal = BigDecimal.valueOf(offer.priceAmountMicros / 1_000_000.0)
                            val currencyCode: String = offer.priceCurrencyCode
                            analytics.onAdRevenue(it, price, currencyCode)
                        }
                    }
                }

                processPurchases(list)

            }
            // Code 7 is ITEM_ALREADY_OWNED; re-querying sends the owned purchase through the
            // normal query callbacks.
            7 -> {
                Timber.i("onPurchasesUpdated: The user already owns this item")
                queryPurchases()
            }
            // Codes 5 and 1, and any code not listed, only log and change no state.
            5 -> {
                Timber.e("onPurchasesUpdated: Developer error means that Google Play " +
                        "does not recognize the configuration. If you are just getting started, " +
                        "make sure you have configured the application correctly in the " +
                        "Google Play Console. The product ID must match and the APK you " +
                        "are using must be signed with release keys."
                )
            }
            1 -> {
                Timber.i("onPurchasesUpdated: User canceled the purchase")
            }
        }

    }

    /**
     * The result is only logged. With a null billingClient no flow starts and the log shows null
     * values; outcomes of a started flow arrive in onPurchasesUpdated.
     */
    fun launchBillingFlow(activity: FragmentActivity, params: BillingFlowParams) {
        if ((billingClient?.isReady == false)) {
            Timber.e("launchBillingFlow: BillingClient is not ready")
        }
        val billingResult = billingClient?.let { buildBillingFlow(activity, params, it) }
        val responseCode = billingResult?.responseCode
        val debugMessage = billingResult?.debugMessage
        Timber.d("launchBillingFlow: BillingResponse $responseCode $debugMessage")
    }

    private fun buildBillingFlow(
        activity: FragmentActivity,
        params: BillingFlowParams,
        client: BillingClient
    ): BillingResult {
        return client.launchBillingFlow(activity, params)
    }

    /**
     * Called from the queryProductDetailsAsync callbacks with skuType "subs" or "inapp"; any value
     * other than "subs" writes the in-app map.
     */
    fun onProductDetailsResponse(billingResult: BillingResult, list: ArrayList<*>, skuType: String?) {
        val responseCode = billingResult.responseCode
        val debugMessage = billingResult.debugMessage
        when (responseCode) {
            0 -> {
                // The expected count comes from premiumSkus for both types, so an in-app response
                // is also compared with the subscription count, currently 1.
                val expectedSize = premiumSkus.size

                if (list.isEmpty()) {
                    if (skuType == "subs") {
                        // Posts an empty map instead of nothing, so the LiveData holds a value
                        // after an empty result.
                        subsProductDetails.postValue(emptyMap())
                    } else {
                        inappProductDetails.postValue(emptyMap())
                    }
                    Timber.e(
                        "onProductDetailsResponse: Expected $expectedSize, Found null ProductDetails. " +
                                "Check to see if the products you requested are correctly published " +
                                "in the Google Play Console."
                    )
                } else {
                    // queryProductDetails builds this list only from ProductDetails results, which
                    // is what lets the unchecked cast hold for those calls.
                    @Suppress("UNCHECKED_CAST")
                    val productList = list as ArrayList<ProductDetails>
                    // Entries sharing a productId collapse to the last one, so foundSize counts
                    // distinct IDs; a single returned subscription gives 1 and matches
                    // expectedSize 1.
                    val productsWithProductDetails = productList.associateBy { it.productId }
                    val foundSize = productsWithProductDetails.size

                    if (foundSize == expectedSize) {
                        Timber.i("BillingLifecycle", "onProductDetailsResponse: Found $foundSize ProductDetails")
                    } else {
                        Timber.e(
                            "onProductDetailsResponse: Expected $expectedSize, Found $foundSize ProductDetails. " +
                                    "Check to see if the products you requested are correctly published " +
                                    "in the Google Play Console."
                        )
                    }
                    Timber.w("productsWithProductDetails: $subsProductDetails")
                    if (skuType == "subs") {
                        subsProductDetails.postValue(productsWithProductDetails)
                    } else {
                        inappProductDetails.postValue(productsWithProductDetails)
                    }
                }
            }
            -2, 1, 4, 8 ->
                Timber.w("onProductDetailsResponse: $responseCode $debugMessage")
            else ->
                Timber.e("onProductDetailsResponse: $responseCode $debugMessage")
        }
    }


    /**
     * billingResult is not checked here, and the list is handled by product type.
     */
    fun onQueryPurchasesResponse(billingResult: BillingResult, purchasesList: List<Purchase>, productType: String) {
        Timber.v("Purchases list received: $purchasesList")
        if (productType == "subs") {
            processPurchases(purchasesList)
        } else {
            // Each unacknowledged in-app purchase is reported to localSource's service and then
            // acknowledged on IO, with the loading flag raised around that work.
            scope.launch(purchaseListener) {
                purchasesList.forEach { purchase ->
                    if (!purchase.isAcknowledged) {
                        try {
                            loading.value = true
                            withContext(Dispatchers.IO) {
                                purchase.products.forEach { sku ->
                                    Timber.v("Purchase not acknowledged. Acknowledge: $sku")
                                    localSource.service.newPurchase(purchase.purchaseToken, sku, "inapp")
                                    // Runs once per product, so a purchase holding two products
                                    // sends two acknowledge requests for the same token.
                                    acknowledgePurchase(this@BillingClientLifecycle, purchase)
                                }
                            }
                        } finally {
                            loading.value = false
                        }
                    } else {
                        try {
                            Timber.v("consume purchase: $purchase")
                            // Purchases that are already acknowledged are acknowledged again. Only
                            // exceptions thrown while the request is built are caught, because the
                            // call itself runs in its own coroutine.
                            acknowledgePurchase(this@BillingClientLifecycle, purchase)
                        } catch (e: Exception) {
                            // Failures here are ignored.
                        }
                    }
                }
            }
        }
    }

    /**
     * A null list, or one equal to the current value, returns after logging. Otherwise the list is
     * published, and its products are reported and acknowledged.
     */
    fun processPurchases(purchasesList: List<Purchase>?) {
        Timber.d("processPurchases: ${purchasesList?.size} purchase(s)")

        purchasesList?.let {
            // Check if the purchases have already been processed and are up to date.
            if (purchasesState.value == purchasesList) {
                Timber.d("processPurchases: Purchase list has not changed")
                return
            }

            // Publish the new list of purchases.
            scope.launch(purchaseListener) {
                // Set inside the coroutine, so purchasesState may still hold the previous list
                // when this method returns.
                purchases.value = purchasesList
                // Acknowledgement runs on the IO dispatcher.
                withContext(Dispatchers.IO) {
                    purchasesList.forEach { purchase ->
                        try {
                            loading.value = true
                            // For an unacknowledged purchase, the type reported for each product
                            // follows premiumSkus: "shield_premium_01" gives "subs" and any other
                            // ID gives "inapp".
                            purchase.products.forEach { sku ->
                                if (!purchase.isAcknowledged) {
                                    // Acknowledge the purchase if it hasn't already been acknowledged.
                                    val productType = if (premiumSkus.contains(sku)) {
                                        "subs"
                                    } else {
                                        "inapp"
                                    }
                                    localSource.service.newPurchase(
                                        purchase.purchaseToken,
                                        sku,
                                        productType
                                    )
                                }

                                // Non-premium products are acknowledged whether or not
                                // isAcknowledged is set; products in premiumSkus are reported but
                                // never acknowledged by this method.
                                if (!premiumSkus.contains(sku)) {
                                    acknowledgePurchase(this@BillingClientLifecycle, purchase)
                                }
                            }
                        } finally {
                            // Hide the loading indicator.
                            loading.value = false
                        }
                    }
                }
            }

            // Log acknowledgement status
            val (ack, notAck) = purchasesList.partition { it.isAcknowledged }
            // These counts are computed at once on the caller's thread, apart from the coroutine
            // launched above.
            Timber.d("BillingLifecycle", "logAcknowledgementStatus: acknowledged=${ack.size} unacknowledged=${notAck.size}"
            )
        } ?: run {
            Timber.d("processPurchases: Purchase list has not changed")
        }
    }

    /**
     * Subscription details are requested at once from premiumSkus. In-app IDs must first be
     * fetched from remoteSource, so that branch runs in a coroutine whose failures go to listener.
     */
    fun queryProductDetails(productType: String, listener: CoroutineExceptionHandler) {
        Timber.d("queryProductDetails")
        val params = QueryProductDetailsParams.newBuilder()
        val arrayList = ArrayList<QueryProductDetailsParams.Product>()

        if (productType == "subs") {
            for (premiumSku in premiumSkus) {
                arrayList.add(QueryProductDetailsParams.Product.newBuilder().setProductId(premiumSku).setProductType("subs").build())
            }
            params.setProductList(arrayList)
            Timber.i("queryProductDetailsAsync")
            billingClient?.queryProductDetailsAsync(params.build()) { billingResult, details ->
                onProductDetailsResponse(billingResult, ArrayList(details), "subs")
            }
        } else {
            // A failure in getAllAvailablePackProducts goes to listener; the finally still clears the loading
            // flag.
            scope.launch(listener) {
                try {
                    loading.value = true
                    // The fetched list is posted to productDetailsList and also becomes the
                    // query's product list; the details come back later through
                    // onProductDetailsResponse.
                    remoteSource.service.getAllAvailablePackProducts().apply {
                        forEach { product ->
                            arrayList.add(QueryProductDetailsParams.Product.newBuilder().setProductId(product.productId).setProductType("inapp").build())
                        }
                        productDetailsList.postValue(this)

                        params.setProductList(arrayList)
                        Timber.i("queryProductDetailsAsync")
                        billingClient?.queryProductDetailsAsync(params.build()) { billingResult, details ->
                            onProductDetailsResponse(billingResult, ArrayList(details), "inapp")
                        }
                    }
                } finally {
                    // Hide the loading indicator.
                    loading.value = false
                }
            }
        }

    }

    fun queryPurchases() {
        // A client that is not ready gets a new connection request. Both queries below still run,
        // and each reports its failure with an empty list through its callback.
        if (billingClient?.isReady == false) {
            Timber.e("queryPurchases: BillingClient is not ready")
            billingClient?.startConnection(this)
        }
        // Subscription results go to processPurchases, and in-app results go to the
        // acknowledgement branch of onQueryPurchasesResponse.
        billingClient?.queryPurchasesAsync(QueryPurchasesParams.newBuilder().setProductType("subs").build(), subsQueryCallback)
        billingClient?.queryPurchasesAsync(QueryPurchasesParams.newBuilder().setProductType("inapp").build(), inappQueryCallback)
    }




    /**
     * Builds the request on the calling thread, so a missing token throws to the caller. The
     * acknowledge call runs in a scope coroutine on IO, and its callback only logs the response
     * code.
     */
    private fun acknowledgePurchase(lifecycle: BillingClientLifecycle, purchase: Purchase) {
        val ack = AcknowledgePurchaseParams.newBuilder().setPurchaseToken(
            purchase.purchaseToken ?: throw IllegalArgumentException("Purchase token must be set")
        ).build()
        lifecycle.scope.launch(Dispatchers.IO) {
            lifecycle.billingClient?.acknowledgePurchase(ack) { Timber.d("acknowledgePurchase: ${it.responseCode}") }
        }

    }

    companion object {
        /**
         * Fixed subscription product IDs. They drive the subscription details query, the expected
         * count in onProductDetailsResponse and the subs/inapp split in processPurchases.
         */
        val premiumSkus: List<String> = listOf(
            "shield_premium_01"
        )

        @Volatile
        var instance: BillingClientLifecycle? = null
    }

}
