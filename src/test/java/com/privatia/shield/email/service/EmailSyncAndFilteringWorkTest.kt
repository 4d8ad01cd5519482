/*
 * Builds EmailSyncAndFilteringWork and EmailBlockWork by hand. Mail components come from the DI
 * container, and StmlEmailRepository and FilterRepository are real, running over preferences and
 * an in-memory Room database. AuthRepository, ContactRepository and AccountStore are
 * java.lang.reflect.Proxy objects that answer only the expected calls and throw on any other. run
 * delivers two messages to LocalMailServer, saves an IMAP account pointing at it and syncs it. It
 * then stores filtering settings naming the Junk folder and runs the sync worker. The proxies read
 * the subscription field on every call, so run changes that field before the worker starts.
 */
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
import androidx.room.Room
import apierror.ApiErrorWrapper
import app.auth.AccountLinkUseCase
import app.domain.GetFilteringSettings
import app.domain.NameNormalizer
import app.domain.PhoneNumberFormatter
import app.mail.helpers.TelephonyUtils
import app.sms.StmlCheckShouldBeBlocked
import com.privatia.shield.core.data.database.StmlDatabase
import com.privatia.shield.core.domain.model.UserState
import repository.ContactRepository
import repository.AccountStore
import app.domain.UserRepositoryHolder
import com.privatia.shield.core.domain.model.AccountInfo
import kotlinx.coroutines.flow.flowOf
import repository.FilterRepository
import app.database.dao.ContactNumberDao
import app.email.filter.StmlEmailRepository
import app.mail.helpers.JsonHelper
import app.preferences.PreferencesMigrator
import com.privatia.shield.core.data.api.StmlApi
import com.privatia.shield.core.data.preferences.AndroidKeyStoreStandIn
import com.privatia.shield.core.data.preferences.StmlPreferences
import di.ErrorMapper
import util.JsonConverter
import stml.shield.stmlsmscommon.data.model.BlockingState
import stml.shield.stmlsmscommon.utils.DispatchersProvider

/** The periodic filtering against GreenMail: a blocked sender's mail goes to the spam folder, a whitelisted one stays. */
@RunWith(RobolectricTestRunner::class)
class EmailSyncAndFilteringWorkTest {
    private val context = ApplicationProvider.getApplicationContext<Application>()
    private lateinit var server: LocalMailServer

    /**
     * Every call on the proxy throws UnsupportedOperationException naming the method. This
     * includes toString, hashCode and equals, which a proxy also routes through its handler.
     */
    private fun <T> unused(c: Class<T>): T =
        c.cast(Proxy.newProxyInstance(javaClass.classLoader, arrayOf(c)) { _, m, _ -> throw UnsupportedOperationException(m.name) })

    /** The linked mailboxes' filtering settings, in the app's preferences. */
    private val emailRepository by lazy {
        // lazy, so it is built on first use, inside a test.
        StmlEmailRepository(
            StmlPreferences(context, JsonHelper(), PreferencesMigrator(JsonHelper())), unused(ContactNumberDao::class.java),
            { error("unused") }, ApiErrorWrapper(JsonConverter(), ErrorMapper()) { error("no reset") }, unused(StmlApi::class.java), context
        )
    }

    private val db = Room.inMemoryDatabaseBuilder(context, StmlDatabase::class.java).allowMainThreadQueries().build()
    /**
     * Premium by default, with one field set to one day (86,400,000 ms) after now; only
     * run("FREEMIUM") replaces it.
     */
    private var subscription = SubscriptionInfo("PREMIUM", true, 0, System.currentTimeMillis() + 86_400_000, false)

    /** The server's subscription answer for the signed-in user. */
    private val auth by lazy {
        // The handler reads subscription at call time, so a reassignment in run is seen by later
        // calls.
        Proxy.newProxyInstance(javaClass.classLoader, arrayOf(AuthRepository::class.java)) { _, m, _ ->
            when (m.name) {
                "getUserState" -> UserState(false, null, subscriptionsInfo = subscription)
                "checkPremiumStatus" -> subscription
                else -> error("unexpected ${m.name}")
            }
        } as AuthRepository
    }

