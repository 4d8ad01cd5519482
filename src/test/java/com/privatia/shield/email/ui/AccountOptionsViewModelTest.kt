/*
 * Tests AccountOptionsViewModel against a LocalMailServer IMAP mailbox, using a real
 * StmlEmailRepository over StmlPreferences and a reflection proxy for StmlApi that records each
 * argument it receives in syncedLists. start installs the key store helper, the test WorkManager
 * and the mail server, then registers the repository, preference store and restrictions use case
 * in Koin, so the view model's lookups resolve to the same instances the tests read back. Each
 * test links an engine account through the mail engine's Preferences, builds the view model from
 * saved-state arguments, and pumps the main looper until the LiveData values the test needs have
 * arrived.
 */
package com.privatia.shield.email.ui

import android.app.Application
import android.os.Looper
import androidx.lifecycle.SavedStateHandle
import androidx.test.core.app.ApplicationProvider
import androidx.work.WorkManager
import androidx.work.testing.WorkManagerTestInitHelper
import apierror.ApiErrorWrapper
import app.database.dao.ContactNumberDao
import app.domain.UserRepositoryHolder
import app.email.GetUserEmailRestrictions
import app.email.filter.StmlEmailRepository
import app.mail.helpers.JsonHelper
import app.preferences.PreferenceStore
import app.preferences.PreferencesMigrator
import com.melletix.k9.DI
import com.melletix.k9.Preferences
import com.melletix.k9.controller.MessagingController
import com.melletix.k9.mail.AuthType
import com.melletix.k9.mail.ConnectionSecurity
import com.melletix.k9.mail.ServerSettings
import com.privatia.shield.core.data.api.StmlApi
import com.privatia.shield.core.data.preferences.AndroidKeyStoreStandIn
import com.privatia.shield.core.data.preferences.StmlPreferences
import com.privatia.shield.core.domain.model.AccountInfo
import di.ErrorMapper
import java.lang.reflect.Proxy
import kotlinx.coroutines.flow.flowOf
import mailserver.LocalMailServer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.loadKoinModules
import org.koin.dsl.module
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import repository.AccountStore
import repository.EmailPayloadProcessor
import kotlinx.coroutines.runBlocking
import okhttp3.ResponseBody.Companion.toResponseBody
import org.junit.Assert.assertNull
import util.JsonConverter

/** The options of a linked mailbox against GreenMail: spam folder, folder list, check frequency, connection test. */
@RunWith(RobolectricTestRunner::class)
class AccountOptionsViewModelTest {
    private val context = ApplicationProvider.getApplicationContext<Application>()
    private lateinit var server: LocalMailServer
    /**
     * Holds the argument of every syncEmailFilteringAccounts or removeEmailFilteringAccount call,
     * in call order, so its size shows how many times the repository reached the server.
     */
    private val syncedLists = mutableListOf<Any?>()

    /**
     * Lazy, and only read from Koin lambdas or test bodies, so it is built only after start has
     * called AndroidKeyStoreStandIn.install.
     */
    private val preferenceStore by lazy { StmlPreferences(context, JsonHelper(), PreferencesMigrator(JsonHelper())) }
    private val emailRepository by lazy {
        // The proxy answers only two methods and fails the test with "unexpected <name>" on any
        // other; let { Unit } discards the Boolean from add, and the removal returns an empty
        // ResponseBody.
        val api = Proxy.newProxyInstance(javaClass.classLoader, arrayOf(StmlApi::class.java)) { _, m, args ->
            when (m.name) {
                "syncEmailFilteringAccounts" -> syncedLists.add(args[0]).let { Unit }
                "removeEmailFilteringAccount" -> syncedLists.add(args[0]).let { "".toResponseBody() }
                else -> error("unexpected ${m.name}")
            }
        } as StmlApi
        // The ContactNumberDao proxy, the next lambda and the reset lambda of ApiErrorWrapper all
        // throw, so a test fails if the repository calls any of them.
        StmlEmailRepository(
            preferenceStore, Proxy.newProxyInstance(javaClass.classLoader, arrayOf(ContactNumberDao::class.java)) { _, _, _ -> error("unused") } as ContactNumberDao,
            { error("unused") }, ApiErrorWrapper(JsonConverter(), ErrorMapper()) { error("no reset") }, api, context
        )
    }

