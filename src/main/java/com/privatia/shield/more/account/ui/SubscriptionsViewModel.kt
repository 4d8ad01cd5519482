/*
 * Turns the billing client's purchase, product-detail, loading and response streams, plus the user
 * repository's account changes, into LiveData for the subscription and lookup-pack screens. A
 * MediatorLiveData combines the loading flag, the purchase-in-progress flag, the premium flag and
 * the purchase list through resolveState into one SubscriptionState. That state then drives the
 * button text, the button's visibility and the subscription label. Product details become price
 * info for the premium plan and a sorted list of lookup packs, and purchases run on the view
 * model's own coroutine scope.
 */
package com.privatia.shield.more.account.ui

import app.domain.UserRepositoryHolder
import android.content.Context
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.asLiveData
import androidx.lifecycle.distinctUntilChanged
import androidx.lifecycle.liveData
import androidx.lifecycle.map
import androidx.lifecycle.switchMap
import app.billing.BillingClientLifecycle
import billing.isProductPurchased
import com.android.billingclient.api.BillingClient.BillingResponseCode
import com.android.billingclient.api.Purchase
import com.android.billingclient.api.BillingFlowParams
import com.privatia.shield.R
import com.privatia.shield.StmlApp
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import app.mail.helpers.SingleEventLiveData
import logging.AppLogger
import premium.CheckPremiumStatus
import premium.NewPurchase
import app.premium.model.LookupPack
import productinfo.ProductDetailsInfo
import productinfo.ProductInfo
import stml.shield.stmlsmscommon.utils.DispatchersProvider

/**
 * The context is cast to StmlApp when passed to AndroidViewModel, so any other Context type throws
 * ClassCastException at construction; getApplication<StmlApp>() below relies on that cast.
 */
