package com.privatia.shield.core.service

import android.Manifest
import android.app.Application
import android.content.Context
import android.provider.ContactsContract.CommonDataKinds.Email
import android.provider.ContactsContract.CommonDataKinds.Phone
import android.provider.ContactsContract.Contacts
import androidx.room.Room
import androidx.sqlite.db.SimpleSQLiteQuery
import androidx.test.core.app.ApplicationProvider
import androidx.work.ListenableWorker
import androidx.work.WorkerParameters
import androidx.work.testing.TestListenableWorkerBuilder
import apierror.ApiErrorWrapper
import app.domain.PhoneNumberFormatter
import app.http.TokenRefreshInterceptor
import app.integration.AccountSetup
import app.mail.helpers.JsonHelper
import app.mail.helpers.TelephonyUtils
import app.preferences.PreferencesMigrator
import app.repository.StmlContactsRepository
import calladapter.ResultCallAdapterFactory
import com.privatia.shield.BuildConfig
import com.privatia.shield.core.data.api.StmlApi
import com.privatia.shield.core.data.api.model.BlockingType
import com.privatia.shield.core.data.api.model.ApiMobileOtpCredentials
import com.privatia.shield.core.data.api.model.ApiOtpRequest
import com.privatia.shield.core.data.database.StmlDatabase
import com.privatia.shield.core.data.preferences.AndroidKeyStoreStandIn
import com.privatia.shield.core.data.preferences.StmlPreferences
import com.privatia.shield.core.domain.model.AppUser
import contacts.ContactOperationsImpl
import contacts.StmlContactPopulator
import contacts.StmlRemoteContactsRepository
import contacts.StmlUserDefinedContactsRepository
import di.ErrorMapper
import domain.ContactMapper
import java.lang.reflect.Proxy
import java.net.URI
import javax.inject.Provider
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import network.NetworkModule
import okhttp3.OkHttpClient
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import repository.AuthRepository
import repository.EmailPayloadProcessor
import retrofit2.Retrofit
import retrofit2.converter.moshi.MoshiConverterFactory
import stml.shield.stmlsmscommon.data.model.BlockingState
import stubs.server.StmlServerStandIn
import util.JsonConverter
import workers.ChildWorkerFactory
import workers.InjectingWorkerFactory
import xyz.fenvaria.messenger.shared.data.TestSmsApp

/** The contacts sync reads the phone's address book into the app's database and sends it to the server stand-in. */
@RunWith(RobolectricTestRunner::class)
@Config(application = TestSmsApp::class) // the sync refreshes the messenger's contacts too
class ContactsSyncWorkTest {
    private val context = ApplicationProvider.getApplicationContext<Application>()
    private val server = StmlServerStandIn.onPort(URI(BuildConfig.API_BASE_URL).port)
    private val db = Room.inMemoryDatabaseBuilder(context, StmlDatabase::class.java).allowMainThreadQueries().build()
    private val preferences = AndroidKeyStoreStandIn.install().let { StmlPreferences(context, JsonHelper(), PreferencesMigrator(JsonHelper())) }
    private val api = Retrofit.Builder().baseUrl(BuildConfig.API_BASE_URL)
        .client(OkHttpClient.Builder().addInterceptor(TokenRefreshInterceptor(preferences)).build())
        .addCallAdapterFactory(ResultCallAdapterFactory())
        .addConverterFactory(NetworkModule.NullOnEmptyConverterFactory())
        .addConverterFactory(MoshiConverterFactory.create().withNullSerialization()).build().create(StmlApi::class.java)

    @Suppress("UNCHECKED_CAST")
    private fun <T> unused(type: Class<T>): T =
        Proxy.newProxyInstance(type.classLoader, arrayOf(type)) { _, method, _ -> error("unexpected ${method.name}") } as T

