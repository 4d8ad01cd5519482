/*
 * Builds AccountViewModel by hand over a StmlUserRepository and a Retrofit StmlApi pointed at
 * StmlServerStandIn. setUp signs up a fresh user through the OTP calls and stores its access token
 * with an hour's expiry. The lifecycle owner is moved to RESUMED so the observers attached in
 * viewModel are active. The tests check that the stored account is shown and that first-name edits
 * reach the server, including when an earlier save threw.
 */
package com.privatia.shield.more.account

import account.GetAccountInfoUseCase
import account.UpdateAccountInfoUseCase
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LifecycleRegistry
import androidx.test.core.app.ApplicationProvider
import apierror.ApiErrorWrapper
import app.http.TokenRefreshInterceptor
import app.mail.helpers.AppLanguageManager
import app.mail.helpers.DefaultDispatchers
import app.mail.helpers.JsonHelper
import app.preferences.PreferencesMigrator
import app.repository.StmlUserRepository
import calladapter.ResultCallAdapterFactory
import com.privatia.shield.BuildConfig
import com.privatia.shield.StmlApp
import com.privatia.shield.core.data.api.StmlApi
import com.privatia.shield.core.data.api.model.ApiEmailRequest
import com.privatia.shield.core.data.api.model.ApiMobileOtpCredentials
import com.privatia.shield.core.data.api.model.ApiOtpRequest
import com.privatia.shield.core.data.preferences.AndroidKeyStoreStandIn
import com.privatia.shield.core.data.preferences.StmlPreferences
import com.privatia.shield.core.domain.model.AccountInfo
import com.privatia.shield.core.domain.model.AccountInfoUpdateType
import di.ErrorMapper
import email.GetEmailInfoUseCase
import email.ObserveEmailInfoUseCase
import emailverification.CheckEmailStateUseCase
import emailverification.RequestEmailVerificationUseCase
import java.lang.reflect.Proxy
import java.net.URI
import kotlinx.coroutines.flow.flowOf
import kotlinx.coroutines.runBlocking
import mapper.ApiSubscriptionMapper
import mapper.OtpResponseMapper
import network.NetworkModule
import okhttp3.OkHttpClient
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowLooper
import repository.AccountStore
import repository.AuthRepository
import retrofit2.Retrofit
import retrofit2.converter.moshi.MoshiConverterFactory
import stubs.server.StmlServerStandIn
import util.JsonConverter

/** The account screen's model over the user repository and the app's server stand-in. */
@RunWith(RobolectricTestRunner::class)
class AccountViewModelTest {
    private val app = ApplicationProvider.getApplicationContext<StmlApp>()
    private lateinit var server: StmlServerStandIn
    private lateinit var api: StmlApi
    private lateinit var repository: StmlUserRepository
    /**
     * A bare LifecycleOwner whose registry setUp moves to RESUMED, so the observers added in
     * viewModel receive values.
     */
    private val owner = object : LifecycleOwner { override val lifecycle = LifecycleRegistry(this) }

    /** The login repository's email calls, against the server stand-in. */
    private val auth by lazy {
        // Every AuthRepository method not overridden below throws UnsupportedOperationException
        // with its name, so an unexpected call from a use case fails the test.
        val unused = Proxy.newProxyInstance(javaClass.classLoader, arrayOf(AuthRepository::class.java)) { _, m, _ ->
            throw UnsupportedOperationException(m.name)
        } as AuthRepository
        object : AuthRepository by unused {
            /**
             * observeSession emits a single null; requestEmailConfirmation goes to the server
             * through api, which setUp assigns before the lazy value is first used.
             */
            override fun observeSession() = flowOf(null)
            override suspend fun requestEmailConfirmation(email: String) = api.requestEmailConfirmation(ApiEmailRequest(email))
        }
    }

