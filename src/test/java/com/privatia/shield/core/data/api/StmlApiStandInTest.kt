package com.privatia.shield.core.data.api

import apierror.ApiErrorWrapper
import apierror.ServerErrorException
import app.domain.ResetUser
import app.http.LanguageHeaderInterceptor
import app.http.TokenRefreshInterceptor
import app.mail.helpers.AppLanguageManager
import app.mail.helpers.DefaultDispatchers
import app.preferences.PreferenceStore
import calladapter.ResultCallAdapterFactory
import com.privatia.shield.BuildConfig
import com.privatia.shield.blocked.ui.report.ReportType
import com.privatia.shield.core.data.api.model.ApiMobileOtpCredentials
import com.privatia.shield.core.data.api.model.ApiOtpRequest
import com.privatia.shield.core.data.api.model.ApiReport
import com.privatia.shield.core.data.api.model.ApiUserStateResponse
import com.privatia.shield.core.data.api.model.NewPurchase
import com.privatia.shield.core.domain.model.ErrorCode
import di.ErrorMapper
import java.lang.reflect.Proxy
import java.text.SimpleDateFormat
import java.util.Date
import java.util.TimeZone
import javax.inject.Provider
import kotlinx.coroutines.runBlocking
import network.NetworkModule
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.MultipartBody
import okhttp3.OkHttpClient
import okhttp3.RequestBody.Companion.toRequestBody
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import report.ReportModel
import retrofit2.Retrofit
import retrofit2.converter.moshi.MoshiConverterFactory
import stml.shield.stmlsmscommon.data.model.Origin
import stubs.server.StmlServerStandIn
import util.JsonConverter

/** The app's API client, as the dependency graph builds it, against the server stand-in over loopback. */
@RunWith(RobolectricTestRunner::class)
class StmlApiStandInTest {
    private lateinit var server: StmlServerStandIn
    private val stored = mutableMapOf<String, Any?>("Language" to "en")
    private val preferences = Proxy.newProxyInstance(javaClass.classLoader, arrayOf(PreferenceStore::class.java)) { _, method, args ->
        val key = method.name.removePrefix("get").removePrefix("put").replace("AccessToken", "Token")
        if (method.name.startsWith("put")) stored[key] = args[0] else stored[key] ?: if (key == "TokenExpirationTime") 0L else ""
    } as PreferenceStore
    private lateinit var api: StmlApi

    @Before
    fun setUp() {
        server = StmlServerStandIn.onPort(java.net.URI(BuildConfig.API_BASE_URL).port)
        val client = OkHttpClient.Builder()
            .addInterceptor(LanguageHeaderInterceptor(AppLanguageManager(DefaultDispatchers(), preferences)))
            .addInterceptor(TokenRefreshInterceptor(preferences)).build()
        api = Retrofit.Builder().baseUrl(BuildConfig.API_BASE_URL).client(client)
            .addCallAdapterFactory(ResultCallAdapterFactory())
            .addConverterFactory(NetworkModule.NullOnEmptyConverterFactory())
            .addConverterFactory(MoshiConverterFactory.create().withNullSerialization()).build()
            .create(StmlApi::class.java)
    }

    @After
    fun tearDown() = server.close()

    /** The sign-in of StmlLoginRepository: code, user state, sign-up, then the tokens are stored. */
    private suspend fun signIn(phone: String) {
        val code = api.requestOtp(ApiOtpRequest("device-1", phone), "").code!!
        val credentials = ApiMobileOtpCredentials("device-1", phone, code, "Robolectric")
        val state = api.verifyCredentials(credentials, "").status()
        val tokens = if (state == ApiUserStateResponse.UserStatus.NON_EXISTENT_USER) {
            api.signUp(credentials, "")
        } else {
            api.signIn(credentials, "")
        }
        preferences.putAccessToken(tokens.accessToken)
        preferences.putRefreshToken(tokens.refreshToken)
        preferences.putTokenExpirationTime(tokens.createdAt.time + tokens.expiresIn * 1000L)
    }