class SubscriptionsViewModel(
    private val checkPremiumStatus: CheckPremiumStatus,
    val dispatchers: DispatchersProvider,
    val billingClientLifecycle: BillingClientLifecycle,
    private val getAccountInfo : UserRepositoryHolder,
    val newPurchase : NewPurchase,
    context: Context,

) : AndroidViewModel(context as StmlApp) {


    /**
     * SupervisorJob keeps one failing launch from cancelling the others, and this handler logs any
     * exception that a coroutine's own handler does not take over.
     */
    val scope = CoroutineScope(Dispatchers.Main + SupervisorJob() + CoroutineExceptionHandler { _, exception ->
        AppLogger.error("Uncaught exception in SubscriptionsViewModel scope", exception)
    })

    /**
     * asLiveData collects the flow only while the LiveData has active observers, so the value here
     * is null until then.
     */
    val isLoading : LiveData<Boolean> = billingClientLifecycle.loadingState.asLiveData()

    val purchasesFlow = billingClientLifecycle.purchases
    val purchasesLiveData : LiveData<List<Purchase>> = purchasesFlow.asLiveData()

    val subsProductDetails = billingClientLifecycle.subsProductDetails

    private val hasRenewableSubscription = purchasesLiveData.map {list ->

        AppLogger.debug("SubscriptionViewModel. hasRenewableSubscription: ${purchasesFlow.value}")

        val premiumPurchase = list.find {
            it.products.contains("shield_premium_01")
        }
        val premiumRenewable = premiumPurchase?.isAutoRenewing == false
        AppLogger.debug("Has renewable subscription: $premiumRenewable")
        return@map premiumRenewable
    }

    /**
     * True only when a purchase lists the premium product and it auto-renews; an empty list gives
     * false.
     */
    val hasAutoRenewingPremium = purchasesLiveData.map { list ->
        AppLogger.debug("SubscriptionViewModel: $list")

        val premiumPurchase = list.find {
            it.products.contains("shield_premium_01")
        }
        return@map premiumPurchase != null && premiumPurchase.isAutoRenewing
    }

    /**
     * Counts a premium purchase whether or not it auto-renews.
     */
    val hasPremiumPurchase = purchasesLiveData.map { list ->
        AppLogger.debug("SubscriptionViewModel: $list")

        return@map list.any {
            it.products.contains("shield_premium_01")
        }
    }



    /**
     * The repository lookup runs on the io dispatcher and emits the account flow itself; switchMap
     * then collects that flow, so accountInfo carries account values rather than flows.
     */
    val accountInfo = liveData {
        withContext(dispatchers.io()) {
            emit(getAccountInfo.userRepository.observeAccountChanges())
        }
    }.switchMap { it.asLiveData() }

    /**
     * distinctUntilChanged keeps observers from hearing repeated equal values each time the
     * account is re-emitted.
     */
    val isFreemium = accountInfo.map { accountInfo ->
        AppLogger.debug("Preference account info to emit. Is freemium: ${accountInfo.isFreemium}")
        accountInfo.isFreemium
    }.distinctUntilChanged()
    val isPremium = accountInfo.map { it.isPremium }.distinctUntilChanged()
    val isWebSubscriber = accountInfo.map { it.isWebSubscriber }

    /**
     * Starts false, so the state is not hidden until a purchase sets it; purchase() resets it if
     * its coroutine throws.
     */
    val purchaseInProgress =  MutableLiveData(false)



    /**
     * The four screen states that resolveState picks between; buttonText, showButton and
     * subscriptionLabel each map all four.
     */
    sealed class SubscriptionState{
        object HiddenState : SubscriptionState()
        object SubscribedState : SubscriptionState()
        object UnsubscribedState : SubscriptionState()
        object RenewalDueState : SubscriptionState()
    }

    val subscriptionState = MediatorLiveData<SubscriptionState>()
    val subscriptionStateLive : LiveData<SubscriptionState> = subscriptionState

    /**
     * Kotlin runs initializers in textual order, so every source used here must be declared above
     * this block, or addSource would get null. Each source recomputes the full state from its own
     * new value and the latest values of the other three. Missing values fall back to false or an
     * empty list, so the first emission from any source already yields a state. Purchases are read
     * from the flow's current value, not from purchasesLiveData, so they are available before that
     * LiveData has delivered anything.
     */
    init {
        subscriptionState.addSource(purchasesLiveData){
            subscriptionState.value = resolveState(
                    isLoading.value ?: false,
                    purchaseInProgress.value ?: false,
                    accountInfo.value?.isPremium ?: false,
                    it,
            )
        }

        subscriptionState.addSource(accountInfo){
            subscriptionState.value = resolveState(
                    isLoading.value ?: false,
                    purchaseInProgress.value ?: false,
                    it.isPremium,
                    purchasesFlow.value.orEmpty(),
            )
        }

        subscriptionState.addSource(purchaseInProgress){
            subscriptionState.value = resolveState(
                    isLoading.value ?: false,
                    it ?: false,
                    accountInfo.value?.isPremium ?: false,
                    purchasesFlow.value.orEmpty(),
            )
        }

        subscriptionState.addSource(isLoading){
            subscriptionState.value = resolveState(
                    it ?: false,
                    purchaseInProgress.value ?: false,
                    accountInfo.value?.isPremium ?: false,
                    purchasesFlow.value.orEmpty(),
            )
        }


    }



    val buttonText = subscriptionState.map {
            state->
        when (state){
            is SubscriptionState.HiddenState -> ""
            is SubscriptionState.SubscribedState -> getApplication<StmlApp>().getString(R.string.Subscribed)
            is SubscriptionState.RenewalDueState -> getApplication<StmlApp>().getString(R.string.Renew_subsription)
            is SubscriptionState.UnsubscribedState -> getApplication<StmlApp>().getString(R.string.Subscribe_now)
        }
    }

    /**
     * Only states where the user can act show the button: RenewalDue and Unsubscribed give true,
     * while Hidden and Subscribed give false.
     */
    val showButton = subscriptionState.map { it ->
        when (it){
            is SubscriptionState.RenewalDueState,
            is SubscriptionState.UnsubscribedState-> {
                true
            }
            else -> {
                false
            }
        }
    }

    /**
     * A null code, OK and USER_CANCELED all map to null, so a cancelled purchase shows no error;
     * any other response code gives the generic failure string.
     */
    val billingError = billingClientLifecycle.billingResponseState.map {
        val errorMessage = when (it) {
            null, BillingResponseCode.OK , BillingResponseCode.USER_CANCELED -> {null}
            else -> getApplication<StmlApp>().getString(R.string.billing_failure)
        }
        errorMessage
    }.asLiveData()




    /**
     * Takes the first product in the map, its first offer and that offer's first pricing phase; if
     * any of these is null, the result is null. formattedPrice is wrapped in the yearly plural
     * with quantity 1, while price keeps the phase's raw formatted price.
     */
    val productPrice = subsProductDetails.map {
        val productDetails = it?.values?.firstOrNull()
        return@map productDetails?.let { details ->
            details.subscriptionOfferDetails?.firstOrNull()?.let { offer ->
                offer.pricingPhases.pricingPhaseList.firstOrNull()?.let { phase ->
                    val id = details.productId
                    val formattedPrice = phase.formattedPrice
                    val price = when(phase.billingPeriod) {
                        "P1Y" -> { formattedPrice }
                        else -> { formattedPrice }
                    }
                    val formattedPricePerPeriod = getApplication<StmlApp>().resources.getQuantityString(R.plurals.formattedPricePerPeriodYear,
                        1, formattedPrice)
                    val description = details.description
                    ProductDetailsInfo(id = id,
                            description = description,
                            formattedPrice = formattedPricePerPeriod,
                            price = price
                    )
                }
            }
        }
    }

    // Updated both when the state changes and when the product price arrives
    val subscriptionLabel = MediatorLiveData<String>().also { label ->
        label.addSource(subscriptionState) { state ->
            label.value = when (state) {
                is SubscriptionState.HiddenState -> ""
                is SubscriptionState.SubscribedState -> getApplication<StmlApp>().getString(R.string.Subscribed)
                is SubscriptionState.RenewalDueState -> getApplication<StmlApp>().getString(R.string.Renew_subsription)
                is SubscriptionState.UnsubscribedState -> getApplication<StmlApp>().getString(R.string.Subscribe_now_price, productPrice.value?.price ?: "")
            }
        }

        // subscriptionState.value can still be null here if the price arrives before any state is
        // set, hence the else branch. The Unsubscribed text uses the price that just arrived, or
        // an empty string when it is null.
        label.addSource(productPrice) {
            label.value = when (subscriptionState.value){
                is SubscriptionState.HiddenState -> ""
                is SubscriptionState.SubscribedState -> getApplication<StmlApp>().getString(R.string.Subscribed)
                is SubscriptionState.RenewalDueState -> getApplication<StmlApp>().getString(R.string.Renew_subsription)
                is SubscriptionState.UnsubscribedState -> getApplication<StmlApp>().getString(R.string.Subscribe_now_price, it?.price ?: "")
                else -> ""
            }
        }
    }

    val inappProductDetails = billingClientLifecycle.inappProductDetails

     /**
      * A null map gives an empty list. Otherwise, each (id, details) entry is matched by productId
      * against the billing client's product list. Ids with no match are dropped, and a missing
      * one-time offer gives an empty price.
      */
     val productDetailsMap = inappProductDetails.map {
        if (it == null) {
            return@map emptyList<ProductInfo>()
        } else {
            val productInfoList =   billingClientLifecycle.productDetailsList.value
            val result = mutableListOf<ProductInfo>()
            it.forEach { (id, details) ->
                productInfoList?.find { it.productId == id }?.let { productInfo ->
                    result.add(ProductInfo(productInfo.productId, details.oneTimePurchaseOfferDetails?.formattedPrice  ?: "",  productInfo.productId, details.description))
                }
            }
            // Sorting is left to account.ByFieldComparator, so the order depends on that
            // comparator alone.
            return@map result.sortedWith(account.ByFieldComparator<ProductInfo>())
        }
    }

    val uiEvents = SingleEventLiveData<BillingFlowParams>()

    private val isPremiumPurchased = purchasesFlow.map { isProductPurchased("shield_premium_01", it) }.asLiveData()

    val eventSource = MutableLiveData<SubscriptionEvent>()

    sealed class SubscriptionEvent{
        // isPending distinguishes a pending purchase from other errors for whoever observes
        // eventSource.
        data class ErrorEvent(val isPending : Boolean) : SubscriptionEvent()
        object DismissEvent: SubscriptionEvent()
    }

    val actionChannel = SingleEventLiveData<SubscriptionAction>()
    /**
     * Exposed as read-only LiveData so only this class can post actions through actionChannel.
     */
    val actions : LiveData<SubscriptionAction> = actionChannel


    sealed class SubscriptionAction {
        object PurchaseAction : SubscriptionAction()
        object RestoreAction : SubscriptionAction()
        object RefreshAction : SubscriptionAction()
        object ManageAction : SubscriptionAction()
        object DismissAction : SubscriptionAction()
    }


    /** The lookup packs on sale, as the pack list shows them. */
    val productList: LiveData<List<LookupPack>> = productDetailsMap.map { list ->
        list.map { p ->
            LookupPack(p.id, p.id, p.description, p.price,
                billingClientLifecycle.productDetailsList.value?.find { it.productId == p.id }?.lookupNumber ?: 0)
        }
    }

    /**
     * No handler of its own is added here, so failures are only logged by the scope's handler, and
     * purchaseInProgress is not reset.
     */
    fun buyLookupPack(lookupPack: LookupPack) {
        scope.launch { BuyLookupPackCoroutine(this@SubscriptionsViewModel, lookupPack).invoke(this) }
    }

    /**
     * Buys the premium product as a new purchase, not an upgrade.
     */
    fun purchasePremium() {

        purchase("shield_premium_01", false)

    }

    /**
     * The handler passed to launch replaces the scope's handler for this coroutine, so a failure
     * posts false to purchaseInProgress instead of logging. The posted value then re-runs
     * resolveState through its mediator source.
     */
    private fun purchase(product: String, isUpgrade: Boolean) {
        scope.launch(CoroutineExceptionHandler { _, _ ->
            purchaseInProgress.postValue(false)
        }) {
            BuyBasePlansCoroutine(this@SubscriptionsViewModel, product, isUpgrade).invoke(this)
        }
    }

    /**
     * Queries the auth repository on each call; this class keeps no copy of the result.
     */
    suspend fun isPremiumSuspend(): Boolean = checkPremiumStatus.authRepository.checkPremiumStatus().isPremium()

    /**
     * Examples: (false, false, true, [auto-renewing premium]) gives Subscribed; (false, false,
     * true, [non-renewing premium]) gives RenewalDue; (false, false, false, anything) gives
     * Unsubscribed; (true, any, any, any) gives Hidden.
     */
    private fun resolveState(
            isLoading : Boolean,
            purchaseInProgress: Boolean,
            isPremium: Boolean,
            purchases: List<Purchase>
    ) : SubscriptionState {
        // Loading or an active purchase hides the button, whatever the account and purchases show.
        if (isLoading || purchaseInProgress) return SubscriptionState.HiddenState
        if (isPremium) {
            val premiumPurchase = purchases.find {
                it.products.contains("shield_premium_01")
            }
            if (premiumPurchase != null && premiumPurchase.isAutoRenewing) return SubscriptionState.SubscribedState
        }
        // Reached only when the premium purchase is not auto-renewing, since the auto-renewing
        // case returned above.
        if (isPremium && purchases.find { it.products.contains("shield_premium_01") } != null) return SubscriptionState.RenewalDueState
        // A non-premium account is treated as unsubscribed even if the list holds a premium
        // purchase.
        if (!isPremium) return SubscriptionState.UnsubscribedState
        // A premium account with no premium purchase in the list, such as (false, false, true,
        // []), ends here as RenewalDue.
        return SubscriptionState.RenewalDueState
    }

}