    @Before
    fun start() {
        AndroidKeyStoreStandIn.install()
        // The test WorkManager lets the initial-setup test read back the periodic work the view
        // model enqueues, by tag, without waiting on a real scheduler.
        WorkManagerTestInitHelper.initializeTestWorkManager(context)
        // A fresh server for each test, which stop shuts down after it.
        server = LocalMailServer().start()
        // Every AccountStore method returns a flow of one AccountInfo whose ninth argument is
        // true, the position that EmailAccountsViewModelTest sets to !freemium.
        val premium = Proxy.newProxyInstance(javaClass.classLoader, arrayOf(AccountStore::class.java)) { _, _, _ ->
            flowOf(AccountInfo(null, null, null, null, null, null, null, 0, true, null, null, 0, null, false, false, false, false))
        } as AccountStore
        // The view model and the engine look these types up through Koin, so these definitions
        // point them at emailRepository, preferenceStore and a restrictions check built on the
        // premium store above.
        loadKoinModules(module {
            single<EmailPayloadProcessor> { emailRepository }
            single<PreferenceStore> { preferenceStore }
            single { GetUserEmailRestrictions(UserRepositoryHolder(premium)) }
        })
    }

    @After
    fun stop() = server.stop()

    /**
     * Creates and saves an engine account on the local server with the given password, then
     * fetches its folder list from that server.
     */
    private fun linkedAccount(password: String) = DI.get<Preferences>().newAccount().apply {
        email = LocalMailServer.EMAIL
        // The server is reached with no encryption and PLAIN authentication, with "user" as the
        // login.
        incomingServerSettings = ServerSettings("imap", "127.0.0.1", server.port, ConnectionSecurity.NONE, AuthType.PLAIN, "user", password, null)
        DI.get<Preferences>().saveAccount(this)
        // the folder list the setup's check stores
        DI.get<MessagingController>().refreshFolderList(this)
    }

    /**
     * Each LiveData gets an observer that is never removed, which keeps derived values updating in
     * a test that has no lifecycle owner.
     */
    private fun viewModel(initialSetup: Boolean, uuid: String) =
        AccountOptionsViewModel(context, SavedStateHandle(mapOf("initialSetup" to initialSetup, "accountUuid" to uuid))).apply {
            listOf(viewState, spamFolder, isTestEnabled, isUpdateConnection, errorState, resultLiveData).forEach { it.observeForever { } }
        }

    /**
     * Polls the condition, idling the main looper so posted LiveData values arrive and sleeping 10
     * ms so background work can move on, and throws "timed out" after 15 s.
     */
    private fun waitFor(condition: () -> Boolean) {
        val end = System.currentTimeMillis() + 15_000
        while (!condition()) {
            check(System.currentTimeMillis() < end) { "timed out" }
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(10)
        }
    }

