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
import com.android.billingclient.api.BillingClientStateListener
import com.android.billingclient.api.ProxyBillingActivity
import com.android.billingclient.api.Purchase
import com.android.billingclient.api.PurchasesUpdatedListener
import com.android.billingclient.api.SkuDetails
import com.android.billingclient.api.h0_2
import com.android.billingclient.api.i_2
import com.android.billingclient.api.q_2
import com.android.billingclient.api.v_2
import com.android.billingclient.api.w_2
import com.android.billingclient.api.x_2
import com.google.android.gms.internal.play_billing.zzb
import com.google.android.gms.internal.play_billing.zzu
import com.google.android.gms.internal.play_billing.zzz
import datasource.LocalSource
import datasource.RemoteSource
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import model.InappProduct
import timber.log.Timber
import java.math.BigDecimal
import java.util.concurrent.Callable
import java.util.concurrent.CancellationException
import java.util.concurrent.TimeUnit
import java.util.concurrent.TimeoutException

class BillingClientLifecycle(
    private val _context: Context,
    private val remoteSource: RemoteSource,
    private val localSource: LocalSource,
    private val analytics: AdEventListener
) : DefaultLifecycleObserver, PurchasesUpdatedListener, BillingClientStateListener {
    private var billingClient: com.android.billingclient.api.c_2? = null
    /**
     * SupervisorJob keeps one failed child coroutine from cancelling the others in this scope.
     */
    private val scope: CoroutineScope = CoroutineScope(Dispatchers.Default + SupervisorJob())
    private val errors: SingleEventLiveData<Throwable> = SingleEventLiveData()
    private val purchaseListener = PurchaseQueryListener(this)
    private val loading = MutableStateFlow(false)
    val loadingState = loading

    // QueryPurchases
    private val purchases = MutableStateFlow<List<Purchase>>(emptyList())
    private val purchasesState = purchases.asStateFlow()

    // ProductDetails for all known products.
    private val subsProductDetails = MutableLiveData<Map<String, com.android.billingclient.api.m_2>>()
    private val inappProductDetails = MutableLiveData<Map<String, com.android.billingclient.api.m_2>>()
    private val productDetailsList = MutableLiveData<List<InappProduct>>()

    // BillingResponse
    private val billingResponse = MutableStateFlow<Int?>(null)
    val billingResponseState = billingResponse

    private var retryDelay = 1000L

    private val inappQueryCallback = com.android.billingclient.api.o_2 { billingResult, purchasesList ->
        onQueryPurchasesResponse(billingResult, purchasesList, "inapp")
    }
    private val subsQueryCallback = com.android.billingclient.api.o_2 { billingResult, purchasesList ->
        onQueryPurchasesResponse(billingResult, purchasesList, "subs")
    }

    override fun onCreate(owner: LifecycleOwner) {
        Timber.d("ON_CREATE")
        _context ?: throw IllegalArgumentException("Please provide a valid Context.")
        val builder = com.android.billingclient.api.c_2(true, _context, this)
        billingClient = builder
        // A connection is started only when c() reports false, the same check used as readiness
        // elsewhere in this class.
        if (!builder.c()) {
            Timber.d("BillingClient: Start connection...")
            billingClient?.e(this)
        }
    }

    override fun onBillingSetupFinished(billingResult: com.android.billingclient.api.h_2) {
        val code = billingResult.a
        val debugMessage = billingResult.b
        Timber.d("onBillingSetupFinished: $code $debugMessage")
        // Products and purchases are queried only after a successful setup. A failed setup is only
        // logged, and nothing retries from here.
        if (code == 0) {
            queryProductDetails("subs", purchaseListener)
            queryProductDetails("inapp", purchaseListener)
            queryPurchases()
        } else {
            Timber.w("Received non-successfull billing library code: $code $debugMessage")
        }
    }

    override fun onBillingServiceDisconnected() {
        Timber.d("onBillingServiceDisconnected")
        // The retry delay doubles after every disconnect and is capped at 20000 ms: 1000, 2000,
        // 4000, 8000, 16000, then 20000 for each later retry.
        Handler(Looper.getMainLooper()).postDelayed(
            { billingClient?.e(this) },
            minOf(retryDelay, 20000L)
        )
        retryDelay *= 2
    }


    override fun onStart(owner: LifecycleOwner) {}
    override fun onResume(owner: LifecycleOwner) {}
    override fun onPause(owner: LifecycleOwner) {}
    override fun onStop(owner: LifecycleOwner) {}

    override fun onDestroy(owner: LifecycleOwner) {
        Timber.d("ON_DESTROY")
        if (billingClient?.c() == true) {
            Timber.d("BillingClient can only be used once -- closing connection")
        }
    }

    override fun onPurchasesUpdated(billingResult: com.android.billingclient.api.h_2, list: List<Purchase>?) {
        val responseCode = billingResult.a
        val debugMessage = billingResult.b
        Timber.d("onPurchasesUpdated: $responseCode $debugMessage")
        billingResponse.value = responseCode
        // Reset the value after broadcast.
        billingResponse.value = null
        when (responseCode) {
            0 -> {
                // A successful result with a null list only reaches processPurchases(null), which
                // just logs.
                list ?: run {
                    Timber.d("onPurchasesUpdated: null purchase list")
                    processPurchases(null)
                    return
                }
                // Only the first purchase's first sku is reported to analytics, even when the list
                // holds several purchases.
                list.firstOrNull()?.let { firstPurchase ->
                    val sku = firstPurchase.a().firstOrNull()
                    sku?.let {
                        val offerDetails = subsProductDetails.value?.get(it)?.h
                        offerDetails?.let { details ->
                            // Use the first element in the list (index 0)
                            val pricingPhases = details.firstOrNull()?.b?.a
                            pricingPhases?.let { phases ->
                                // Use the first pricing phase in the list (index 0)
                                phases.firstOrNull()?.let { firstPhase ->
                                    val formattedPrice = BigDecimal.valueOf(firstPhase.b / 1_000_000.0)
                                    val priceCurrencyCode = firstPhase.c
                                    analytics.onAdRevenue(it, formattedPrice, priceCurrencyCode)
                                }
                            }
                        }

                        // Both maps are checked, so a sku present in both would be reported twice.
                        inappProductDetails.value?.get(it)?.a()?.let { offer ->
                            val price: BigDecimal = BigDecimal.valueOf(offer.b / 1_000_000.0)
                            val currencyCode: String = offer.c
                            analytics.onAdRevenue(it, price, currencyCode)
                        }
                    }
                }

                processPurchases(list)

            }
            7 -> {
                Timber.i("onPurchasesUpdated: The user already owns this item")
                // Re-querying makes an item the user already owns show up in the purchase state.
                // Codes other than 0, 7, 5 and 1 are ignored.
                queryPurchases()
            }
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

    fun launchBillingFlow(activity: FragmentActivity, params: com.android.billingclient.api.g_2) {
        // A client that is not ready is only logged here; buildBillingFlow still runs and reports
        // the failure itself. With no client at all, nothing is launched and null is logged.
        if ((billingClient?.c() == false)) {
            Timber.e("launchBillingFlow: BillingClient is not ready")
        }
        val billingResult = billingClient?.let { buildBillingFlow(activity, params, it) }
        val responseCode = billingResult?.a
        val debugMessage = billingResult?.b
        Timber.d("launchBillingFlow: BillingResponse $responseCode $debugMessage")
    }

    private fun buildBillingFlow(
        activity: FragmentActivity,
        params: com.android.billingclient.api.g_2,
        client: com.android.billingclient.api.c_2
    ): com.android.billingclient.api.h_2 {
        if ((!client.c())) {
            val result = h0_2.j
            client.g(result)
            return result
        }
        val billableItems = ArrayList<Any?>()
        billableItems.addAll(params.f)
        val subscriptionUpdateParams: List<*> = params.e
        val skuDetails = zzz.zza(billableItems, null) as SkuDetails?
        val productParams = zzz.zza(subscriptionUpdateParams, null) as com.android.billingclient.api.g_2.b?
        val productId: String
        val skuType: String
        if (skuDetails != null) {
            productId = skuDetails.b.optString("productId")
            skuType = skuDetails.b.optString("type")
        } else {
            // When no SkuDetails is found, productParams must be non-null, or this !! throws
            // NullPointerException.
            val productDetails = productParams!!.a
            productId = productDetails.c
            skuType = productDetails.d
        }
        if ((skuType == "subs" && !client.h)) {
            zzb.zzo("BillingClient", "Current client doesn't support subscriptions.")
            // Every early failure in this method hands its result to client.g before returning;
            // only the success result h0_2.i skips that call.
            return h0_2.l.also {
                client.g(it)
            }
        }


        // Any extra launch option (b or c non-null, d.b non-zero, a or g true) is only accepted
        // when client.j is set; otherwise the flow stops here.
        if (!(params.b == null && params.c == null && params.d.b == 0 && !params.a && !params.g) && !client.j) {
            zzb.zzo("BillingClient", "Current client doesn't support extra params for buy intent.")
            return h0_2.g.also {
                client.g(it)
            }
        }


        if (((billableItems.size > 1) && !client.o)) {
            zzb.zzo("BillingClient", "Current client doesn't support multi-item purchases.")
            return h0_2.m.also {
                client.g(it)
            }
        }

        if (((!subscriptionUpdateParams.isEmpty()) && !client.p)) {
            zzb.zzo("BillingClient", "Current client doesn't support purchases with ProductDetails.")
            return h0_2.o.also {
                client.g(it)
            }
        }

        val handler = client.c
        // Without client.j, only productId and skuType are sent and the bundle is not built. The
        // extra-params check above has already refused any options this path would drop.
        val callable: Callable<*> = if (client.j) {
            val bundle = zzb.zzf(params, client.k, client.q, client.r, client.b)
            // Cleared when no package name is known for the purchased item.
            var hasPackageName = true

            if (!billableItems.isEmpty()) {
                val skuDetailsTokens = ArrayList<String>()
                val offerIdTokens = ArrayList<String>()
                val offerIds = ArrayList<String>()
                val offerTypes = ArrayList<Int>()
                val serializedDocIds = ArrayList<String>()
                var hasOfferIdToken = false
                var hasOfferId = false
                var hasOfferType = false
                var hasSerializedDocId = false

                // Every billable item must be a SkuDetails, or the cast throws ClassCastException.
                // The offer token, offer id, offer type and doc id lists get one entry per item
                // even when the value is empty, so their indices line up with billableItems.
                // skuDetailsTokens only collects non-empty tokens, so its indices may not.
                billableItems.forEach { item ->
                    val obj = (item as SkuDetails).b

                    if (!obj.optString("skuDetailsToken").isEmpty()) {
                        skuDetailsTokens.add(obj.optString("skuDetailsToken"))
                    }

                    // "offerIdToken" takes precedence; "offer_id_token" is only read when it is
                    // empty.
                    var offerIdToken = obj.optString("offerIdToken")
                    if (offerIdToken.isEmpty()) {
                        offerIdToken = obj.optString("offer_id_token")
                    }

                    val offerId = obj.optString("offer_id")
                    val offerType = obj.optInt("offer_type")
                    val serializedDocId = obj.optString("serializedDocid")
                    offerIdTokens.add(offerIdToken)
                    hasOfferIdToken = hasOfferIdToken or !TextUtils.isEmpty(offerIdToken)
                    offerIds.add(offerId)
                    hasOfferId = hasOfferId or !TextUtils.isEmpty(offerId)
                    offerTypes.add(offerType)
                    hasOfferType = hasOfferType or (offerType != 0)
                    hasSerializedDocId = hasSerializedDocId or !TextUtils.isEmpty(serializedDocId)
                    serializedDocIds.add(serializedDocId)
                }

                // Each list is attached only when at least one item has a value. For example,
                // offer ids "" and "x" give SKU_OFFER_ID_LIST ["", "x"], while two empty ids leave
                // the key out.
                if (skuDetailsTokens.isNotEmpty()) {
                    bundle.putStringArrayList("skuDetailsTokens", skuDetailsTokens)
                }

                if (hasOfferIdToken) {
                    bundle.putStringArrayList("SKU_OFFER_ID_TOKEN_LIST", offerIdTokens)
                }

                if (hasOfferId) {
                    bundle.putStringArrayList("SKU_OFFER_ID_LIST", offerIds)
                }

                if (hasOfferType) {
                    bundle.putIntegerArrayList("SKU_OFFER_TYPE_LIST", offerTypes)
                }

                if (hasSerializedDocId) {
                    bundle.putStringArrayList("SKU_SERIALIZED_DOCID_LIST", serializedDocIds)
                }

                // Item 0 is the primary product named by productId; items 1 to n-1 go into
                // additionalSkus. For example, 3 items give 2 additional skus with matching types.
                if (billableItems.size > 1) {
                    val additionalSkus = ArrayList<String>(billableItems.size - 1)
                    val additionalSkuTypes = ArrayList<String>(billableItems.size - 1)

                    for (i in 1 until billableItems.size) {
                        additionalSkus.add((billableItems[i] as SkuDetails).b.optString("productId"))
                        additionalSkuTypes.add((billableItems[i] as SkuDetails).b.optString("type"))
                    }

                    bundle.putStringArrayList("additionalSkus", additionalSkus)
                    bundle.putStringArrayList("additionalSkuTypes", additionalSkuTypes)
                }
            } else {
                // This branch needs at least one product param. With none, the capacity of -1
                // makes ArrayList throw IllegalArgumentException.
                val additionalSkus = ArrayList<String>(subscriptionUpdateParams.size - 1)
                val additionalSkuTypes = ArrayList<String>(subscriptionUpdateParams.size - 1)
                val skuDetailsTokens = ArrayList<String>()
                val offerTokens = ArrayList<String>()

                for (i in subscriptionUpdateParams.indices) {
                    val itemParams = subscriptionUpdateParams[i] as com.android.billingclient.api.g_2.b
                    itemParams.a.takeIf { !it.g.isEmpty() }?.let {
                        skuDetailsTokens.add(it.g)
                    }
                    // Every param adds an offer token, so this branch always sets
                    // SKU_OFFER_ID_TOKEN_LIST, which then requires client.m.
                    offerTokens.add(itemParams.b)
                    if (i > 0) {
                        additionalSkus.add((subscriptionUpdateParams[i] as com.android.billingclient.api.g_2.b).a.c)
                        additionalSkuTypes.add((subscriptionUpdateParams[i] as com.android.billingclient.api.g_2.b).a.d)
                    }
                }
                bundle.putStringArrayList("SKU_OFFER_ID_TOKEN_LIST", offerTokens)
                if (skuDetailsTokens.isNotEmpty()) {
                    bundle.putStringArrayList("skuDetailsTokens", skuDetailsTokens)
                }
                if (additionalSkus.isNotEmpty()) {
                    bundle.putStringArrayList("additionalSkus", additionalSkus)
                    bundle.putStringArrayList("additionalSkuTypes", additionalSkuTypes)
                }
            }
            // This key can be set by either branch above, and in both cases client.m must be set.
            if (bundle.containsKey("SKU_OFFER_ID_TOKEN_LIST") && !client.m) {
                val result = h0_2.n
                client.g(result)
                return result
            }
            // The package name comes from the SkuDetails first, then from the first product param.
            // If neither has one, hasPackageName stays false, which rules out request version 15.
            if (skuDetails == null || TextUtils.isEmpty(skuDetails.b.optString("packageName"))) {
                if (productParams != null && !TextUtils.isEmpty(productParams.a.b.optString("packageName"))) {
                    bundle.putString(
                        "skuPackageName",
                        productParams.a.b.optString("packageName")
                    )
                } else {
                    hasPackageName = false
                }
            } else {
                bundle.putString(
                    "skuPackageName",
                    skuDetails.b.optString("packageName")
                )
            }

            if (!TextUtils.isEmpty(null)) {
                bundle.putString("accountName", null)
            }

            // A PROXY_PACKAGE extra on the launching activity's intent is forwarded. A package
            // that cannot be resolved is recorded as "package not found" and does not fail the
            // launch.
            val intent: Intent? = activity.intent
            if (intent == null) {
                zzb.zzo("BillingClient", "Activity's intent is null.")
            } else if (!TextUtils.isEmpty(intent.getStringExtra("PROXY_PACKAGE"))) {
                val proxyPackage = intent.getStringExtra("PROXY_PACKAGE")
                bundle.putString("proxyPackage", proxyPackage)
                try {
                    val packageInfo = client.e.packageManager.getPackageInfo(proxyPackage!!, 0)
                    bundle.putString("proxyPackageVersion", packageInfo.versionName)
                } catch (e2: PackageManager.NameNotFoundException) {
                    bundle.putString("proxyPackageVersion", "package not found")
                }
            }

            // The request version is picked by the first match: 17 when client.p is set and
            // product params were given, 15 when client.n is set and a package name was found, 9
            // when client.k is set, otherwise 6.
            v_2(
                client,
                if (client.p && subscriptionUpdateParams.isNotEmpty()) 17
                else if (client.n && hasPackageName) 15
                else if (client.k) 9
                else 6, productId, skuType, params, bundle
            )
        } else {
            w_2(client, productId, skuType)
        }

        // The caller waits up to 5000 ms for the buy bundle. A timeout and a cancellation both map
        // to h0_2.k, and any other exception maps to h0_2.j. The two specific catches must stay
        // ahead of the generic one.
        val future = client.i(callable, 5000L, null, handler)
        return try {
            val executeSynchronous = future.get(5000L, TimeUnit.MILLISECONDS) as Bundle?
            val responseCode2 = zzb.zzb(executeSynchronous, "BillingClient")
            val debugMessage2 = zzb.zzk(executeSynchronous, "BillingClient")
            // A non-zero code from the bundle is returned with its debug message and nothing is
            // launched.
            if (responseCode2 != 0) {
                zzb.zzo("BillingClient", "Unable to buy item, Error response code: $responseCode2")
                com.android.billingclient.api.h_2.a().apply {
                    a = responseCode2
                    b = debugMessage2
                }.a().also {
                    client.g(it)
                }
            } else {
                // On success, the buy PendingIntent from the bundle is handed to
                // ProxyBillingActivity, which is started from the caller's activity.
                val intent = Intent(activity, ProxyBillingActivity::class.java)
                @Suppress("DEPRECATION")
                intent.putExtra("BUY_INTENT", executeSynchronous!!.getParcelable<Parcelable>("BUY_INTENT") as PendingIntent?)
                activity.startActivity(intent)

                h0_2.i
            }
        } catch (timeoutException: TimeoutException) {
            zzb.zzp("BillingClient", "Time out while launching billing flow. Try to reconnect", timeoutException)
            h0_2.k.also {
                client.g(it)
            }
        } catch (cancellationException: CancellationException) {
            zzb.zzp("BillingClient", "Time out while launching billing flow. Try to reconnect", cancellationException)

            (h0_2.k).also {
                client.g(it)
            }
        } catch (exception: Exception) {
            zzb.zzp("BillingClient", "Exception while launching billing flow. Try to reconnect", exception)

            (h0_2.j).also {
                client.g(it)
            }
        }
    }

    fun onProductDetailsResponse(billingResult: com.android.billingclient.api.h_2, list: ArrayList<*>, skuType: String?) {
        val responseCode = billingResult.a
        val debugMessage = billingResult.b
        when (responseCode) {
            0 -> {
                // expectedSize always comes from premiumSkus, for inapp too. A size mismatch is
                // only logged.
                val expectedSize = premiumSkus.size

                // An empty result posts an empty map, so observers see cleared details instead of
                // the previous ones.
                if (list.isEmpty()) {
                    if (skuType == "subs") {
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
                    @Suppress("UNCHECKED_CAST")
                    val productList = list as ArrayList<com.android.billingclient.api.m_2>
                    // associateBy keeps the last entry for a repeated id, so foundSize counts
                    // distinct products.
                    val productsWithProductDetails = productList.associateBy { it.c }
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
                        // postValue works from any thread, whereas setValue would require the main
                        // thread.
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


    fun onQueryPurchasesResponse(billingResult: com.android.billingclient.api.h_2, purchasesList: List<Purchase>, productType: String) {
        Timber.v("Purchases list received: $purchasesList")
        // Subscriptions go through processPurchases, and in-app purchases are handled here.
        // billingResult is not checked, so an error delivered with an empty list does nothing.
        if (productType == "subs") {
            processPurchases(purchasesList)
        } else {
            scope.launch(purchaseListener) {
                purchasesList.forEach { purchase ->
                    if (!purchase.c.optBoolean("acknowledged", true)) {
                        try {
                            loading.value = true
                            withContext(Dispatchers.IO) {
                                // A purchase with several skus gets one server acknowledgement and
                                // one acknowledgePurchase call per sku.
                                purchase.a().forEach { sku ->
                                    Timber.v("Purchase not acknowledged. Acknowledge: $sku")
                                    localSource.service.acknowledge(purchase.b(), sku, "inapp")
                                    acknowledgePurchase(this@BillingClientLifecycle, purchase)
                                }
                            }
                        } finally {
                            loading.value = false
                        }
                    } else {
                        // This catch only sees the missing-token exception thrown synchronously.
                        // The acknowledgement itself runs in its own coroutine, so its failures go
                        // to that coroutine instead.
                        try {
                            Timber.v("consume purchase: $purchase")
                            acknowledgePurchase(this@BillingClientLifecycle, purchase)
                        } catch (e: Exception) {
                            // Failures here are ignored.
                        }
                    }
                }
            }
        }
    }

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
                purchases.value = purchasesList
                // Acknowledgement runs on the IO dispatcher.
                withContext(Dispatchers.IO) {
                    purchasesList.forEach { purchase ->
                        try {
                            loading.value = true
                            purchase.a().forEach { sku ->
                                if (!purchase.c.optBoolean("acknowledged", true)) {
                                    // Acknowledge the purchase if it hasn't already been acknowledged.
                                    val productType = if (premiumSkus.contains(sku)) {
                                        "subs"
                                    } else {
                                        "inapp"
                                    }
                                    localSource.service.acknowledge(
                                        purchase.b(),
                                        sku,
                                        productType
                                    )
                                }

                                // Premium skus are never passed to acknowledgePurchase. Every
                                // other sku is, once per sku, whether or not it was already
                                // acknowledged.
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
            val (ack, notAck) = purchasesList.partition { it.c.optBoolean("acknowledged", true) }
            Timber.d("BillingLifecycle", "logAcknowledgementStatus: acknowledged=${ack.size} unacknowledged=${notAck.size}"
            )
        } ?: run {
            Timber.d("processPurchases: Purchase list has not changed")
        }
    }

    fun queryProductDetails(productType: String, listener: CoroutineExceptionHandler) {
        Timber.d("queryProductDetails")
        val params = q_2.a_2()
        val arrayList = ArrayList<q_2.b>()

        if (productType == "subs") {
            for (premiumSku in premiumSkus) {
                val builder = q_2.b.a_2()
                builder.a = premiumSku
                builder.b = "subs"
                arrayList.add(builder.a())
            }
            params.a(arrayList)
            Timber.i("queryProductDetailsAsync")
            billingClient?.a(q_2(params)) { billingResult, details ->
                onProductDetailsResponse(billingResult, details as ArrayList<*>, "subs")
            }
        } else {
            // A failure in getInappProducts goes to listener; the finally still clears the loading
            // flag.
            scope.launch(listener) {
                try {
                    loading.value = true
                    remoteSource.service.getInappProducts().apply {
                        forEach { product ->
                            val builder = q_2.b.a_2()
                            builder.a = product.productId
                            builder.b = "inapp"
                            arrayList.add(builder.a())
                        }
                        // The remote product list is published before the Play details for it
                        // arrive.
                        productDetailsList.postValue(this)

                        params.a(arrayList)
                        Timber.i("queryProductDetailsAsync")
                        billingClient?.a(q_2(params)) { billingResult, details ->
                            onProductDetailsResponse(billingResult, details as ArrayList<*>, "inapp")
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
        // and each reports h0_2.j with an empty list through its callback.
        if (billingClient?.c() == false) {
            Timber.e("queryPurchases: BillingClient is not ready")
            billingClient?.e(this)
        }
        billingClient?.let { client ->
            if (!client.c()) {
                subsQueryCallback.a(h0_2.j, zzu.zzl())
            } else if (TextUtils.isEmpty("subs")) {
                zzb.zzo("BillingClient", "Please provide a valid product type.")
                subsQueryCallback.a(h0_2.f, zzu.zzl())
            } else if (client.i(com.android.billingclient.api.a0_2(client, "subs", subsQueryCallback), 30000L, x_2(subsQueryCallback, 0), client.f()) == null) {
                subsQueryCallback.a(client.h(), zzu.zzl())
            }
        }

        billingClient?.let { client ->
            val responseCode: com.android.billingclient.api.h_2
            if (!client.c()) {
                responseCode = h0_2.j
            } else if (TextUtils.isEmpty("inapp")) {
                zzb.zzo("BillingClient", "Please provide a valid product type.")
                responseCode = h0_2.f
            } else if (client.i(com.android.billingclient.api.a0_2(client, "inapp", inappQueryCallback), 30000L, x_2(inappQueryCallback, 0), client.f()) != null) {
                return
            } else {
                responseCode = client.h()
            }
            inappQueryCallback.a(responseCode, zzu.zzl())
        }
    }




    /**
     * A purchase without a token throws IllegalArgumentException on the caller's thread before any
     * coroutine is launched.
     */
    private fun acknowledgePurchase(lifecycle: BillingClientLifecycle, purchase: Purchase) {
        val ack = i_2().apply {
            a = purchase.b() ?: throw IllegalArgumentException("Purchase token must be set")
        }
        lifecycle.scope.launch(Dispatchers.IO) {
            lifecycle.localSource.service.acknowledgePurchase(ack)
        }

    }

    companion object {
        /**
         * This list is the only source of subscription ids. It decides which products are queried
         * as subs and how purchases are acknowledged.
         */
        val premiumSkus: List<String> = listOf(
            "shield_premium_01"
        )

        @Volatile
        private var instance: BillingClientLifecycle? = null
    }

}