    /** The app's blocking decision; the user's own list of senders (the contacts repository's part) is kept here. */
    private val checkShouldBeBlocked by lazy {
        val telephony = TelephonyUtils(context)
        val filters = FilterRepository(
            context, StmlPreferences(context, JsonHelper(), PreferencesMigrator(JsonHelper())), unused(StmlApi::class.java),
            db.contactQueryDao(), db.contactAccessMarker(), ApiErrorWrapper(JsonConverter(), ErrorMapper()) { error("no reset") },
            db.contactsDao(), db.callLogDao(), telephony, JsonConverter(), db.blockedCallDao(), PhoneNumberFormatter(telephony),
            db.contactNumberDao(), { emailRepository }, db.contactSource(), db, NameNormalizer,
        )
        // Any sender not in this map gets NOT_SET.
        val userList = mapOf("spammer@bad.test" to BlockingState.BLACKLISTED, "friend@good.test" to BlockingState.WHITELISTED)
        val contacts = Proxy.newProxyInstance(javaClass.classLoader, arrayOf(ContactRepository::class.java)) { _, m, args ->
            if (m.name == "getBlockingState") userList[args[0]] ?: BlockingState.NOT_SET else error("unexpected ${m.name}")
        } as ContactRepository
        // Linking and premium checks both go to the auth proxy, so both follow the same
        // subscription field.
        StmlCheckShouldBeBlocked(context, filters, contacts, telephony, AccountLinkUseCase(auth), CheckPremiumStatus(auth), GetFilteringSettings(filters))
    }

    /** The stored account info of the signed-in user. */
    private fun restrictions() = GetUserEmailRestrictions(UserRepositoryHolder(
        Proxy.newProxyInstance(javaClass.classLoader, arrayOf(AccountStore::class.java)) { _, m, _ ->
            if (m.name != "observeAccountChanges") error("unexpected ${m.name}")
            // Read when observeAccountChanges is called; the flow emits that one AccountInfo and
            // completes.
            val freemium = subscription.isFreemium
            flowOf(AccountInfo(null, null, null, null, null, null, null, 0, !freemium, null, subscription.subscriptionTier, 0, null, false, false, freemium, false))
        } as AccountStore
    ))

    /**
     * AndroidKeyStoreStandIn.install runs before each test body and before the server starts.
     */
    @Before
    fun start() {
        AndroidKeyStoreStandIn.install()
        // A fresh server per test; run reads its port for the account's IMAP settings.
        server = LocalMailServer().start()
    }

    @After
    fun stop() {
        // Closing the in-memory database discards its rows.
        db.close()
        // stopKoin clears the global Koin context between tests.
        GlobalContext.stopKoin()
        server.stop()
    }

    private fun run(subscriptionType: String): ListenableWorker.Result {
        // Any other string keeps the premium default.
        if (subscriptionType == "FREEMIUM") subscription = SubscriptionInfo("FREEMIUM", true, null, null, false)
        server.deliver("friend@good.test", "Lunch", "See you at noon")
        server.deliver("spammer@bad.test", "Cheap offer", "Buy now")
        val preferences = DI.get<Preferences>()
        // Points the account at the local server's port with no transport security and plain
        // authentication.
        val account = preferences.newAccount().apply {
            email = LocalMailServer.EMAIL
            incomingServerSettings = ServerSettings(
                "imap", "127.0.0.1", server.port, ConnectionSecurity.NONE, AuthType.PLAIN, "user", "secret", null
            )
        }
        preferences.saveAccount(account)
        val controller = DI.get<MessagingController>()
        // Syncs the account before the Junk folder's local id is looked up on the next line.
        controller.performMailSync(account, false)
        emailRepository.saveEmailFilteringSettings(null, EmailFilteringInfoV2(account.email, account.uuid, 900_000, "Junk", controller.getFolderId(account, "Junk"), "Junk", null))
        // The input names the account and asks the worker to run a mail sync itself.
        return runBlocking { syncWorker(subscriptionType, workDataOf("accountUuid" to account.uuid, "runMailSync" to true)).doWork() }
    }

