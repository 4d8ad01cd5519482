package com.privatia.shield.email.service

import android.app.Application
import android.content.Context
import androidx.test.core.app.ApplicationProvider
import androidx.work.ListenableWorker
import androidx.work.WorkManager
import androidx.work.testing.WorkManagerTestInitHelper
import com.privatia.shield.email.domain.model.AccountType
import androidx.work.WorkerFactory
import androidx.work.WorkerParameters
import androidx.work.testing.TestListenableWorkerBuilder
import androidx.work.workDataOf
import app.email.EmailListUseCase
import app.email.EmailMoveUseCase
import app.email.GetEmailFilteringInfo
import app.email.GetUserEmailRestrictions
import com.melletix.k9.DI
import com.melletix.k9.Preferences
import com.melletix.k9.controller.MessagingController
import com.melletix.k9.mail.AuthType
import com.melletix.k9.mail.ConnectionSecurity
import com.melletix.k9.mail.ServerSettings
import com.melletix.k9.mailstore.LocalStoreProvider
import com.privatia.shield.core.domain.model.EmailFilteringInfoV2
import com.privatia.shield.core.domain.model.SubscriptionInfo
import java.lang.reflect.Proxy
import java.util.concurrent.Executor
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import mailserver.LocalMailServer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.robolectric.RobolectricTestRunner
import premium.CheckPremiumStatus
import repository.AuthRepository
import repository.EmailPayloadProcessor
import stml.shield.stmlsmscommon.data.model.BlockingState
import stml.shield.stmlsmscommon.domain.model.EmailInfo
import stml.shield.stmlsmscommon.domain.model.FilteringSettings
import stml.shield.stmlsmscommon.domain.usecases.CheckShouldBeBlocked
import stml.shield.stmlsmscommon.utils.DispatchersProvider

/** The periodic filtering against GreenMail: a blocked sender's mail goes to the spam folder, a whitelisted one stays. */
@RunWith(RobolectricTestRunner::class)
class EmailSyncAndFilteringWorkTest {
    private val context = ApplicationProvider.getApplicationContext<Application>()
    private lateinit var server: LocalMailServer
    private val infos = mutableListOf<EmailFilteringInfoV2>()
    private val filtered = mutableMapOf<String, Long>()

    /** The linked mailboxes' filtering settings, kept in memory. */
    private val emailRepository = object : EmailPayloadProcessor by (Proxy.newProxyInstance(
        javaClass.classLoader, arrayOf(EmailPayloadProcessor::class.java)
    ) { _, m, _ -> throw UnsupportedOperationException(m.name) } as EmailPayloadProcessor) {
        override fun getEmailFilteringAccounts() = infos.toList()
        override fun getLastFilteredDate(accountUuid: String) = filtered[accountUuid] ?: 0L
        override fun setLastFilteredDate(date: Long, accountUuid: String) { filtered[accountUuid] = date }
    }

    /** The blocking decision by sender state (the user's black- and whitelist). */
    private val checkShouldBeBlocked = object : CheckShouldBeBlocked {
        val states = mapOf("spammer@bad.test" to BlockingState.BLACKLISTED, "friend@good.test" to BlockingState.WHITELISTED)
        override suspend fun invoke(sender: String, senderAddress: String?, subject: String?, recipient: String?, body: String?,
                                    ipAddresses: List<String>, senderDomain: String?, emailInfo: EmailInfo?) =
            states[senderAddress] == BlockingState.BLACKLISTED
        override suspend fun userSubscriptionTierSupportsBlocking() = true
        override suspend fun invoke(number: String?, body: String?) = false
        override suspend fun invoke(number: String?) = false
        override suspend fun invoke(blockingState: BlockingState?, isTopSpammer: Boolean?, isInPhoneBook: Boolean?, number: String?, settings: FilteringSettings) = false
    }

    private fun restrictions(subscriptionType: String): GetUserEmailRestrictions {
        val unused = Proxy.newProxyInstance(javaClass.classLoader, arrayOf(AuthRepository::class.java)) { _, m, _ ->
            throw UnsupportedOperationException(m.name)
        } as AuthRepository
        return GetUserEmailRestrictions(CheckPremiumStatus(object : AuthRepository by unused {
            override suspend fun checkPremiumStatus() = SubscriptionInfo(subscriptionType, true, null, null, false)
        }))
    }

    @Before
    fun start() {
        server = LocalMailServer().start()
    }

    @After
    fun stop() {
        GlobalContext.stopKoin()
        server.stop()
    }

