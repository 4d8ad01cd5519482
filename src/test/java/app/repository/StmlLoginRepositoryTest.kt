package app.repository

import android.content.Context
import androidx.room.Room
import androidx.test.core.app.ApplicationProvider
import androidx.work.testing.WorkManagerTestInitHelper
import ads.AdEventListener
import analytics.AnalyticsService
import apierror.ApiErrorWrapper
import app.auth.OAuthProviderValidator
import app.domain.NameNormalizer
import app.domain.PhoneNumberFormatter
import app.domain.TopSpammerSettings
import app.http.TokenRefreshInterceptor
import app.mail.helpers.AppLanguageManager
import app.mail.helpers.DefaultDispatchers
import app.mail.helpers.JsonHelper
import app.mail.helpers.TelephonyUtils
import app.preferences.PreferencesMigrator
import calladapter.ResultCallAdapterFactory
import com.privatia.shield.BuildConfig
import com.privatia.shield.core.data.api.StmlApi
import com.privatia.shield.core.data.api.model.ApiFilterSettings
import com.privatia.shield.core.data.api.model.ApiOtpRequest
import com.privatia.shield.core.data.database.StmlDatabase
import com.privatia.shield.core.data.preferences.AndroidKeyStoreStandIn
import com.privatia.shield.core.data.preferences.StmlPreferences
import com.privatia.shield.core.domain.model.UserCredentials
import di.ErrorMapper
import java.lang.reflect.Proxy
import java.net.URI
import kotlinx.coroutines.runBlocking
import mapper.ApiSubscriptionMapper
import mapper.AvailableProductsMapper
import mapper.OtpResponseMapper
import network.NetworkModule
import okhttp3.OkHttpClient
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import repository.AccountStore
import repository.FilterRepository
import retrofit2.Retrofit
import retrofit2.converter.moshi.MoshiConverterFactory
import stubs.server.StmlServerStandIn
import util.JsonConverter

@RunWith(RobolectricTestRunner::class)
class StmlLoginRepositoryTest {
    private val context = ApplicationProvider.getApplicationContext<Context>()

    // Signing in with the server's code stores the session; the user state then brings the
    // filtering settings kept on the server into the app.
    @Test
    fun signInStoresTheSessionAndTheUserStateBringsTheServersSettings() = runBlocking {
        StmlServerStandIn.onPort(URI(BuildConfig.API_BASE_URL).port).use {
            AndroidKeyStoreStandIn.install()
            WorkManagerTestInitHelper.initializeTestWorkManager(context)
            val db = Room.inMemoryDatabaseBuilder(context, StmlDatabase::class.java).allowMainThreadQueries().build()
            val preferences = StmlPreferences(context, JsonHelper(), PreferencesMigrator(JsonHelper()))
            val api = Retrofit.Builder().baseUrl(BuildConfig.API_BASE_URL)
                .client(OkHttpClient.Builder().addInterceptor(TokenRefreshInterceptor(preferences)).build())
                .addCallAdapterFactory(ResultCallAdapterFactory())
                .addConverterFactory(NetworkModule.NullOnEmptyConverterFactory())
                .addConverterFactory(MoshiConverterFactory.create().withNullSerialization()).build().create(StmlApi::class.java)
            val errors = ApiErrorWrapper(JsonConverter(), ErrorMapper()) { error("no reset") }
            val telephony = TelephonyUtils(context)
            val filters = FilterRepository(
                context, preferences, api, db.contactQueryDao(), db.contactAccessMarker(), errors, db.contactsDao(), db.callLogDao(), telephony,
                JsonConverter(), db.blockedCallDao(), PhoneNumberFormatter(telephony), db.contactNumberDao(), { error("unused") }, db.contactSource(),
                db, NameNormalizer,
            )
            val repository = StmlLoginRepository(
                context, api, errors, OtpResponseMapper(), preferences, ApiSubscriptionMapper(), AvailableProductsMapper(),
                unused(AccountStore::class.java), AppLanguageManager(DefaultDispatchers(), preferences), TopSpammerSettings(context, filters),
                OAuthProviderValidator, unused(AnalyticsService::class.java), unused(AdEventListener::class.java),
            )

            val code = api.requestOtp(ApiOtpRequest(preferences.deviceId, "+4790000013"), "").code!!
            repository.signIn(UserCredentials("+4790000013", code))
            assertEquals("+4790000013", preferences.getAppUser()!!.phoneNumber)
            assertEquals(true, preferences.getAppUser()!!.isNewUser)

            api.putFilteringSettingsData(ApiFilterSettings(true, true, false, false))
            repository.checkUserState()
            assertEquals(true, preferences.getFilteringSettings()!!.blockHiddenNumbers)
            db.close()
        }
    }

    @Suppress("UNCHECKED_CAST")
    private fun <T> unused(type: Class<T>): T =
        Proxy.newProxyInstance(type.classLoader, arrayOf(type)) { _, method, _ -> error("unexpected ${method.name}") } as T
}
