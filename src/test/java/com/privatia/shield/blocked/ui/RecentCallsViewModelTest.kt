/*
 * Tests RecentCallsViewModel against an in-memory Room database and a call-log content provider
 * registered with Robolectric, building the view model by hand. viewModel() wires the real
 * repositories and use cases over that database and clears the sync state. It passes proxies that
 * throw on any call for collaborators these paths must not touch. shown() reads what the screen
 * would display by feeding filteredLogs into an AsyncPagingDataDiffer and polling until the item
 * count settles.
 */
package com.privatia.shield.blocked.ui

import android.content.Context
import android.os.Looper
import android.provider.CallLog
import androidx.lifecycle.Observer
import androidx.paging.AsyncPagingDataDiffer
import androidx.paging.PagingData
import androidx.recyclerview.widget.ListUpdateCallback
import androidx.room.Room
import androidx.test.core.app.ApplicationProvider
import apierror.ApiErrorWrapper
import app.blocked.usecases.CallLogUseCase
import app.contacts.ContactsRepositoryHolder
import app.domain.NameNormalizer
import app.domain.PhoneNumberFormatter
import app.domain.TimestampFormatter
import app.domain.UserRepositoryHolder
import app.integration.RemoteConfigProvider
import app.integration.RemoteFeatureController
import app.list.Item
import app.list.ListItemDiffCallback
import app.mail.helpers.AppLanguageManager
import app.mail.helpers.DefaultDispatchers
import app.mail.helpers.TelephonyUtils
import app.preferences.PreferenceStore
import app.repository.CallLogRepository
import app.repository.CallLogRepositoryTest
import calllog.RecentCallUi
import calllog.SortAndFilteringOptions
import com.privatia.shield.core.data.api.StmlApi
import com.privatia.shield.core.data.database.StmlDatabase
import com.privatia.shield.core.domain.model.AccountInfo
import data.calllog.CallLogUtils
import di.ErrorMapper
import domain.ObserveCallLogs
import domain.RefreshCallLogs
import java.lang.reflect.Proxy
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.flow.flowOf
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import repository.AccountStore
import repository.ContactRepository
import repository.FilterRepository
import stml.shield.stmlsmscommon.data.model.Severity
import stml.shield.stmlsmscommon.data.model.SortBy
import stml.shield.stmlsmscommon.domain.usecases.CheckShouldBeBlocked
import util.JsonConverter

/** The recent calls list: the phone's calls, grouped, sorted, narrowed by the filter and the search query. */
@RunWith(RobolectricTestRunner::class)
class RecentCallsViewModelTest {
    private val context = ApplicationProvider.getApplicationContext<Context>()
    /**
     * allowMainThreadQueries lets the repositories query from the test thread without Room's
     * main-thread check throwing.
     */
    private val db = Room.inMemoryDatabaseBuilder(context, StmlDatabase::class.java).allowMainThreadQueries().build()

    @After
    fun close() = db.close()

    @Test
    fun filterSortAndSearchNarrowTheList() {
        val viewModel = viewModel()
        // With no filter set, the later call comes first; OLDEST_FIRST below reverses the two
        // rows.
        assertEquals(listOf("+38642222222", "+38641111111"), viewModel.shown())
        viewModel.filter.value = SortAndFilteringOptions(null, null, SortBy.OLDEST_FIRST, null)
        assertEquals(listOf("+38641111111", "+38642222222"), viewModel.shown())
        // The query matches part of the number, which leaves one row.
        viewModel.searchQuery.value = "2222"
        assertEquals(listOf("+38642222222"), viewModel.shown())
        // The query is cleared first, so the empty list below comes from the DANGEROUS severity
        // alone.
        viewModel.searchQuery.value = ""
        viewModel.filter.value = SortAndFilteringOptions(null, null, SortBy.NEWEST_FIRST, Severity.DANGEROUS)
        assertEquals(emptyList<String>(), viewModel.shown())
    }

    @Test
    fun openingACallScrollsToItsRow() {
        val viewModel = viewModel()
        viewModel.navigateToItem(1)
        // The event is set asynchronously, so this waits up to 200 rounds of looper idling and 10
        // ms sleeps for it.
        repeat(200) { if (viewModel.navigationEvents.value == null) { shadowOf(Looper.getMainLooper()).idle(); Thread.sleep(10) } }
        assertEquals(RecentCallsViewModel.NavigationEvent.NavigateToItemEvent(1), viewModel.navigationEvents.value)
        // with the oldest first, the same call is the top row
        viewModel.filter.value = SortAndFilteringOptions(null, null, SortBy.OLDEST_FIRST, null)
        // The previous event is cleared so the wait loop below only stops on the new one.
        viewModel.navigationEvents.value = null
        viewModel.navigateToItem(1)
        repeat(200) { if (viewModel.navigationEvents.value == null) { shadowOf(Looper.getMainLooper()).idle(); Thread.sleep(10) } }
        // The event carries the row position under the current sort, not the argument passed to
        // navigateToItem.
        assertEquals(RecentCallsViewModel.NavigationEvent.NavigateToItemEvent(0), viewModel.navigationEvents.value)
    }

