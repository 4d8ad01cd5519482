package app.search

import android.content.Context
import android.os.Looper
import android.provider.CallLog
import androidx.lifecycle.SavedStateHandle
import androidx.room.Room
import androidx.test.core.app.ApplicationProvider
import androidx.work.testing.WorkManagerTestInitHelper
import apierror.ApiErrorWrapper
import app.auth.AccountLinkUseCase
import app.blocked.usecases.ContactsUseCase
import app.blocked.usecases.FilterRepositoryHolder
import app.blocked.usecases.GetEmailStmlInfo
import app.blocked.usecases.GetLookupDetail
import app.blocked.usecases.IsFreemiumUser
import app.blocked.usecases.SearchMessagesUseCase
import app.blocked.usecases.SmsFeatureUseCase
import app.contact.filter.ContactAggregateRecord
import app.data.dao.BlockingDao
import app.domain.FilterRecordNames
import app.domain.NameNormalizer
import app.domain.PhoneNumberFormatter
import app.domain.RepositoryHolder
import app.domain.TimestampFormatter
import app.email.FilteringMessageCleaner
import app.email.GetEmailFilteringInfo
import app.http.TokenRefreshInterceptor
import app.integration.AccountSetup
import app.integration.RemoteConfigProvider
import app.integration.RemoteFeatureController
import app.mail.helpers.AppLanguageManager
import app.mail.helpers.DefaultDispatchers
import app.mail.helpers.TelephonyUtils
import app.preferences.PreferenceStore
import app.repository.CallLogRepository
import app.repository.CallLogRepositoryTest
import app.repository.StmlContactsRepository
import blocked.search.adapter.Listener
import blocked.search.adapter.SearchListItem
import blocked.search.adapter.SearchResultsAdapter
import calladapter.ResultCallAdapterFactory
import com.privatia.shield.BuildConfig
import com.privatia.shield.core.data.StmlLookupRepository
import com.privatia.shield.core.data.api.StmlApi
import com.privatia.shield.core.data.api.model.ApiMobileOtpCredentials
import com.privatia.shield.core.data.api.model.ApiOtpRequest
import com.privatia.shield.core.data.database.StmlDatabase
import com.privatia.shield.core.data.database.model.ContactRecord
import contacts.ContactOperationsImpl
import contacts.StmlContactPopulator
import contacts.StmlUserDefinedContactsRepository
import data.calllog.CallLogUtils
import contacts.StmlRemoteContactsRepository
import di.ErrorMapper
import domain.ContactMapper
import domain.ObserveCallLogs
import java.lang.reflect.Proxy
import java.net.URI
import java.time.Duration
import kotlinx.coroutines.flow.flowOf
import kotlinx.coroutines.runBlocking
import network.NetworkModule
import okhttp3.OkHttpClient
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import repository.AccountStore
import repository.AuthRepository
import repository.ContactRepository
import repository.EmailPayloadProcessor
import repository.FilterRepository
import retrofit2.Retrofit
import retrofit2.converter.moshi.MoshiConverterFactory
import search.SearchResult
import stml.shield.stmlsmscommon.domain.usecases.CheckShouldBeBlocked
import stubs.server.StmlServerStandIn
import util.JsonConverter

