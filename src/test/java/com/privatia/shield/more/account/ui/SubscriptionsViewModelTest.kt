/*
 * Checks that SubscriptionsViewModel reports SubscribedState, and that the restore button is
 * disabled, once the account turns premium and a renewing purchase sits in the billing lifecycle's
 * purchases. setUp signs a number up at the server on the API port through a plain Retrofit
 * client, then builds an authorized OkHttpClient and StmlApi from the returned token. The
 * repository's purchase and premium-status calls go through those clients. The store hands out the
 * account MutableStateFlow, so a test changes the user by assigning to it, and screen binds the
 * model to an inflated layout under a lifecycle owner that setUp resumes.
 */
package com.privatia.shield.more.account.ui

import android.view.LayoutInflater
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LifecycleRegistry
import androidx.test.core.app.ApplicationProvider
import app.billing.BillingClientLifecycle
import app.databinding.AccountBinding
import app.domain.UserRepositoryHolder
import app.mail.helpers.DefaultDispatchers
import com.android.billingclient.api.Purchase
import com.privatia.shield.BuildConfig
import com.privatia.shield.R
import com.privatia.shield.StmlApp
import com.privatia.shield.core.data.api.StmlApi
import com.privatia.shield.core.data.api.model.ApiMobileOtpCredentials
import com.privatia.shield.core.data.api.model.ApiOtpRequest
import com.privatia.shield.core.data.api.model.ApiPremiumStatus
import com.privatia.shield.core.data.api.model.NewPurchase as ApiNewPurchase
import com.privatia.shield.core.domain.model.AccountInfo
import com.privatia.shield.core.domain.model.SubscriptionInfo
import com.squareup.moshi.Moshi
import java.lang.reflect.Proxy
import java.math.BigDecimal
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.runBlocking
import network.NetworkModule
import okhttp3.OkHttpClient
import okhttp3.Request
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowLooper
import premium.AlertNewPurchase
import premium.CheckPremiumStatus
import premium.GetAllInAppPackProducts
import premium.NewPurchase
import repository.AccountStore
import repository.AuthRepository
import retrofit2.Retrofit
import retrofit2.converter.moshi.MoshiConverterFactory
import stubs.server.StmlServerStandIn

/** The subscriptions screen over the billing lifecycle (no store here) and the app's server stand-in. */
@RunWith(RobolectricTestRunner::class)
class SubscriptionsViewModelTest {
    private val app = ApplicationProvider.getApplicationContext<StmlApp>()
    private lateinit var server: StmlServerStandIn
    private lateinit var http: OkHttpClient
    private lateinit var api: StmlApi
    /**
     * Starts non-premium; the test swaps in a premium account only after the screen is built.
     */
    private val account = MutableStateFlow(account(premium = false))
    /**
     * Driven by hand: setUp moves it to RESUMED, so the observers registered on it in screen
     * receive values.
     */
    private val owner = object : LifecycleOwner { override val lifecycle = LifecycleRegistry(this) }

    /**
     * Only the phone number and premium vary: premium goes in as one flag and its negation as a
     * later one, and every other field is fixed.
     */
    private fun account(premium: Boolean) =
        AccountInfo(null, null, null, null, null, "4790000132", null, 0L, premium, null, null, 0, null, false, false, !premium, false)

    /** The login repository's purchase and premium-status calls, against the server stand-in. */
    private val auth by lazy {
        // Every AuthRepository method not overridden below throws UnsupportedOperationException
        // naming the method, so an unexpected call fails the test.
        val unused = Proxy.newProxyInstance(javaClass.classLoader, arrayOf(AuthRepository::class.java)) { _, m, _ ->
            throw UnsupportedOperationException(m.name)
        } as AuthRepository
        object : AuthRepository by unused {
            override suspend fun newPurchase(token: String, productId: String, type: String) = api.putNewPurchase(ApiNewPurchase(productId, token))
            override suspend fun checkPremiumStatus(): SubscriptionInfo {
                // Reads the user-status endpoint directly over the authorized client and parses it
                // with Moshi. A missing body or a null parse fails on the non-null assertion.
                val body = http.newCall(Request.Builder().url(BuildConfig.API_BASE_URL + "oauth/api/v1/userinfo/user-status").build()).execute().body!!.string()
                val s = Moshi.Builder().build().adapter(ApiPremiumStatus::class.java).fromJson(body)!!
                // Carries over the type, active and web-subscriber fields; the other two stay
                // null.
                return SubscriptionInfo(s.subscriptionType, s.active, null, null, s.webSubscriber)
            }
        }
    }

