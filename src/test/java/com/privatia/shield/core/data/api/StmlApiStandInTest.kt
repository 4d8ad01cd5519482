/*
 * Drives the API client from a signed-in graph against graph.server. It covers OTP sign-in and a
 * rejected code, and the mapping of error bodies into ServerErrorException. It also covers
 * refreshing a token the server expired or whose stored expiry passed, paged filtering data, and
 * purchases that turn active only after the server accepts them. Each test signs in with its own
 * phone number, so no two tests share a user on the server.
 */
package com.privatia.shield.core.data.api

import androidx.test.core.app.ApplicationProvider
import apierror.ApiErrorWrapper
import apierror.ServerErrorException
import com.privatia.shield.StmlApp
import com.privatia.shield.blocked.ui.report.ReportType
import com.privatia.shield.core.data.api.model.ApiMobileOtpCredentials
import com.privatia.shield.core.data.api.model.NewPurchase
import com.privatia.shield.core.domain.model.ErrorCode
import com.privatia.shield.core.service.SignedInGraph
import di.ErrorMapper
import java.text.SimpleDateFormat
import java.util.Date
import java.util.TimeZone
import kotlinx.coroutines.runBlocking
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.ResponseBody.Companion.toResponseBody
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import report.ReportModel
import retrofit2.HttpException
import retrofit2.Response
import stml.shield.stmlsmscommon.data.model.Origin
import util.JsonConverter

/** The app's API client as StmlApp's graph builds it (interceptors, token refresh), against the server stand-in over loopback. */
@RunWith(RobolectricTestRunner::class)
class StmlApiStandInTest {
    private val app = ApplicationProvider.getApplicationContext<StmlApp>()
    /**
     * These initialisers run for every test instance, so each test gets its own graph, server,
     * preferences and API client. tearDown closes them.
     */
    private val graph = SignedInGraph(app)
    private val server = graph.server
    private val preferences: app.preferences.PreferenceStore = graph.graph.preferencesProvider.get()
    private val api = graph.graph.stmlApiProvider.get()

    @After
    fun tearDown() = graph.close()

    /** The sign-in of StmlLoginRepository: code, user state, sign-up, then the tokens are stored. */
    private fun signIn(phone: String) = graph.signIn(phone)

    @Test
    fun signInWithOtpThenAuthenticatedCall() = runBlocking {
        signIn("4790000001")
        assertEquals("4790000001", api.getUserInfo().phone)
        // A wrong code is refused.
        val wrong = runCatching { api.verifyCredentials(ApiMobileOtpCredentials("device-1", "4790000001", "x"), "") }
        // A wrong code is expected to reach the caller as a raw Retrofit HttpException with status
        // 400, not as a mapped ServerErrorException.
        assertEquals(400, (wrong.exceptionOrNull() as retrofit2.HttpException).code())
    }

    @Test
    fun serverErrorIsMappedByApiErrorWrapper() = runBlocking {
        // The first OTP request for this number succeeds. The second request for the same number
        // is refused with TRY_TO_REQUEST_OTP_VIA_EMAIL, which graph.login rethrows as a
        // ServerErrorException.
        graph.login.requestOtp("4790000005")
        val refused = runCatching { graph.login.requestOtp("4790000005") }
        assertEquals(ErrorCode.TRY_TO_REQUEST_OTP_VIA_EMAIL, (refused.exceptionOrNull() as ServerErrorException).error.errorCode)
    }