/** The search screen's view model: typed text finds the contacts and calls that match; a lookup asks the server. */
@RunWith(RobolectricTestRunner::class)
class MainSearchViewModelTest {
    private val context = ApplicationProvider.getApplicationContext<Context>()
    /**
     * Main-thread queries are allowed because the tests call DAOs directly from the test thread
     * inside runBlocking; close() closes the database after each test.
     */
    private val db = Room.inMemoryDatabaseBuilder(context, StmlDatabase::class.java).allowMainThreadQueries().build()
    private val telephony = TelephonyUtils(context)
    private val formatter = PhoneNumberFormatter(telephony)
    /**
     * The trailing lambda throws if the wrapper ever calls it, so any path that needs it fails the
     * test.
     */
    private val errors = ApiErrorWrapper(JsonConverter(), ErrorMapper()) { error("no reset") }
    /**
     * Backing map for the preference proxy below; "Language" is seeded so language lookups get
     * "en".
     */
    private val stored = mutableMapOf<String, Any?>("Language" to "en")
    /**
     * The map key is the method name with "get" or "put" stripped and "AccessToken" turned into
     * "Token". For example, putAccessToken stores under "Token", which getToken then reads. put
     * methods store their first argument. An unset getTokenExpirationTime reads 0L, and any other
     * unset key reads an empty string.
     */
    private val preferences = Proxy.newProxyInstance(javaClass.classLoader, arrayOf(PreferenceStore::class.java)) { _, method, args ->
        val key = method.name.removePrefix("get").removePrefix("put").replace("AccessToken", "Token")
        if (method.name.startsWith("put")) stored[key] = args[0] else stored[key] ?: if (key == "TokenExpirationTime") 0L else ""
    } as PreferenceStore
    /**
     * The interceptor reads its token from the proxy preferences, so signUp() must store a token
     * before authorised calls. NullOnEmptyConverterFactory is added before Moshi, and Retrofit
     * consults converter factories in the order they were added.
     */
    private val api = Retrofit.Builder().baseUrl(BuildConfig.API_BASE_URL)
        .client(OkHttpClient.Builder().addInterceptor(TokenRefreshInterceptor(preferences)).build())
        .addCallAdapterFactory(ResultCallAdapterFactory()).addConverterFactory(NetworkModule.NullOnEmptyConverterFactory())
        .addConverterFactory(MoshiConverterFactory.create().withNullSerialization()).build().create(StmlApi::class.java)
    /**
     * Real DAOs from the shared database; the lambda argument throws if invoked.
     */
    private val filters = FilterRepository(
        context, preferences, api, db.contactQueryDao(), db.contactAccessMarker(), errors, db.contactsDao(), db.callLogDao(),
        telephony, JsonConverter(), db.blockedCallDao(), formatter, db.contactNumberDao(), { error("unused") }, db.contactSource(), db,
        NameNormalizer,
    )
    /**
     * User-defined contacts share the same database and DAOs as the other repositories, so all of
     * them see the same rows.
     */
    private val userDefined =
        StmlUserDefinedContactsRepository(context, db.contactsDao(), db.blockingRecordDao(), db, formatter, db.contactDetailDao(), ContactMapper(), db.contactEmailDao())
    private val remote = StmlRemoteContactsRepository(
        context, db.contactsDao(), db.blockingRecordDao(), api, errors, StmlContactPopulator(db.contactQueryDao(), formatter),
        unused(EmailPayloadProcessor::class.java), userDefined, unused(AuthRepository::class.java), ContactOperationsImpl(context),
        db.contactDetailDao(), AccountSetup(context),
    )
    /**
     * Collaborators passed as unused() throw on any call, so a search that reached them would fail
     * rather than return stale data.
     */
    private val contacts = StmlContactsRepository(
        context, db.contactsDao(), unused(PreferenceStore::class.java), db.contactEmailDao(), db.blockingRecordDao(), telephony, db,
        unused(AuthRepository::class.java), AccountSetup(context), formatter, remote, StmlContactPopulator(db.contactQueryDao(), formatter),
        userDefined, ContactOperationsImpl(context),
    )
    /**
     * Dates are formatted in the language the preference proxy reports, "en".
     */
    private val dates = TimestampFormatter(context, AppLanguageManager(DefaultDispatchers(), preferences))

    @After
    fun close() {
        // The database is closed per test because each test instance builds its own.
        db.close()
        GlobalContext.stopKoin()
    }