    private val login = object : AuthRepository by unused(AuthRepository::class.java) {
        override val appUser = AppUser(false, "4790000161", null)
        override fun hasPendingSignIn() = true
    }
    private val contacts = run {
        val formatter = PhoneNumberFormatter(TelephonyUtils(context))
        val userDefined = StmlUserDefinedContactsRepository(context, db.contactsDao(), db.blockingRecordDao(), db, formatter,
            db.contactDetailDao(), ContactMapper(), db.contactEmailDao())
        val populator = StmlContactPopulator(db.contactQueryDao(), formatter)
        val remote = StmlRemoteContactsRepository(context, db.contactsDao(), db.blockingRecordDao(), api,
            ApiErrorWrapper(JsonConverter(), ErrorMapper()) { error("no reset") }, populator, unused(EmailPayloadProcessor::class.java),
            userDefined, login, ContactOperationsImpl(context), db.contactDetailDao(), AccountSetup(context))
        StmlContactsRepository(context, db.contactsDao(), preferences, db.contactEmailDao(), db.blockingRecordDao(), TelephonyUtils(context),
            db, login, AccountSetup(context), formatter, remote, populator, userDefined, ContactOperationsImpl(context))
    }

    // the app's worker factory, with the worker's entry as app.di.AppComponent keeps it
    private val factory = InjectingWorkerFactory(mapOf(ContactsSyncWork::class.java.name to Provider<ChildWorkerFactory> {
        object : ChildWorkerFactory {
            override fun create(appContext: Context, workerParams: WorkerParameters) =
                ContactsSyncWork(appContext, workerParams, login, contacts, AccountSetup(appContext))
        }
    }))

    // off the main thread, where CoroutineWorker runs its work
    private fun sync() = runBlocking(Dispatchers.Default) { TestListenableWorkerBuilder<ContactsSyncWork>(context).setWorkerFactory(factory).build().doWork() }

    private fun phoneHasAda() = PhoneContacts.install().apply {
        put(Contacts.CONTENT_URI, Contacts._ID to 31L, Contacts.DISPLAY_NAME to "Ada Lovelace", Contacts.LOOKUP_KEY to "ada",
            Contacts.CONTACT_LAST_UPDATED_TIMESTAMP to 1000L)
        put(Phone.CONTENT_URI, Phone._ID to 310L, Phone.CONTACT_ID to 31L, Phone.RAW_CONTACT_ID to 32L, Phone.NUMBER to "+38641222333",
            Phone.DISPLAY_NAME to "Ada Lovelace", Phone.TYPE to Phone.TYPE_MOBILE, Phone.LOOKUP_KEY to "ada", Phone.CONTACT_LAST_UPDATED_TIMESTAMP to 1000L)
        put(Email.CONTENT_URI, Email._ID to 311L, Email.CONTACT_ID to 31L, Email.ADDRESS to "ada@example.org")
    }

    private fun signIn() = runBlocking {
        val code = api.requestOtp(ApiOtpRequest("device-m", "+4790000161"), "").code!!
        preferences.putAccessToken(api.signUp(ApiMobileOtpCredentials("device-m", "+4790000161", code), "").accessToken)
        preferences.putTokenExpirationTime(System.currentTimeMillis() + 3_600_000)
    }

    @After
    fun tearDown() {
        db.close()
        server.close()
    }

    @Test
    fun thePhonesContactsAreStoredAndTheBlockedOnesSentToTheServer() {
        phoneHasAda()
        signIn()
        shadowOf(context).grantPermissions(Manifest.permission.READ_CONTACTS)
        // the user blocked Ada's number before it was in the address book
        runBlocking { contacts.insertBlockedRecord("+38641222333", null, null, true, BlockingState.BLACKLISTED) }

        assertEquals(ListenableWorker.Result.success(), sync())

        val stored = db.contactsDao().getContactsWithAggregate(SimpleSQLiteQuery("SELECT * FROM CONTACT_RECORD WHERE contactId = 31"))
        assertEquals(listOf("+38641222333"), stored.map { it.contactRecord.phoneNumber })
        // Ada's number and address, with the block
        val onServer = runBlocking { api.getContacts() }.filter { it.phones == listOf("+38641222333") && it.emails == listOf("ada@example.org") }
        assertEquals(listOf(BlockingType.BLACK_LIST), onServer.map { it.type })
        assertTrue(preferences.getLastContactsSync() > 0)
    }

    @Test
    fun withoutTheContactsPermissionNothingIsSynced() {
        phoneHasAda()
        shadowOf(context).denyPermissions(Manifest.permission.READ_CONTACTS)

        assertEquals(ListenableWorker.Result.failure(), sync())
        assertEquals(-1L, preferences.getLastContactsSync())
    }
}