    private fun viewModel(): RecentCallsViewModel {
        // Registers the provider under CallLog.AUTHORITY so the phone's call-log queries reach it,
        // once per view model built.
        Robolectric.setupContentProvider(CallLogRepositoryTest.SystemCallLog::class.java, CallLog.AUTHORITY)
        val telephony = TelephonyUtils(context)
        val formatter = PhoneNumberFormatter(telephony)
        // FilterRepository gets the in-memory database's real DAOs; its preference store, API and
        // both lambdas throw if reached, so building the list must not use them.
        val filters = FilterRepository(
            context, unused(PreferenceStore::class.java), unused(StmlApi::class.java), db.contactQueryDao(), db.contactAccessMarker(),
            ApiErrorWrapper(JsonConverter(), ErrorMapper()) { error("no reset") }, db.contactsDao(), db.callLogDao(), telephony,
            JsonConverter(), db.blockedCallDao(), formatter, db.contactNumberDao(), { error("unused") }, db.contactSource(), db, NameNormalizer,
        )
        val calls = CallLogRepository(db.callLogDao(), CallLogUtils(context, telephony, formatter, unused(CheckShouldBeBlocked::class.java), filters), db)
        // Runs before the view model is built, so its first load starts from a cleared sync state.
        runBlocking { calls.clearSyncState() }
        // An account with the optional fields null; the proxy below answers only
        // observeAccountChanges, with this one account, and throws on any other AccountStore call.
        val account = AccountInfo(null, null, null, null, null, null, null, 0, true, null, null, 0, null, false, false, false, false)
        val accounts = Proxy.newProxyInstance(javaClass.classLoader, arrayOf(AccountStore::class.java)) { _, m, _ ->
            if (m.name == "observeAccountChanges") flowOf(account) else error("unexpected ${m.name}")
        } as AccountStore
        val dispatchers = DefaultDispatchers()
        // Answers every PreferenceStore call with null.
        val noLanguage = Proxy.newProxyInstance(javaClass.classLoader, arrayOf(PreferenceStore::class.java)) { _, _, _ -> null } as PreferenceStore
        return RecentCallsViewModel(
            context, RefreshCallLogs(calls), ObserveCallLogs(calls), ContactsRepositoryHolder(unused(ContactRepository::class.java)),
            dispatchers, CallLogUseCase(calls), TimestampFormatter(context, AppLanguageManager(dispatchers, noLanguage)),
            UserRepositoryHolder(accounts), RemoteFeatureController(RemoteConfigProvider()),
        )
    }

    /** The numbers of the calls the list shows now, through the paging differ the screen's adapter uses. */
    private fun RecentCallsViewModel.shown(): List<String?> {
        // Holds the latest PagingData that filteredLogs emitted.
        var data: PagingData<Item<RecentCallUi>>? = null
        val observer = Observer<PagingData<Item<RecentCallUi>>> { data = it }
        // observeForever keeps filteredLogs active without a lifecycle; the observer is removed
        // before the method returns.
        filteredLogs.observeForever(observer)
        // NoUpdates drops the differ's list callbacks, since only its snapshot is read; with both
        // dispatchers on Main, the differ's work runs when the main looper is idled.
        val differ = AsyncPagingDataDiffer(ListItemDiffCallback<RecentCallUi>(), NoUpdates, Dispatchers.Main, Dispatchers.Main)
        var submitted: PagingData<Item<RecentCallUi>>? = null
        // submitData suspends while it collects the page stream, so each submission runs in its
        // own coroutine on this scope.
        val scope = MainScope()
        // last is the previous round's item count and stable counts consecutive rounds that ended
        // with that same count.
        var last = -1
        var stable = 0
        repeat(300) { round ->
            shadowOf(Looper.getMainLooper()).idle()
            // Each new PagingData instance is submitted once; the identity check skips the one
            // already submitted.
            data?.takeIf { it !== submitted }?.let { page -> submitted = page; scope.launch { differ.submitData(page) } }
            val count = differ.snapshot().items.size
            // Example: counts 0, 2, 2, 2 leave stable at 0, 0, 1, 2; no round counts as stable
            // until something has been submitted.
            if (submitted != null && count == last) stable++ else stable = 0
            last = count
            // an empty list counts as settled only after a while: the phone's calls load on another thread
            if (stable > 20 && (count > 0 || round > 150)) return@repeat
            Thread.sleep(10)
        }
        filteredLogs.removeObserver(observer)
        // Only list rows are kept, and other Item subclasses are dropped before each row is mapped
        // to its caller's number.
        val shown = differ.snapshot().items.filterIsInstance<Item.ListItem<RecentCallUi>>().map { it.model.callerPhoneNumber }
        scope.launch { }.cancel()
        return shown
    }

    /**
     * Discards every update; the tests read the differ's snapshot instead.
     */
    private object NoUpdates : ListUpdateCallback {
        override fun onInserted(position: Int, count: Int) {}
        override fun onRemoved(position: Int, count: Int) {}
        override fun onMoved(fromPosition: Int, toPosition: Int) {}
        override fun onChanged(position: Int, count: Int, payload: Any?) {}
    }

    /**
     * Builds a proxy whose every method throws, naming the method, for collaborators these tests
     * must not call; java.lang.reflect.Proxy accepts only interfaces, so type must be one.
     */
    @Suppress("UNCHECKED_CAST")
    private fun <T> unused(type: Class<T>): T =
        Proxy.newProxyInstance(type.classLoader, arrayOf(type)) { _, method, _ -> error("unexpected ${method.name}") } as T
}
