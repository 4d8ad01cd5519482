package contacts

import android.content.Context
import androidx.room.Room
import androidx.test.core.app.ApplicationProvider
import apierror.ApiErrorWrapper
import app.domain.PhoneNumberFormatter
import app.http.TokenRefreshInterceptor
import app.integration.AccountSetup
import app.mail.helpers.JsonHelper
import app.mail.helpers.TelephonyUtils
import app.preferences.PreferencesMigrator
import calladapter.ResultCallAdapterFactory
import com.privatia.shield.BuildConfig
import com.privatia.shield.core.data.api.StmlApi
import com.privatia.shield.core.data.api.model.ApiMobileOtpCredentials
import com.privatia.shield.core.data.api.model.ApiOtpRequest
import com.privatia.shield.core.data.database.StmlDatabase
import com.privatia.shield.core.data.preferences.AndroidKeyStoreStandIn
import com.privatia.shield.core.data.preferences.StmlPreferences
import di.ErrorMapper
import domain.ContactMapper
import java.lang.reflect.Proxy
import java.net.URI
import kotlinx.coroutines.runBlocking
import network.NetworkModule
import okhttp3.OkHttpClient
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import repository.AuthRepository
import repository.EmailPayloadProcessor
import retrofit2.Retrofit
import retrofit2.converter.moshi.MoshiConverterFactory
import stml.shield.stmlsmscommon.data.model.BlockingState.BLACKLISTED
import stubs.server.StmlServerStandIn
import util.JsonConverter

@RunWith(RobolectricTestRunner::class)
class StmlRemoteContactsRepositoryTest {
    private val context = ApplicationProvider.getApplicationContext<Context>()

    // A number the user blocked is sent to the server, and a new install gets it back with its state.
    @Test
    fun blockedNumberSentToTheServerComesBackOnANewInstall() = runBlocking {
        StmlServerStandIn.onPort(URI(BuildConfig.API_BASE_URL).port).use {
            AndroidKeyStoreStandIn.install()
            val preferences = StmlPreferences(context, JsonHelper(), PreferencesMigrator(JsonHelper()))
            val api = Retrofit.Builder().baseUrl(BuildConfig.API_BASE_URL)
                .client(OkHttpClient.Builder().addInterceptor(TokenRefreshInterceptor(preferences)).build())
                .addCallAdapterFactory(ResultCallAdapterFactory())
                .addConverterFactory(NetworkModule.NullOnEmptyConverterFactory())
                .addConverterFactory(MoshiConverterFactory.create().withNullSerialization()).build().create(StmlApi::class.java)
            val code = api.requestOtp(ApiOtpRequest("device-1", "+4790000012"), "").code!!
            val tokens = api.signUp(ApiMobileOtpCredentials("device-1", "+4790000012", code), "")
            preferences.putAccessToken(tokens.accessToken)
            preferences.putTokenExpirationTime(System.currentTimeMillis() + 3_600_000)

            val (oldDb, oldInstall) = install(api)
            oldInstall.first.insertBlockedRecord("+38641111111", null, null, true, BLACKLISTED, firstName = "Spam")
            oldInstall.second.clearAllRecords()
            oldDb.close()

            val (newDb, newInstall) = install(api)
            newInstall.second.deleteAllRecords()
            val contact = newDb.contactsDao().getUserDefinedContactByNumber("+38641111111")!!
            assertEquals(BLACKLISTED, contact.contactDetail!!.blockingState)
            assertEquals("Spam", newDb.blockingRecordDao().getContactById(contact.contactRecord.contactId)!!.firstName)
            newDb.close()
        }
    }

    private fun install(api: StmlApi): Pair<StmlDatabase, Pair<StmlUserDefinedContactsRepository, StmlRemoteContactsRepository>> {
        val db = Room.inMemoryDatabaseBuilder(context, StmlDatabase::class.java).allowMainThreadQueries().build()
        val formatter = PhoneNumberFormatter(TelephonyUtils(context))
        val userDefined = StmlUserDefinedContactsRepository(
            context, db.contactsDao(), db.blockingRecordDao(), db, formatter, db.contactDetailDao(), ContactMapper(), db.contactEmailDao(),
        )
        val remote = StmlRemoteContactsRepository(
            context, db.contactsDao(), db.blockingRecordDao(), api, ApiErrorWrapper(JsonConverter(), ErrorMapper()) { error("no reset") },
            StmlContactPopulator(db.contactQueryDao(), formatter), unused(EmailPayloadProcessor::class.java), userDefined,
            unused(AuthRepository::class.java), ContactOperationsImpl(context), db.contactDetailDao(), AccountSetup(context),
        )
        return db to (userDefined to remote)
    }

    @Suppress("UNCHECKED_CAST")
    private fun <T> unused(type: Class<T>): T =
        Proxy.newProxyInstance(type.classLoader, arrayOf(type)) { _, method, _ -> error("unexpected ${method.name}") } as T
}