    @Test
    fun serverErrorWithPlainTextDetailsIsMappedByApiErrorWrapper() = runBlocking {
        // Here details is plain text rather than a JSON object; errorCode must still be read from
        // the body.
        val body = """{"status":"429","errorCode":"TRY_TO_REQUEST_OTP_VIA_EMAIL","message":"Wait","details":"Ask by email","timestamp":"2026-01-01T00:00:00Z","debugMessage":null}"""
        val refused = runCatching {
            // The last lambda throws if invoked, so mapping a 429 must not call it.
            ApiErrorWrapper(JsonConverter(), ErrorMapper()) { error("no reset") }.makeCall<Unit> {
                // Retrofit raises HttpException for a non-2xx reply, so this throws what a refused
                // call would.
                throw HttpException(Response.error<Unit>(429, body.toResponseBody("application/json".toMediaType())))
            }
        }
        assertEquals(ErrorCode.TRY_TO_REQUEST_OTP_VIA_EMAIL, (refused.exceptionOrNull() as ServerErrorException).error.errorCode)
    }

    @Test
    fun expiredTokenIsRefreshedOn401() = runBlocking {
        signIn("4790000002")
        val oldToken = preferences.token
        val oldRefresh = preferences.refreshToken
        // After the server expires the current token, the next call is refused with 401. The
        // client must refresh and retry, so getUserInfo still returns the user and both stored
        // tokens are replaced.
        server.expireAccessToken(oldToken)
        assertEquals("4790000002", api.getUserInfo().phone)
        assertNotEquals(oldToken, preferences.token)
        assertNotEquals(oldRefresh, preferences.refreshToken)
    }

    @Test
    fun tokenPastItsStoredExpiryIsRefreshedBeforeTheCall() = runBlocking {
        signIn("4790000006")
        val oldToken = preferences.token
        // The stored expiry is set 1 ms in the past, so the client must refresh before sending.
        // The call then succeeds with a new token whose stored expiry lies in the future.
        preferences.putTokenExpirationTime(System.currentTimeMillis() - 1)
        assertEquals("4790000006", api.getUserInfo().phone)
        assertNotEquals(oldToken, preferences.token)
        assertTrue(preferences.tokenExpirationTime > System.currentTimeMillis())
    }

    @Test
    fun pagedFilteringServesReportedNumbers() = runBlocking {
        signIn("4790000003")
        val model = ReportModel(
            listOf("+4711111111", "+4722222222", "+4733333333"), emptyList(), 0L, "+4790000003", null, "Member",
            "Acme", "Sales", Origin.COMPANY, null, null, null, ReportType.CALL, null, null, true,
        )
        // After removeEntry is sent for this report, the test expects exactly its three numbers in
        // the server's filtering data.
        graph.graph.filterSource().removeEntry(model)
        // Formats with milliseconds and a literal Z in UTC. With Date(0) as the time, all three
        // entries come back; with the current time, none do.
        val utc = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'").apply { timeZone = TimeZone.getTimeZone("UTC") }
        // Pages 0 and 1 of size 2: 3 elements make 2 pages, two numbers then one, and together
        // they must hold the three reported numbers.
        val first = api.getFilteringData(utc.format(Date(0)), 0, 2)
        val second = api.getFilteringData(utc.format(Date(0)), 1, 2)
        assertEquals(3L, first.metadata.totalElements)
        assertEquals(2L, first.metadata.totalPages)
        assertEquals(setOf("+4711111111", "+4722222222", "+4733333333"), (first.data + second.data).map { it.value }.toSet())
        assertEquals(0L, api.getFilteringData(utc.format(Date()), 0, 2).metadata.totalElements)
    }

    @Test
    fun playPurchaseStaysUnpaidUntilTheTestAcceptsIt() = runBlocking {
        signIn("4790000004")
        // Registering the purchase alone leaves premium inactive. Only after server.acceptPurchase
        // and a second putNewPurchase with the same token does getPremiumStatus report active.
        api.putNewPurchase(NewPurchase("premium_year", "purchase-token-1"))
        assertFalse(api.getPremiumStatus().await().active)
        server.acceptPurchase("purchase-token-1", "premium_year")
        api.putNewPurchase(NewPurchase("premium_year", "purchase-token-1"))
        assertTrue(api.getPremiumStatus().await().active)
    }
}
