package com.privatia.shield.blocked

import android.content.Context
import android.os.Looper
import androidx.lifecycle.Observer
import androidx.room.Room
import androidx.test.core.app.ApplicationProvider
import apierror.ApiErrorWrapper
import app.contact.filter.CallLogRecord
import app.data.dao.BlockingDao
import app.domain.CallLogRepositoryHolderC
import app.domain.FilteredStatsUseCase
import app.domain.NameNormalizer
import app.domain.PhoneNumberFormatter
import app.domain.UserRepositoryHolder
import app.email.AccountFilterDependencies
import app.email.EmailDeleteUseCase
import app.email.GetEmailFilteringInfo
import app.integration.RemoteConfigProvider
import app.integration.RemoteFeatureController
import app.mail.helpers.DefaultDispatchers
import app.mail.helpers.JsonHelper
import app.mail.helpers.TelephonyUtils
import app.preferences.PreferencesMigrator
import com.privatia.shield.blocked.BlockedViewModel.PermissionsAndEmailState
import com.privatia.shield.core.data.api.StmlApi
import com.privatia.shield.core.data.database.StmlDatabase
import com.privatia.shield.core.data.preferences.AndroidKeyStoreStandIn
import com.privatia.shield.core.data.preferences.StmlPreferences
import com.privatia.shield.core.domain.model.AccountInfo
import com.privatia.shield.core.domain.model.EmailFilteringInfoV2
import com.privatia.shield.core.domain.model.FilteredStatCalls
import com.privatia.shield.core.domain.model.FilteredStats
import di.ErrorMapper
import java.lang.reflect.Proxy
import kotlinx.coroutines.flow.flowOf
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import com.melletix.k9.DI
import org.koin.core.context.stopKoin
import xyz.fenvaria.messenger.shared.data.TestSmsApp
import repository.AccountStore
import repository.EmailPayloadProcessor
import repository.FilterRepository
import repository.SyncRepository
import stml.shield.stmlsmscommon.domain.usecases.CheckShouldBeBlocked
import util.JsonConverter

/** The home's counts: the calls of the chosen range from the database; a pane without its permission shows its prompt instead. */
@RunWith(RobolectricTestRunner::class)
@Config(application = TestSmsApp::class)
class BlockedViewModelTest {
    private val context = ApplicationProvider.getApplicationContext<Context>()
    private val db = Room.inMemoryDatabaseBuilder(context, StmlDatabase::class.java).allowMainThreadQueries().build()

    @After
    fun close() {
        db.close()
        stopKoin()
    }

    @Test
    fun callsOfTheRangeAreCountedAndAMissingPermissionBlanksThem() {
        runBlocking { db.callLogDao().insertAll(call("1", "6", 150), call("2", "1", 160), call("3", "6", 900)) }
        val viewModel = viewModel()
        viewModel.filteredStats.observeForever(Observer<FilteredStats?> { })
        viewModel.permissionsState.value = PermissionsAndEmailState(true, true, true)
        viewModel.setFilterRange(100, 200)
        repeat(300) { if (viewModel.filteredStats.value?.calls?.total != 2) { shadowOf(Looper.getMainLooper()).idle(); Thread.sleep(10) } }
        assertEquals(FilteredStatCalls(2, 1, 0), viewModel.filteredStats.value?.calls)

        viewModel.permissionsState.value = PermissionsAndEmailState(false, true, true)
        assertEquals(FilteredStatCalls(0, 0, -1), viewModel.filteredStats.value?.calls)
    }

    @Test
    fun theEmailPaneOpensTheFirstLinkedAccountOnlyWithEmailPermission() {
        linked = listOf(EmailFilteringInfoV2("ann@example.com", "uuid-1", 15, null, null, null, null))
        val viewModel = viewModel()
        viewModel.callLogs.observeForever(Observer { })
        repeat(300) { if (viewModel.callLogs.value == null) { shadowOf(Looper.getMainLooper()).idle(); Thread.sleep(10) } }

        viewModel.permissionsState.value = PermissionsAndEmailState(true, true, false)
        viewModel.resolveAccountNavigation()
        assertEquals(BlockedViewModel.NavigationEvent.CloseScreen, viewModel.navigationEvents.value)

        viewModel.permissionsState.value = PermissionsAndEmailState(true, true, true)
        viewModel.resolveAccountNavigation()
        assertEquals("uuid-1", (viewModel.navigationEvents.value as BlockedViewModel.NavigationEvent.OpenAccount).accountUuid)
    }

    private var linked = emptyList<EmailFilteringInfoV2>()

    private fun call(id: String, type: String, date: Long) =
        CallLogRecord(id, null, "+38640$id", type, date, 5, null, null, 0, null, null, null, null, date)

    private fun viewModel(): BlockedViewModel {
        AndroidKeyStoreStandIn.install()
        // the mail engine's locator, which StmlApp starts; this test runs on the SMS test app
        DI.start(ApplicationProvider.getApplicationContext(), emptyList())
        val telephony = TelephonyUtils(context)
        val filters = FilterRepository(
            context, StmlPreferences(context, JsonHelper(), PreferencesMigrator(JsonHelper())), proxy(StmlApi::class.java) { _, _ -> error("no api") },
            db.contactQueryDao(), db.contactAccessMarker(), ApiErrorWrapper(JsonConverter(), ErrorMapper()) { error("no reset") },
            db.contactsDao(), db.callLogDao(), telephony, JsonConverter(), db.blockedCallDao(), PhoneNumberFormatter(telephony),
            db.contactNumberDao(), { error("unused") }, db.contactSource(), db, NameNormalizer,
        )
        val emails = proxy(EmailPayloadProcessor::class.java) { name, _ ->
            when (name) { "getEmailFilteringAccounts" -> linked; "observeEmailFilteringAccounts" -> flowOf(linked); else -> error(name) }
        }
        val account = AccountInfo(null, null, null, null, null, null, null, 0, true, null, null, 0, null, false, false, false, false)
        val accounts = proxy(AccountStore::class.java) { name, _ -> if (name == "observeAccountChanges") flowOf(account) else error(name) }
        val stats = FilteredStatsUseCase(
            filters, proxy(BlockingDao::class.java) { name, _ -> error(name) }, proxy(CheckShouldBeBlocked::class.java) { name, _ -> error(name) },
            AccountFilterDependencies(GetEmailFilteringInfo(emails)), context,
        )
        return BlockedViewModel(
            context, stats, EmailDeleteUseCase(emails), CallLogRepositoryHolderC(proxy(SyncRepository::class.java) { _, _ -> Unit }),
            DefaultDispatchers(), accounts, UserRepositoryHolder(accounts), RemoteFeatureController(RemoteConfigProvider()),
        )
    }

    @Suppress("UNCHECKED_CAST")
    private fun <T> proxy(type: Class<T>, answer: (String, Array<Any?>) -> Any?): T =
        Proxy.newProxyInstance(type.classLoader, arrayOf(type)) { _, m, args -> answer(m.name, args ?: emptyArray()) } as T
}
