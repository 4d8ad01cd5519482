package com.privatia.shield.blocked.ui.email

import android.app.Application
import android.content.Context
import android.os.Looper
import androidx.lifecycle.SavedStateHandle
import androidx.test.core.app.ApplicationProvider
import androidx.work.Configuration
import androidx.work.WorkerFactory
import androidx.work.WorkerParameters
import androidx.work.testing.SynchronousExecutor
import androidx.work.testing.WorkManagerTestInitHelper
import apierror.ApiErrorWrapper
import app.blocked.usecases.IsFreemiumUser
import app.database.dao.ContactNumberDao
import app.domain.LoginRepositoryHolderD
import app.email.EmailDeleteUseCase
import app.email.GetEmailFilteringInfo
import app.email.filter.StmlEmailRepository
import app.mail.helpers.JsonHelper
import app.preferences.PreferencesMigrator
import com.example.mailantispamtest.model.MessageListConfig
import com.melletix.k9.Account
import com.melletix.k9.DI
import com.melletix.k9.Preferences
import com.melletix.k9.controller.MessagingController
import com.melletix.k9.mail.AuthType
import com.melletix.k9.mail.ConnectionSecurity
import com.melletix.k9.mail.ServerSettings
import com.melletix.k9.search.LocalSearch
import com.privatia.shield.core.data.api.StmlApi
import com.privatia.shield.core.data.preferences.AndroidKeyStoreStandIn
import com.privatia.shield.core.data.preferences.StmlPreferences
import com.privatia.shield.core.domain.model.EmailFilteringInfoV2
import com.privatia.shield.email.service.EmailBlockWork
import di.ErrorMapper
import emailactions.BlockEmail
import emaildata.AccountTimeHelper
import java.lang.reflect.Proxy
import mailserver.LocalMailServer
import messagelist.MessageListState
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import repository.AuthRepository
import util.JsonConverter

/** The recent-email screen's list of a linked mailbox, read from GreenMail, and its block action. */
@RunWith(RobolectricTestRunner::class)
class RalneTecViewModelTest {
    private val context = ApplicationProvider.getApplicationContext<Application>()
    private lateinit var server: LocalMailServer

    private fun <T> unused(c: Class<T>): T =
        c.cast(Proxy.newProxyInstance(javaClass.classLoader, arrayOf(c)) { _, m, _ -> throw UnsupportedOperationException(m.name) })

    private val emailRepository by lazy {
        StmlEmailRepository(
            StmlPreferences(context, JsonHelper(), PreferencesMigrator(JsonHelper())), unused(ContactNumberDao::class.java),
            { error("unused") }, ApiErrorWrapper(JsonConverter(), ErrorMapper()) { error("no reset") }, unused(StmlApi::class.java), context
        )
    }

    @Before
    fun start() {
        AndroidKeyStoreStandIn.install()
        server = LocalMailServer().start()
    }

    @After
    fun stop() {
        GlobalContext.stopKoin()
        server.stop()
    }

    /** A mailbox linked and synced as the setup leaves it, with the messages shown on the recent-email screen. */
    private fun recentMail(): MessageListState {
        server.deliver("friend@good.test", "Lunch", "See you at noon")
        server.deliver("spammer@bad.test", "Cheap offer", "Buy now")
        val preferences = DI.get<Preferences>()
        val account = preferences.newAccount().apply {
            email = LocalMailServer.EMAIL
            incomingServerSettings = ServerSettings("imap", "127.0.0.1", server.port, ConnectionSecurity.NONE, AuthType.PLAIN, "user", "secret", null)
        }
        preferences.saveAccount(account)
        val controller = DI.get<MessagingController>()
        controller.performMailSync(account, false)
        emailRepository.saveEmailFilteringSettings(null, EmailFilteringInfoV2(account.email, account.uuid, 900_000, "Junk", controller.getFolderId(account, "Junk"), "Junk", null))
        val auth = Proxy.newProxyInstance(javaClass.classLoader, arrayOf(AuthRepository::class.java)) { _, m, _ ->
            when (m.name) { "getAppUser" -> null; "isAuthenticated" -> false; else -> error("unexpected ${m.name}") }
        } as AuthRepository
        val model = RalneTecViewModel(EmailDeleteUseCase(emailRepository), GetEmailFilteringInfo(emailRepository),
            SavedStateHandle(mapOf("accountUuid" to account.uuid)), IsFreemiumUser(auth), LoginRepositoryHolderD(auth))
        val search = LocalSearch().apply {
            addAccountUuid(account.uuid)
            addAllowedFolder(AccountTimeHelper(DI.get()).getDefaultFolderId(account))
        }
        model.uiState.observeForever { }
        model.setMessageListConfig(MessageListConfig(search, false, account.sortType, account.isSortAscending(account.sortType),
            account.isSortAscending(Account.SortType.SORT_DATE), null))
        val end = System.currentTimeMillis() + 10_000
        while (model.uiState.value == null && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(10)
        }
        return model.uiState.value!!
    }

    @Test
    fun listsTheMailboxsRecentMail() {
        val state = recentMail()
        assertEquals(setOf("friend@good.test" to "Lunch", "spammer@bad.test" to "Cheap offer"),
            state.messageListItems.map { it.displayAddress?.address to it.subject }.toSet())
        assertEquals(false, state.isLoading)
    }

    @Test
    fun blockingAMessageMovesItToTheMailboxsSpamFolder() {
        val state = recentMail()
        val factory = object : WorkerFactory() {
            override fun createWorker(appContext: Context, workerClassName: String, workerParameters: WorkerParameters) =
                EmailBlockWork(DI.get(), GetEmailFilteringInfo(emailRepository), appContext, workerParameters)
        }
        WorkManagerTestInitHelper.initializeTestWorkManager(context,
            Configuration.Builder().setExecutor(SynchronousExecutor()).setWorkerFactory(factory).build())
        BlockEmail(context).blockEmailOneTime(state.messageListItems.single { it.subject == "Cheap offer" }.messageUid)
        val end = System.currentTimeMillis() + 10_000
        while (server.messageCount("Junk") == 0 && System.currentTimeMillis() < end) Thread.sleep(20)
        assertEquals(1, server.messageCount("Junk"))
        assertEquals(1, server.messageCount("INBOX"))
    }

    @Test
    fun noMailboxLeavesTheScreenUnlessALogoutIsInProgress() {
        fun eventWhen(loggingOut: Boolean): RalneTecViewModel.RecentViewEvent? {
            val auth = Proxy.newProxyInstance(javaClass.classLoader, arrayOf(AuthRepository::class.java)) { _, m, _ ->
                if (m.name == "isAuthenticated") loggingOut else error("unexpected ${m.name}")
            } as AuthRepository
            val model = RalneTecViewModel(EmailDeleteUseCase(emailRepository), GetEmailFilteringInfo(emailRepository),
                SavedStateHandle(), IsFreemiumUser(auth), LoginRepositoryHolderD(auth))
            assertEquals(false, model.navigateFirstAccount())
            model.navigateIfNotLoggingOut()
            return model.events.value
        }
        assertEquals(RalneTecViewModel.RecentViewEvent.Navigate, eventWhen(loggingOut = false))
        assertEquals(null, eventWhen(loggingOut = true))
    }
}