    @Before
    fun setUp() {
        server = StmlServerStandIn.onPort(URI(BuildConfig.API_BASE_URL).port)
        AndroidKeyStoreStandIn.install()
        val preferences = StmlPreferences(app, JsonHelper(), PreferencesMigrator(JsonHelper()))
        // Retrofit asks converter factories in the order they are added, so
        // NullOnEmptyConverterFactory is tried before Moshi.
        api = Retrofit.Builder().baseUrl(BuildConfig.API_BASE_URL)
            .client(OkHttpClient.Builder().addInterceptor(TokenRefreshInterceptor(preferences)).build())
            .addCallAdapterFactory(ResultCallAdapterFactory())
            .addConverterFactory(NetworkModule.NullOnEmptyConverterFactory())
            .addConverterFactory(MoshiConverterFactory.create().withNullSerialization()).build().create(StmlApi::class.java)
        runBlocking {
            val code = api.requestOtp(ApiOtpRequest("device-a", "+4790000133"), "").code!!
            val tokens = api.signUp(ApiMobileOtpCredentials("device-a", "+4790000133", code), "")
            preferences.putAccessToken(tokens.accessToken)
            // The expiry is 3 600 000 ms, one hour ahead, so the interceptor sees an unexpired
            // token for the whole test.
            preferences.putTokenExpirationTime(System.currentTimeMillis() + 3_600_000)
        }
        // The last ApiErrorWrapper argument is a lambda that throws "no reset" if it is ever
        // invoked.
        repository = StmlUserRepository(app, preferences, ApiErrorWrapper(JsonConverter(), ErrorMapper()) { error("no reset") }, api,
            OtpResponseMapper(), ApiSubscriptionMapper())
        owner.lifecycle.currentState = Lifecycle.State.RESUMED
    }

    @After
    fun tearDown() = server.close()

    /**
     * Idles the main looper every 20 ms until the condition holds or 10 s pass; callers assert
     * afterwards, so a timeout shows up as a failed assertion.
     */
    private fun settle(until: () -> Boolean) {
        val end = System.currentTimeMillis() + 10_000
        while (!until() && System.currentTimeMillis() < end) { ShadowLooper.idleMainLooper(); Thread.sleep(20) }
    }

    /**
     * store defaults to the repository. GetAccountInfoUseCase always reads the repository, so a
     * replaced store only changes where updates go.
     */
    private fun viewModel(store: AccountStore = repository) = AccountViewModel(
        app, GetAccountInfoUseCase(repository), UpdateAccountInfoUseCase(store), DefaultDispatchers(),
        AppLanguageManager(DefaultDispatchers(), StmlPreferences(app, JsonHelper(), PreferencesMigrator(JsonHelper()))),
        GetEmailInfoUseCase(auth), RequestEmailVerificationUseCase(auth), CheckEmailStateUseCase(auth), ObserveEmailInfoUseCase(auth),
    ).also { vm -> vm.accountInfo.observe(owner) {}; vm.memberSinceText.observe(owner) {} }

    @Test
    fun theUsersInfoIsShownAndAnEditReachesTheServer() {
        runBlocking { repository.saveAccount(AccountInfo("Ana", "Novak", null, null, null, null, null, 0L, false, null, null, 0, null, false, false, true, false)) }
        // the model shows the stored account from its start
        val vm = viewModel()
        settle { vm.accountInfo.value?.firstName == "Ana" }
        assertEquals("Novak", vm.accountInfo.value?.lastName)
        assertNotNull(vm.memberSinceText.value)
        // the first-name dialog's submit
        vm.updateAccountInfo("Eva", AccountInfoUpdateType.FirstName)
        // The update is asynchronous, so the server's user info is polled until the first name
        // changes.
        settle { runBlocking { api.getUserInfo().firstName } == "Eva" }
        assertEquals("Eva", runBlocking { api.getUserInfo().firstName })
    }

    @Test
    fun anEditAfterOneThatFailedStillReachesTheServer() {
        runBlocking { repository.saveAccount(AccountInfo("Ana", "Novak", null, null, null, null, null, 0L, false, null, null, 0, null, false, false, true, false)) }
        // the connection drops for the first save only
        var offline = true
        val vm = viewModel(object : AccountStore by repository {
            override suspend fun saveAccount(accountInfo: AccountInfo) = if (offline) throw java.io.IOException("offline") else repository.saveAccount(accountInfo)
        })
        settle { vm.accountInfo.value?.firstName == "Ana" }
        vm.updateAccountInfo("Eva", AccountInfoUpdateType.FirstName)
        // Waits for the failed save to settle: a message event posted and loading turned off.
        settle { vm.messageEvents.value != null && vm.isLoading.value == false }
        offline = false
        // The second edit must reach the server even though the first save threw.
        vm.updateAccountInfo("Mia", AccountInfoUpdateType.FirstName)
        settle { runBlocking { api.getUserInfo().firstName } == "Mia" }
        assertEquals("Mia", runBlocking { api.getUserInfo().firstName })
    }

}