    @Test
    fun initialSetupListsTheFoldersAndSavesTheChosenSpamFolderAndFrequency() {
        val account = linkedAccount("secret")
        val model = viewModel(true, account.uuid)
        model.passwordInput.value = "secret"
        model.verifyAccount(true)
        waitFor { model.viewState.value is AccountOptionsViewModel.ViewState.Folders }
        val folders = (model.viewState.value as AccountOptionsViewModel.ViewState.Folders).folders
        val junk = folders.single { it.folder.name == "Junk" }.folder
        // Testing stays disabled until both a spam folder and a frequency have been chosen.
        assertEquals(false, model.isTestEnabled.value)

        model.selectFolder(AccountOptionsViewModel.SpamFolderInfo(junk.id, junk.name, "Junk"))
        model.setFrequency(EmailFilterFrequency.HOURLY)
        assertEquals(true, model.isTestEnabled.value)
        // The argument false is the opposite of the one verifyAccount got; the test waits for the
        // result and for the server call, since the two arrive separately.
        model.checkConnection(false)
        waitFor { model.resultLiveData.value != null && syncedLists.isNotEmpty() }

        assertEquals(AccountOptionsViewModel.Result.Success, model.resultLiveData.value)
        val saved = emailRepository.getEmailFilteringAccounts().single()
        // "Junk" is both the folder name and the server id passed to SpamFolderInfo; HOURLY is
        // stored as 3_600_000 ms, one hour.
        assertEquals(listOf(account.uuid, "Junk", junk.id, "Junk", 3_600_000L), listOf(saved.accountUuid, saved.spamFolder, saved.spamFolderId, saved.spamFolderServerId, saved.syncFrequency))
        // The view model enqueues exactly one periodic work tagged with the account uuid, and its
        // interval equals the chosen frequency.
        assertEquals(3_600_000L, WorkManager.getInstance(context).getWorkInfosByTag(account.uuid).get().single().periodicityInfo!!.repeatIntervalMillis)
    }

    @Test
    fun aWrongPasswordShowsTheConnectionError() {
        val account = linkedAccount("secret")
        val model = viewModel(false, account.uuid)
        // The account was saved with "secret", so verification with this input fails and
        // errorState must become Connection.
        model.passwordInput.value = "wrong"
        model.verifyAccount(false)
        waitFor { model.errorState.value != null }
        assertEquals(AccountOptionsViewModel.ErrorState.Connection, model.errorState.value)
    }

    @Test
    fun removingTheMailboxDropsItsFilteringTheServersEntryAndTheEngineAccount() {
        val account = linkedAccount("secret")
        // The saved entry has a 900_000 ms (15 minute) frequency and no spam folder, enough for
        // the removal to find it.
        emailRepository.saveEmailFilteringSettings(null, com.privatia.shield.core.domain.model.EmailFilteringInfoV2(account.email, account.uuid, 900_000, null, null, null, null))
        val model = viewModel(false, account.uuid)
        // deleteEmailAccountContinuation is a suspend function; the idle that follows delivers the
        // result it posts.
        runBlocking { model.deleteEmailAccountContinuation() }
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(AccountOptionsViewModel.Result.Success, model.resultLiveData.value)
        assertEquals(emptyList<Any>(), emailRepository.getEmailFilteringAccounts())
        // Exactly one StmlApi call is made during the removal.
        assertEquals(1, syncedLists.size)
        assertNull(DI.get<Preferences>().getAccount(account.uuid))
    }

    @Test
    fun removingAMailboxAfterARestartDeletesItsMail() {
        val account = linkedAccount("secret")
        val storage = com.melletix.k9.mailstore.StorageManager.getInstance(context)
        // The database file for the account's default provider exists once the account is linked,
        // which makes its removal observable below.
        val database = storage.getDatabase(account.uuid, storage.defaultProviderId)
        assertTrue(database.exists())
        emailRepository.saveEmailFilteringSettings(null, com.privatia.shield.core.domain.model.EmailFilteringInfoV2(account.email, account.uuid, 900_000, null, null, null, null))
        // the app starts again: the mailbox's store is not open in it
        loadKoinModules(module { single { com.melletix.k9.mailstore.LocalStoreProvider(context) } })
        // The removal runs with the provider just registered, which has not opened this account's
        // store, and the file must still be gone afterward.
        runBlocking { viewModel(false, account.uuid).deleteEmailAccountContinuation() }
        shadowOf(Looper.getMainLooper()).idle()
        assertFalse(database.exists())
    }
}