    private fun run(subscriptionType: String): ListenableWorker.Result {
        server.deliver("friend@good.test", "Lunch", "See you at noon")
        server.deliver("spammer@bad.test", "Cheap offer", "Buy now")
        val preferences = DI.get<Preferences>()
        val account = preferences.newAccount().apply {
            email = LocalMailServer.EMAIL
            incomingServerSettings = ServerSettings(
                "imap", "127.0.0.1", server.port, ConnectionSecurity.NONE, AuthType.PLAIN, "user", "secret", null
            )
        }
        preferences.saveAccount(account)
        val controller = DI.get<MessagingController>()
        controller.performMailSync(account, false)
        infos += EmailFilteringInfoV2(account.email, account.uuid, 900_000, "Junk", controller.getFolderId(account, "Junk"), "Junk", null)
        return runBlocking { syncWorker(subscriptionType, workDataOf("accountUuid" to account.uuid, "runMailSync" to true)).doWork() }
    }

    private fun syncWorker(subscriptionType: String, input: androidx.work.Data): EmailSyncAndFilteringWork {
        val dispatchers = object : DispatchersProvider {
            override fun heavyNetwork() = Dispatchers.IO
            override fun singleThreadExecutor() = Executor { it.run() }
        }
        val factory = object : WorkerFactory() {
            override fun createWorker(appContext: Context, workerClassName: String, workerParameters: WorkerParameters) =
                EmailSyncAndFilteringWork(
                    DI.get(), DI.get(), dispatchers, GetEmailFilteringInfo(emailRepository), checkShouldBeBlocked,
                    EmailMoveUseCase(emailRepository), EmailListUseCase(emailRepository), restrictions(subscriptionType),
                    appContext, workerParameters
                )
        }
        return TestListenableWorkerBuilder.from(context, EmailSyncAndFilteringWork::class.java)
            .setWorkerFactory(factory).setInputData(input).build() as EmailSyncAndFilteringWork
    }

    @Test
    fun moveBlockedSendersMailToTheSpamFolderAndLeavesWhitelistedMailInTheInbox() {
        assertEquals(ListenableWorker.Result.success(), run("PREMIUM"))
        assertEquals(1, server.messageCount("Junk"))
        assertEquals(1, server.messageCount("INBOX"))
        assertEquals(true, filtered.values.single() > 0)
    }

    @Test
    fun emailBlockWorkMovesTheChosenMessageToTheSpamFolder() {
        run("FREEMIUM")
        val controller = DI.get<MessagingController>()
        val account = DI.get<Preferences>().accounts.single()
        val inbox = DI.get<LocalStoreProvider>().getInstance(account).getFolder(account.inboxFolderId!!)
        val uid = inbox.messageUids.single { controller.loadMessage(account, inbox.databaseId, it)!!.subject == "Cheap offer" }
        val factory = object : WorkerFactory() {
            override fun createWorker(appContext: Context, workerClassName: String, workerParameters: WorkerParameters) =
                EmailBlockWork(controller, GetEmailFilteringInfo(emailRepository), appContext, workerParameters)
        }
        val worker = TestListenableWorkerBuilder.from(context, EmailBlockWork::class.java)
            .setWorkerFactory(factory).setInputData(workDataOf("EXTRA_MESSAGE_UID" to uid)).build()
        assertEquals(ListenableWorker.Result.success(), runBlocking { worker.doWork() })
        assertEquals(1, server.messageCount("Junk"))
        assertEquals(1, server.messageCount("INBOX"))
    }

    @Test
    fun aRescheduleRequestEnqueuesOnePeriodicSyncPerLinkedMailbox() {
        WorkManagerTestInitHelper.initializeTestWorkManager(context)
        infos += EmailFilteringInfoV2("a@example.test", "uuid-a", 1_800_000, null, null, null, null)
        val worker = syncWorker("PREMIUM", workDataOf("accountType" to AccountType.MAIN_ACCOUNT.serialize()))
        assertEquals(ListenableWorker.Result.success(), runBlocking { worker.doWork() })
        val work = WorkManager.getInstance(context).getWorkInfosByTag("uuid-a").get().single()
        assertEquals(1_800_000L, work.periodicityInfo!!.repeatIntervalMillis)
    }

    @Test
    fun aFreemiumUsersMailboxIsNotFiltered() {
        assertEquals(ListenableWorker.Result.success(), run("FREEMIUM"))
        assertEquals(0, server.messageCount("Junk"))
        assertEquals(2, server.messageCount("INBOX"))
    }
}