    private fun syncWorker(subscriptionType: String, input: androidx.work.Data): EmailSyncAndFilteringWork {
        // Heavy network work runs on Dispatchers.IO; the single-thread executor runs each task
        // inline on the calling thread.
        val dispatchers = object : DispatchersProvider {
            override fun heavyNetwork() = Dispatchers.IO
            override fun singleThreadExecutor() = Executor { it.run() }
        }
        val factory = object : WorkerFactory() {
            // workerClassName is ignored: this factory always builds EmailSyncAndFilteringWork,
            // with its first two arguments resolved from DI by type.
            override fun createWorker(appContext: Context, workerClassName: String, workerParameters: WorkerParameters) =
                EmailSyncAndFilteringWork(
                    DI.get(), DI.get(), dispatchers, GetEmailFilteringInfo(emailRepository), checkShouldBeBlocked,
                    EmailMoveUseCase(emailRepository), EmailListUseCase(emailRepository), restrictions(),
                    appContext, workerParameters
                )
        }
        // The cast holds because the factory builds only EmailSyncAndFilteringWork.
        return TestListenableWorkerBuilder.from(context, EmailSyncAndFilteringWork::class.java)
            .setWorkerFactory(factory).setInputData(input).build() as EmailSyncAndFilteringWork
    }

    @Test
    fun moveBlockedSendersMailToTheSpamFolderAndLeavesWhitelistedMailInTheInbox() {
        assertEquals(ListenableWorker.Result.success(), run("PREMIUM"))
        assertEquals(listOf("spammer@bad.test"), server.senders("Junk"))
        assertEquals(listOf("friend@good.test"), server.senders("INBOX"))
    }

    @Test
    fun emailBlockWorkMovesTheChosenMessageToTheSpamFolder() {
        // Its result is not checked here; the run only creates and syncs the account that
        // EmailBlockWork then uses.
        run("FREEMIUM")
        val controller = DI.get<MessagingController>()
        val account = DI.get<Preferences>().accounts.single()
        val inbox = DI.get<LocalStoreProvider>().getInstance(account).getFolder(account.inboxFolderId!!)
        // single() fails unless exactly one inbox message has this subject.
        val uid = inbox.messageUids.single { controller.loadMessage(account, inbox.databaseId, it)!!.subject == "Cheap offer" }
        val factory = object : WorkerFactory() {
            override fun createWorker(appContext: Context, workerClassName: String, workerParameters: WorkerParameters) =
                EmailBlockWork(controller, GetEmailFilteringInfo(emailRepository), appContext, workerParameters)
        }
        val worker = TestListenableWorkerBuilder.from(context, EmailBlockWork::class.java)
            .setWorkerFactory(factory).setInputData(workDataOf("EXTRA_MESSAGE_UID" to uid)).build()
        assertEquals(ListenableWorker.Result.success(), runBlocking { worker.doWork() })
        // Of the two delivered messages, one is moved and one is left.
        assertEquals(1, server.messageCount("Junk"))
        assertEquals(1, server.messageCount("INBOX"))
    }

    @Test
    fun aRescheduleRequestEnqueuesOnePeriodicSyncPerLinkedMailbox() {
        // Default test WorkManager, so the worker can enqueue periodic work.
        WorkManagerTestInitHelper.initializeTestWorkManager(context)
        emailRepository.saveEmailFilteringSettings(null, EmailFilteringInfoV2("a@example.test", "uuid-a", 1_800_000, null, null, null, null))
        // accountType is given instead of accountUuid, so this run reschedules the saved mailboxes
        // rather than syncing one.
        val worker = syncWorker("PREMIUM", workDataOf("accountType" to AccountType.MAIN_ACCOUNT.serialize()))
        assertEquals(ListenableWorker.Result.success(), runBlocking { worker.doWork() })
        val work = WorkManager.getInstance(context).getWorkInfosByTag("uuid-a").get().single()
        // The saved 1,800,000 ms, which is 30 minutes, becomes the periodic work's repeat
        // interval.
        assertEquals(1_800_000L, work.periodicityInfo!!.repeatIntervalMillis)
    }

    @Test
    fun aFreemiumUsersMailboxIsNotFiltered() {
        assertEquals(ListenableWorker.Result.success(), run("FREEMIUM"))
        // With a FREEMIUM subscription, both messages stay in INBOX and Junk receives none.
        assertEquals(0, server.messageCount("Junk"))
        assertEquals(2, server.messageCount("INBOX"))
    }
}