    private val store by lazy {
        val unused = Proxy.newProxyInstance(javaClass.classLoader, arrayOf(AccountStore::class.java)) { _, m, _ ->
            throw UnsupportedOperationException(m.name)
        } as AccountStore
        // The store's one working call returns the account flow, so assigning account.value
        // changes what the model sees.
        object : AccountStore by unused { override fun observeAccountChanges() = account }
    }

    @Before
    fun setUp() {
        // Listens on the port of BuildConfig.API_BASE_URL, so clients built on that base URL reach
        // it.
        server = StmlServerStandIn.onPort(java.net.URI(BuildConfig.API_BASE_URL).port)
        // Kept without a client at first: the sign-up calls below go out unauthenticated, and the
        // same builder is reused once the authorized client exists.
        val plain = Retrofit.Builder().baseUrl(BuildConfig.API_BASE_URL)
            .addConverterFactory(NetworkModule.NullOnEmptyConverterFactory())
            .addConverterFactory(MoshiConverterFactory.create())
        val token = runBlocking {
            val a = plain.build().create(StmlApi::class.java)
            // The code that requestOtp returns goes straight into signUp, with the same device id
            // and number.
            val code = a.requestOtp(ApiOtpRequest("device-s", "+4790000132"), "").code!!
            a.signUp(ApiMobileOtpCredentials("device-s", "+4790000132", code, "Robolectric"), "").accessToken
        }
        // Adds the bearer token to every request, both for api and for checkPremiumStatus's direct
        // call.
        http = OkHttpClient.Builder().addInterceptor { it.proceed(it.request().newBuilder().header("Authorization", "Bearer $token").build()) }.build()
        api = plain.client(http).build().create(StmlApi::class.java)
        owner.lifecycle.currentState = Lifecycle.State.RESUMED
    }

    @After
    fun tearDown() = server.close()

    /**
     * Twenty rounds of draining the main looper with 20 ms pauses, about 400 ms in all, for work
     * that finishes elsewhere and posts back.
     */
    private fun settle() = repeat(20) { ShadowLooper.idleMainLooper(); Thread.sleep(20) }

    private fun screen(): Pair<SubscriptionsViewModel, AccountBinding> {
        // Created against owner. Its product list and new-purchase alerts go through auth, and the
        // ad listener does nothing.
        val billing = BillingClientLifecycle(app, GetAllInAppPackProducts(auth), AlertNewPurchase(auth), object : ads.AdEventListener {
            override fun onAdClosed() {}
            override fun onAdRevenue(adUnit: String, value: BigDecimal?, currency: String?) {}
        }).apply { onCreate(owner) }
        val viewModel = SubscriptionsViewModel(CheckPremiumStatus(auth), DefaultDispatchers(), billing, UserRepositoryHolder(store), NewPurchase(auth), app)
        // Inflated with the app theme applied, so the layout's theme attributes resolve.
        val binding = AccountBinding(LayoutInflater.from(androidx.appcompat.view.ContextThemeWrapper(app, R.style.Theme_Stml)).inflate(R.layout.fragment_subscriptions, null), null)
        binding.setViewModel(viewModel)
        binding.lifecycleOwner = owner
        // Both LiveData are observed so the model's state is computed and delivered while owner is
        // resumed.
        viewModel.subscriptionStateLive.observe(owner) {}
        viewModel.uiEvents.observe(owner) {}
        settle()
        // Applies the bindings queued by the settled values before any view is read.
        binding.executePendingBindings()
        return viewModel to binding
    }

    @Test
    fun aPremiumAccountWithARenewingStorePurchaseIsSubscribed() {
        val (viewModel, binding) = screen()
        // Changed only after the screen exists, so the update reaches the model through the
        // observed account flow.
        account.value = account(premium = true)
        // the test's own purchase: no store here makes one
        viewModel.billingClientLifecycle.purchases.value = listOf(
            Purchase("""{"productId":"shield_premium_01","purchaseToken":"t","purchaseState":1,"autoRenewing":true,"acknowledged":true}""", ""),
        )
        // Lets the new account and purchases reach subscriptionStateLive and the binding before
        // the asserts.
        settle()
        binding.executePendingBindings()
        assertEquals(SubscriptionsViewModel.SubscriptionState.SubscribedState, viewModel.subscriptionStateLive.value)
        assertFalse(binding.restoreBtn.isEnabled)
    }
}