    @Test
    fun typedTextShowsTheMatchingContactsAndCallsAndALookupAsksTheServer() {
        // Call log reads go to CallLogRepositoryTest.SystemCallLog, registered under the platform
        // call log authority; the call from +38642222222 asserted below comes through it.
        Robolectric.setupContentProvider(CallLogRepositoryTest.SystemCallLog::class.java, CallLog.AUTHORITY)
        val calls = CallLogRepository(db.callLogDao(), CallLogUtils(context, telephony, formatter, unused(CheckShouldBeBlocked::class.java), filters), db)
        runBlocking {
            // Sync state is cleared before any view model exists, so the repository starts from an
            // empty state in this database.
            calls.clearSyncState()
            // The record and the aggregate share contactId 7 and lookup key "k7", which links the
            // number +38642222222 to the name Ana.
            contacts.replaceContacts(
                listOf(ContactRecord(rowId = 5, contactId = 7, phoneNumber = "+38642222222", lookupKey = "k7", lastUpdateTimestamp = 1)),
                listOf(ContactAggregateRecord(7, null, null, 1, "k7", "Ana", "Ana", null, null, "Ana", null, null, null, null)),
            )
        }
        val viewModel = viewModel(calls)
        // LiveData built on other sources only computes while it has an active observer, so this
        // empty observer keeps searchResults updating.
        viewModel.searchResults.observeForever { }

        // "2222" is a substring of +38642222222, so both the seeded contact and the provider's
        // call match. The first flag is false here, whereas the lookup at the end sets it to true.
        viewModel.searchQuery.value = MainSearchViewModel.SearchQuery(false, "2222")
        // Contacts and calls can arrive in separate emissions, so the wait holds out for a result
        // that has both.
        val found = await(viewModel) { it.calls.isNotEmpty() && it.contactsGrouped.isNotEmpty() }
        assertEquals(listOf(7L), found.contactsGrouped.map { it.first.contactId })
        assertEquals(listOf("+38642222222"), found.calls.map { it.callerPhoneNumber })

        // The list shows them in their sections, with the row that offers a lookup under them.
        val adapter = SearchResultsAdapter(Listener { }, GetEmailStmlInfo(contacts, filters, unused(EmailPayloadProcessor::class.java)), dates)
        adapter.submitSearchResult(found)
        // The adapter builds its list asynchronously, so the test idles up to 100 times until the
        // list is non-empty.
        repeat(100) { if (adapter.currentList.isEmpty()) idle() }
        // PairItem and DataItem carry per-row data, so only their class is compared; the other
        // entries are compared by equality. The call row sits between dividers, after the contact
        // pair and the loading row.
        assertEquals(
            listOf(SearchListItem.HeaderItem, SearchListItem.PairItem::class, SearchListItem.DividerItem, SearchListItem.LoadingItem,
                SearchListItem.DataItem::class, SearchListItem.DividerItem, SearchListItem.BottomItem),
            adapter.currentList.map { if (it is SearchListItem.PairItem || it is SearchListItem.DataItem) it::class else it },
        )

        StmlServerStandIn.onPort(URI(BuildConfig.API_BASE_URL).port).use {
            signUp()
            // Grants one lookup to the number signUp registers; the query below is that number
            // without its "+47" prefix.
            it.grantLookups("+4790000009", 1)
            viewModel.searchQuery.value = MainSearchViewModel.SearchQuery(true, "90000009")
            val looked = await(viewModel) { it.isPremiumResult }
            assertEquals(listOf("usr-+4790000009"), looked.lookupResults.map { it.id })
        }
    }

    @Test
    fun aLookupResultIsSavedAsAContactAndAnUnknownOneIsNotFound() {
        // A test WorkManager is set up before the view model is built, so code reaching
        // WorkManager gets a test instance.
        WorkManagerTestInitHelper.initializeTestWorkManager(context)
        val viewModel = viewModel(CallLogRepository(db.callLogDao(), CallLogUtils(context, telephony, formatter, unused(CheckShouldBeBlocked::class.java), filters), db))
        StmlServerStandIn.onPort(URI(BuildConfig.API_BASE_URL).port).use {
            signUp()
            // Two lookups are granted because the test navigates to a lookup result twice.
            it.grantLookups("+4790000009", 2)
            viewModel.navigateToLookupResult("usr-+4790000009", 0L)
            // The cast fails the test with a ClassCastException if any other navigation event
            // arrives.
            val saved = awaitEvent(viewModel) as MainSearchViewModel.NavigationEvent.LookupSaved
            assertNotNull(db.blockingRecordDao().getContactById(saved.contactId))

            // A second lookup is taken only once the first one has finished.
            repeat(300) { if (viewModel.isNavigating.value == true) idle() }
            // Clearing the event means awaitEvent below cannot return the earlier LookupSaved.
            viewModel.navigationEvents.value = null
            viewModel.navigateToLookupResult("usr-nobody", 0L)
            assertEquals(MainSearchViewModel.NavigationEvent.LookupNotFound, awaitEvent(viewModel))
        }
    }

