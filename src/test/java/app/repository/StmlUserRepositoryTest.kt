package app.repository

import android.content.Context
import androidx.test.core.app.ApplicationProvider
import apierror.ApiErrorWrapper
import app.http.TokenRefreshInterceptor
import app.mail.helpers.JsonHelper
import app.preferences.PreferencesMigrator
import calladapter.ResultCallAdapterFactory
import com.privatia.shield.BuildConfig
import com.privatia.shield.core.data.api.StmlApi
import com.privatia.shield.core.data.api.model.ApiMobileOtpCredentials
import com.privatia.shield.core.data.api.model.ApiOtpRequest
import com.privatia.shield.core.data.preferences.AndroidKeyStoreStandIn
import com.privatia.shield.core.data.preferences.StmlPreferences
import com.privatia.shield.core.data.preferences.model.AccountUserInfo
import com.privatia.shield.core.domain.model.AccountInfo
import di.ErrorMapper
import java.net.URI
import kotlinx.coroutines.runBlocking
import mapper.ApiSubscriptionMapper
import mapper.OtpResponseMapper
import network.NetworkModule
import okhttp3.OkHttpClient
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import retrofit2.Retrofit
import retrofit2.converter.moshi.MoshiConverterFactory
import stubs.server.StmlServerStandIn
import util.JsonConverter

@RunWith(RobolectricTestRunner::class)
class StmlUserRepositoryTest {
    private val context = ApplicationProvider.getApplicationContext<Context>()

    // The lookup repository calls getAccountCount after each lookup so that the stored account info
    // (and the count shown from it) follows the server's.
    @Test
    fun accountCountRefreshesTheStoredAccountInfoFromTheServer() = runBlocking {
        StmlServerStandIn.onPort(URI(BuildConfig.API_BASE_URL).port).use {
            AndroidKeyStoreStandIn.install()
            val preferences = StmlPreferences(context, JsonHelper(), PreferencesMigrator(JsonHelper()))
            val api = Retrofit.Builder().baseUrl(BuildConfig.API_BASE_URL)
                .client(OkHttpClient.Builder().addInterceptor(TokenRefreshInterceptor(preferences)).build())
                .addCallAdapterFactory(ResultCallAdapterFactory())
                .addConverterFactory(NetworkModule.NullOnEmptyConverterFactory())
                .addConverterFactory(MoshiConverterFactory.create().withNullSerialization()).build().create(StmlApi::class.java)
            val code = api.requestOtp(ApiOtpRequest("device-1", "+4790000011"), "").code!!
            val tokens = api.signUp(ApiMobileOtpCredentials("device-1", "+4790000011", code), "")
            preferences.putAccessToken(tokens.accessToken)
            preferences.putTokenExpirationTime(System.currentTimeMillis() + 3_600_000)
            val repository = StmlUserRepository(
                context, preferences, ApiErrorWrapper(JsonConverter(), ErrorMapper()) { error("no reset") }, api,
                OtpResponseMapper(), ApiSubscriptionMapper(),
            )
            repository.saveAccount(AccountInfo(
                "Ana", "Novak", null, null, null, null, null, 0L, false, null, null, 0, null, false, true, true, false,
            ))
            preferences.putAccountUserInfo(AccountUserInfo("stale", null, null, null, null, null, 7, null))

            assertEquals(0, repository.getAccountCount())
            val stored = preferences.getAccountUserInfo()!!
            assertEquals("Ana", stored.firstName)
            assertNotNull(stored.registrationDate)
        }
    }
}
