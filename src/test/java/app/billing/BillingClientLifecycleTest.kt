package app.billing

import android.content.Context
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LifecycleRegistry
import androidx.test.core.app.ApplicationProvider
import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.Purchase
import com.privatia.shield.BuildConfig
import com.privatia.shield.core.data.api.StmlApi
import com.privatia.shield.core.data.api.model.ApiMobileOtpCredentials
import com.privatia.shield.core.data.api.model.ApiOtpRequest
import com.privatia.shield.core.data.api.model.ApiPremiumStatus
import com.privatia.shield.core.data.api.model.NewPurchase
import com.privatia.shield.core.domain.model.SubscriptionInfo
import com.squareup.moshi.Moshi
import java.lang.reflect.Proxy
import java.math.BigDecimal
import java.util.concurrent.CountDownLatch
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.runBlocking
import network.NetworkModule
import okhttp3.OkHttpClient
import okhttp3.Request
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowLooper
import premium.AlertNewPurchase
import premium.CheckPremiumStatus
import premium.GetAllInAppPackProducts
import repository.AuthRepository
import retrofit2.Retrofit
import retrofit2.converter.moshi.MoshiConverterFactory
import stubs.server.StmlServerStandIn

/** The billing lifecycle with no store on the device: purchases reach the app's server, which decides premium. */
@RunWith(RobolectricTestRunner::class)
class BillingClientLifecycleTest {
    private val context = ApplicationProvider.getApplicationContext<Context>()
    private lateinit var server: StmlServerStandIn
    private lateinit var http: OkHttpClient
    private lateinit var api: StmlApi
    private val sentToServer = CountDownLatch(1)

    /** The login repository's purchase and premium-status calls, against the server stand-in. */
    private val loginRepository by lazy {
        val unused = Proxy.newProxyInstance(javaClass.classLoader, arrayOf(AuthRepository::class.java)) { _, m, _ ->
            throw UnsupportedOperationException(m.name)
        } as AuthRepository
        object : AuthRepository by unused {
            override suspend fun newPurchase(token: String, productId: String, type: String) {
                api.putNewPurchase(NewPurchase(productId, token)).also { sentToServer.countDown() }
            }
            override suspend fun checkPremiumStatus(): SubscriptionInfo {
                val body = http.newCall(Request.Builder().url(BuildConfig.API_BASE_URL + "oauth/api/v1/userinfo/user-status").build()).execute().body!!.string()
                val s = Moshi.Builder().build().adapter(ApiPremiumStatus::class.java).fromJson(body)!!
                return SubscriptionInfo(s.subscriptionType, s.active, null, null, s.webSubscriber)
            }
        }
    }

    @Before
    fun setUp() {
        server = StmlServerStandIn.onPort(java.net.URI(BuildConfig.API_BASE_URL).port)
        val plain = Retrofit.Builder().baseUrl(BuildConfig.API_BASE_URL)
            .addConverterFactory(NetworkModule.NullOnEmptyConverterFactory())
            .addConverterFactory(MoshiConverterFactory.create())
        val token = runBlocking {
            val a = plain.build().create(StmlApi::class.java)
            val code = a.requestOtp(ApiOtpRequest("device-l", "+4790000131"), "").code!!
            a.signUp(ApiMobileOtpCredentials("device-l", "+4790000131", code, "Robolectric"), "").accessToken
        }
        http = OkHttpClient.Builder().addInterceptor { it.proceed(it.request().newBuilder().header("Authorization", "Bearer $token").build()) }.build()
        api = plain.client(http).build().create(StmlApi::class.java)
    }

    @After
    fun tearDown() = server.close()

    private fun lifecycle() = BillingClientLifecycle(
        context, GetAllInAppPackProducts(loginRepository), AlertNewPurchase(loginRepository),
        object : ads.AdEventListener {
            override fun onAdClosed() {}
            override fun onAdRevenue(adUnit: String, value: BigDecimal?, currency: String?) {}
        },
    ).apply {
        onCreate(object : LifecycleOwner { override val lifecycle = LifecycleRegistry(this) })
        ShadowLooper.idleMainLooper()
    }

    private fun purchase(token: String) = Purchase(
        """{"productId":"shield_premium_01","purchaseToken":"$token","purchaseState":1,"acknowledged":false}""", "",
    )

    private fun ok() = BillingResult.newBuilder().setResponseCode(0).build()

    private fun isPremium() = runBlocking { CheckPremiumStatus(loginRepository).authRepository.checkPremiumStatus().isPremium() }

    @Test
    fun withoutTheStoreTheUserStaysUnpaid() {
        val billing = lifecycle()
        assertEquals(emptyList<Purchase>(), billing.purchasesState.value)
        // a purchase the store never charged is sent to the server, which keeps the user on the free tier
        billing.onPurchasesUpdated(ok(), listOf(purchase("unpaid-token")))
        assertTrue(sentToServer.await(10, TimeUnit.SECONDS))
        assertFalse(isPremium())
    }

    @Test
    fun aPaidPurchaseIsAcknowledgedThroughTheAppsServer() {
        server.acceptPurchase("paid-token", "shield_premium_01")
        lifecycle().onPurchasesUpdated(ok(), listOf(purchase("paid-token")))
        assertTrue(sentToServer.await(10, TimeUnit.SECONDS))
        assertTrue(isPremium())
    }
}
