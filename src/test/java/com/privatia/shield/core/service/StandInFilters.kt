/*
 * Starts StmlServerStandIn on the port of the build's API base URL, signs a phone number up on it,
 * and wires the app's FilterRepository to an in-memory Room database and to an API client that
 * sends the resulting bearer token. Properties initialize in declaration order. The server is
 * therefore listening, and the database exists, before the token block makes its blocking
 * requests. The authenticated client is built only once the token is known. close releases the
 * database first and then the server.
 */
package com.privatia.shield.core.service

import android.content.Context
import androidx.room.Room
import apierror.ApiErrorWrapper
import app.domain.NameNormalizer
import app.domain.PhoneNumberFormatter
import app.mail.helpers.TelephonyUtils
import app.preferences.PreferenceStore
import com.privatia.shield.BuildConfig
import com.privatia.shield.core.data.api.StmlApi
import com.privatia.shield.core.data.api.model.ApiMobileOtpCredentials
import com.privatia.shield.core.data.api.model.ApiOtpRequest
import com.privatia.shield.core.data.database.StmlDatabase
import di.ErrorMapper
import kotlinx.coroutines.runBlocking
import network.NetworkModule
import okhttp3.OkHttpClient
import repository.FilterRepository
import retrofit2.Retrofit
import retrofit2.converter.moshi.MoshiConverterFactory
import stubs.server.StmlServerStandIn
import util.JsonConverter

/**
 * A user signed up at the server stand-in, and the app's filter repository on an in-memory database
 * talking to it with that user's token.
 */
class StandInFilters(context: Context, phone: String, preferences: PreferenceStore) : AutoCloseable {
    /**
     * URI.port is -1 when the base URL names no explicit port.
     */
    val server = StmlServerStandIn.onPort(java.net.URI(BuildConfig.API_BASE_URL).port)
    val db = Room.inMemoryDatabaseBuilder(context, StmlDatabase::class.java).allowMainThreadQueries().build()
    /**
     * Converter factories are tried in the order they are added, so this one gets each type before
     * Moshi does.
     */
    private val plain = Retrofit.Builder().baseUrl(BuildConfig.API_BASE_URL)
        .addConverterFactory(NetworkModule.NullOnEmptyConverterFactory()).addConverterFactory(MoshiConverterFactory.create())
    private val token = runBlocking {
        val api = plain.build().create(StmlApi::class.java)
        // The !! throws if the OTP answer carries no code, which stops construction.
        val code = api.requestOtp(ApiOtpRequest("device-m", phone), "").code!!
        api.signUp(ApiMobileOtpCredentials("device-m", phone, code, "Robolectric"), "").accessToken
    }
    val http: OkHttpClient = OkHttpClient.Builder()
        .addInterceptor { it.proceed(it.request().newBuilder().header("Authorization", "Bearer $token").build()) }.build()
    /**
     * client() sets the client on the same builder, which the token block has already used without
     * it.
     */
    val api: StmlApi = plain.client(http).build().create(StmlApi::class.java)
    val telephony = TelephonyUtils(context)
    /**
     * The two lambdas throw when called, so any repository path that reaches them fails the test.
     */
    val repository = FilterRepository(
        context, preferences, api, db.contactQueryDao(), db.contactAccessMarker(),
        ApiErrorWrapper(JsonConverter(), ErrorMapper()) { error("no reset") }, db.contactsDao(), db.callLogDao(), telephony,
        JsonConverter(), db.blockedCallDao(), PhoneNumberFormatter(telephony), db.contactNumberDao(), { error("unused") },
        db.contactSource(), db, NameNormalizer,
    )

    override fun close() {
        db.close()
        server.close()
    }
}