    @Test
    fun signInWithOtpThenAuthenticatedCall() = runBlocking {
        signIn("+4790000001")
        assertEquals("+4790000001", api.getUserInfo().phone)
        // A wrong code is refused.
        val wrong = runCatching { api.verifyCredentials(ApiMobileOtpCredentials("device-1", "+4790000001", "x"), "") }
        assertEquals(400, (wrong.exceptionOrNull() as retrofit2.HttpException).code())
    }

    @Test
    fun serverErrorIsMappedByApiErrorWrapper() = runBlocking {
        val wrapper = ApiErrorWrapper(JsonConverter(), ErrorMapper(), Provider<ResetUser> { throw AssertionError("no reset for this error") })
        wrapper.makeCall { api.requestOtp(ApiOtpRequest("device-1", "+4790000005"), "") }
        val refused = runCatching { wrapper.makeCall { api.requestOtp(ApiOtpRequest("device-1", "+4790000005"), "") } }
        assertEquals(ErrorCode.TRY_TO_REQUEST_OTP_VIA_EMAIL, (refused.exceptionOrNull() as ServerErrorException).error.errorCode)
    }

    @Test
    fun expiredTokenIsRefreshedOn401() = runBlocking {
        signIn("+4790000002")
        val oldToken = preferences.token
        val oldRefresh = preferences.refreshToken
        server.expireAccessToken(oldToken)
        assertEquals("+4790000002", api.getUserInfo().phone)
        assertNotEquals(oldToken, preferences.token)
        assertNotEquals(oldRefresh, preferences.refreshToken)
    }

    @Test
    fun tokenPastItsStoredExpiryIsRefreshedBeforeTheCall() = runBlocking {
        signIn("+4790000006")
        val oldToken = preferences.token
        preferences.putTokenExpirationTime(System.currentTimeMillis() - 1)
        assertEquals("+4790000006", api.getUserInfo().phone)
        assertNotEquals(oldToken, preferences.token)
        assertTrue(preferences.tokenExpirationTime > System.currentTimeMillis())
    }

    @Test
    fun pagedFilteringServesReportedNumbers() = runBlocking {
        signIn("+4790000003")
        val model = ReportModel(
            listOf("+4711111111", "+4722222222", "+4733333333"), emptyList(), 0L, "+4790000003", null, "Member",
            "Acme", "Sales", Origin.COMPANY, null, null, null, ReportType.CALL, null, null, true,
        )
        for (report in ApiReport.from(model, null)) {
            val body = JsonConverter().toJson(ApiReport::class.java, report).toRequestBody("application/json".toMediaType())
            api.sendReport(MultipartBody.Part.createFormData("report", null, body), null)
        }
        val utc = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'").apply { timeZone = TimeZone.getTimeZone("UTC") }
        val first = api.getFilteringData(utc.format(Date(0)), 0, 2)
        val second = api.getFilteringData(utc.format(Date(0)), 1, 2)
        assertEquals(3L, first.metadata.totalElements)
        assertEquals(2L, first.metadata.totalPages)
        assertEquals(setOf("+4711111111", "+4722222222", "+4733333333"), (first.data + second.data).map { it.value }.toSet())
        assertEquals(0L, api.getFilteringData(utc.format(Date()), 0, 2).metadata.totalElements)
    }

    @Test
    fun playPurchaseStaysUnpaidUntilTheTestAcceptsIt() = runBlocking {
        signIn("+4790000004")
        api.putNewPurchase(NewPurchase("premium_year", "purchase-token-1"))
        assertFalse(api.getPremiumStatus().await().active)
        server.acceptPurchase("purchase-token-1", "premium_year")
        api.putNewPurchase(NewPurchase("premium_year", "purchase-token-1"))
        assertTrue(api.getPremiumStatus().await().active)
    }
}
