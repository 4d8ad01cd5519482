package repository

import android.content.Context
import androidx.room.Room
import androidx.test.core.app.ApplicationProvider
import apierror.ApiErrorWrapper
import app.contact.filter.FilterRecord
import app.domain.NameNormalizer
import app.domain.PhoneNumberFormatter
import app.mail.helpers.TelephonyUtils
import app.preferences.PreferenceStore
import app.http.TokenRefreshInterceptor
import calladapter.ResultCallAdapterFactory
import com.privatia.shield.BuildConfig
import com.privatia.shield.blocked.ui.report.ReportType
import com.privatia.shield.core.data.api.model.ApiMobileOtpCredentials
import com.privatia.shield.core.data.api.model.ApiOtpRequest
import java.net.URI
import network.NetworkModule
import okhttp3.OkHttpClient
import report.ReportModel
import retrofit2.Retrofit
import retrofit2.converter.moshi.MoshiConverterFactory
import stml.shield.stmlsmscommon.data.model.Origin
import stubs.server.StmlServerStandIn
import blocking.BlockingCategory
import blocking.BlockingSource
import com.privatia.shield.core.data.api.StmlApi
import com.privatia.shield.core.data.database.StmlDatabase
import com.privatia.shield.core.data.database.model.ContactRecord
import di.ErrorMapper
import java.lang.reflect.Proxy
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import stml.shield.stmlsmscommon.data.model.BlockingState
import util.JsonConverter

@RunWith(RobolectricTestRunner::class)
class FilterRepositoryTest {
    private val context = ApplicationProvider.getApplicationContext<Context>()
    private val db = Room.inMemoryDatabaseBuilder(context, StmlDatabase::class.java).allowMainThreadQueries().build()
    private val telephony = TelephonyUtils(context)
    private val repository = FilterRepository(
        context, unused(PreferenceStore::class.java), unused(StmlApi::class.java), db.contactQueryDao(), db.contactAccessMarker(),
        ApiErrorWrapper(JsonConverter(), ErrorMapper()) { error("no reset") }, db.contactsDao(), db.callLogDao(), telephony,
        JsonConverter(), db.blockedCallDao(), PhoneNumberFormatter(telephony), db.contactNumberDao(), { error("unused") },
        db.contactSource(), db, NameNormalizer,
    )

    @After
    fun close() = db.close()

    @Test
    fun contactStateWinsOverFilterRecordWhichDecidesOtherwise() = runBlocking {
        db.contactQueryDao().upsertAll(arrayOf(filter("1", "+38641111111"), filter("2", "+38642222222")))
        db.contactsDao().insertContacts(arrayOf(ContactRecord(rowId = 1, contactId = 5, phoneNumber = "+38641111111", lastUpdateTimestamp = 1)))
        db.contactsDao().setContactBlockingState(5, BlockingState.WHITELISTED, false)
        assertEquals(BlockingState.WHITELISTED, repository.resolveFilterType("+38641111111"))
        assertEquals(BlockingState.BLACKLISTED, repository.resolveFilterType("+38642222222"))
        assertEquals(BlockingState.NOT_SET, repository.resolveFilterType("+38643333333"))
    }

    @Test
    fun advancedRulesMatchNumberSeriesAndKeywords() = runBlocking {
        repository.insertFilter("+38650%", "NumberSeries")
        repository.insertFilter("lottery", "Keyword")
        assertTrue(repository.applyFilters("+38650123456", null, null, null, null, null, null))
        assertTrue(repository.updateFilterWithDefaults("+38641111111", body = "You won the lottery"))
        assertFalse(repository.updateFilterWithDefaults("+38641111111", body = "See you at noon"))
    }

    @Test
    fun reportIsSentAndTheServersFilterRecordsAreSynced() = runBlocking {
        StmlServerStandIn.onPort(URI(BuildConfig.API_BASE_URL).port).use {
            val stored = mutableMapOf<String, Any?>("Language" to "en")
            val preferences = Proxy.newProxyInstance(javaClass.classLoader, arrayOf(PreferenceStore::class.java)) { _, method, args ->
                val key = method.name.removePrefix("get").removePrefix("put").replace("AccessToken", "Token")
                if (method.name.startsWith("put")) stored[key] = args[0] else stored[key] ?: if (key == "TokenExpirationTime") 0L else ""
            } as PreferenceStore
            val client = OkHttpClient.Builder().addInterceptor(TokenRefreshInterceptor(preferences)).build()
            val api = Retrofit.Builder().baseUrl(BuildConfig.API_BASE_URL).client(client).addCallAdapterFactory(ResultCallAdapterFactory())
                .addConverterFactory(NetworkModule.NullOnEmptyConverterFactory())
                .addConverterFactory(MoshiConverterFactory.create().withNullSerialization()).build().create(StmlApi::class.java)
            val code = api.requestOtp(ApiOtpRequest("device-1", "+4790000009"), "").code!!
            val tokens = api.signUp(ApiMobileOtpCredentials("device-1", "+4790000009", code, "Robolectric"), "")
            preferences.putAccessToken(tokens.accessToken)
            preferences.putTokenExpirationTime(System.currentTimeMillis() + 3_600_000)
            val online = FilterRepository(
                context, preferences, api, db.contactQueryDao(), db.contactAccessMarker(),
                ApiErrorWrapper(JsonConverter(), ErrorMapper()) { error("no reset") }, db.contactsDao(), db.callLogDao(), telephony,
                JsonConverter(), db.blockedCallDao(), PhoneNumberFormatter(telephony), db.contactNumberDao(), { error("unused") },
                db.contactSource(), db, NameNormalizer,
            )
            online.removeEntry(ReportModel(
                listOf("+4711111111"), emptyList(), 0L, "+4790000009", null, "Member", "Acme", "Sales", Origin.COMPANY,
                null, null, null, ReportType.CALL, null, null, true,
            ))
            assertEquals(1, online.getFilterCount())
            assertEquals("Acme", db.contactQueryDao().filterNumbers(hashSetOf("+4711111111")).single().holderFirstName)
        }
    }

    private fun filter(id: String, value: String) = FilterRecord(
        id, null, null, null, null, null, null, null, BlockingCategory.CALL, BlockingSource.CALLER_NUMBER, value, null, null,
        1, true, null, false, false, BlockingState.BLACKLISTED,
    )

    @Suppress("UNCHECKED_CAST")
    private fun <T> unused(type: Class<T>): T =
        Proxy.newProxyInstance(type.classLoader, arrayOf(type)) { _, method, _ -> error("unexpected ${method.name}") } as T
}