    private fun signUp() = runBlocking {
        val code = api.requestOtp(ApiOtpRequest("device-1", "+4790000009"), "").code!!
        val tokens = api.signUp(ApiMobileOtpCredentials("device-1", "+4790000009", code, "Robolectric"), "")
        preferences.putAccessToken(tokens.accessToken)
        // The expiry is set one hour (3,600,000 ms) past the current time.
        preferences.putTokenExpirationTime(System.currentTimeMillis() + 3_600_000)
    }

    private fun awaitEvent(viewModel: MainSearchViewModel): MainSearchViewModel.NavigationEvent? {
        // Returns the first non-null event; each round sleeps at least 10 ms of real time.
        repeat(300) { viewModel.navigationEvents.value?.let { return it }; idle() }
        // The failure message includes the view model's SearchFailed message, if any, so a failed
        // lookup shows its cause.
        error("no event: ${(viewModel.searchState.value as? MainSearchViewModel.SearchState.SearchFailed)?.message}")
    }

    private fun viewModel(calls: CallLogRepository): MainSearchViewModel {
        val accounts = unused(AccountStore::class.java)
        // getAppUser answers null; any other call on auth throws with the method name.
        val auth = Proxy.newProxyInstance(javaClass.classLoader, arrayOf(AuthRepository::class.java)) { _, m, _ ->
            if (m.name == "getAppUser") null else error("unexpected ${m.name}")
        } as AuthRepository
        // Only the two message-search flows are answered, each with an empty list, so message
        // search adds nothing to the results.
        val sms = Proxy.newProxyInstance(javaClass.classLoader, arrayOf(BlockingDao::class.java)) { _, m, _ ->
            if (m.name == "observeNumberMatches" || m.name == "observeNumberSearch") flowOf(emptyList<Any>()) else error(m.name)
        } as BlockingDao
        // The contacts and accounts repositories are passed as lambdas that return the instances
        // built above.
        val lookups = StmlLookupRepository(
            db.contactQueryDao(), db.contactsDao(), formatter, FilterRecordNames(), errors, api, { contacts }, { accounts }, preferences,
        )
        val features = RemoteFeatureController(RemoteConfigProvider())
        return MainSearchViewModel(
            SavedStateHandle(), DefaultDispatchers(), lookups, ObserveCallLogs(calls), ContactsUseCase(contacts),
            SearchMessagesUseCase(sms), SmsFeatureUseCase(sms, features), FilterRepositoryHolder(filters), FilterRecordNames(), context,
            GetLookupDetail(lookups, accounts, errors), AccountLinkUseCase(auth), contacts, RepositoryHolder(accounts),
            FilteringMessageCleaner(GetEmailFilteringInfo(unused(EmailPayloadProcessor::class.java)), context), dates,
            IsFreemiumUser(auth), features,
        )
    }

    private fun await(viewModel: MainSearchViewModel, done: (SearchResult) -> Boolean): SearchResult {
        repeat(300) {
            // Returns the first emitted value that passes `done`, and keeps waiting through
            // earlier partial results.
            viewModel.searchResults.value?.takeIf(done)?.let { return it }
            idle()
        }
        // Reports both the last value seen and any SearchFailed message.
        error("no search result: ${viewModel.searchResults.value} ${(viewModel.searchState.value as? MainSearchViewModel.SearchState.SearchFailed)?.message}")
    }

    private fun idle() {
        // The real sleep lets Room and dispatcher threads make progress.
        Thread.sleep(10)
        // Advancing the looper by 100 ms of fake time then runs main-thread posts and any pending
        // delays.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
    }

    @Suppress("UNCHECKED_CAST")
    private fun <T> unused(type: Class<T>): T =
        Proxy.newProxyInstance(type.classLoader, arrayOf(type)) { _, method, _ -> error("unexpected ${method.name}") } as T
}
