/*
 * Runs the mail sync worker end to end against a local mail server. One message is delivered to
 * the server, and an account that points at that server over plain IMAP is saved through the
 * preferences WorkModule provides. WorkManager's test builder then creates the worker through a
 * factory that uses the same module's messaging controller and preferences. The worker must return
 * success, and the account's local inbox must then hold exactly one message. The account has to be
 * saved before the worker runs, because the worker's only input is the account's UUID.
 */
package com.melletix.k9.job

import android.app.Application
import android.content.Context
import androidx.test.core.app.ApplicationProvider
import androidx.work.ListenableWorker
import androidx.work.WorkerFactory
import androidx.work.WorkerParameters
import androidx.work.testing.TestListenableWorkerBuilder
import androidx.work.workDataOf
import com.melletix.k9.DI
import com.melletix.k9.mail.AuthType
import com.melletix.k9.mail.ConnectionSecurity
import com.melletix.k9.mail.ServerSettings
import com.melletix.k9.mailstore.LocalStoreProvider
import mailserver.LocalMailServer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** The mail sync worker, built as the graph builds it, against GreenMail. */
@RunWith(RobolectricTestRunner::class)
class MailSyncWorkerTest {
    private val context = ApplicationProvider.getApplicationContext<Application>()
    /**
     * The server starts as the test instance is built, so each test method gets its own running
     * server, and stop() shuts it down after each test.
     */
    private val server = LocalMailServer().start()

    @After
    fun stop() = server.stop()

    @Test
    fun syncsTheAccountsInboxFromItsServer() {
        server.deliver("friend@good.test", "Lunch", "See you at noon")
        val module = WorkModule()
        val preferences = WorkModule_ProvidePreferencesFactory.providePreferences(module, context)
        val account = preferences.newAccount().apply {
            email = LocalMailServer.EMAIL
            incomingServerSettings = ServerSettings("imap", "127.0.0.1", server.port, ConnectionSecurity.NONE, AuthType.PLAIN, "user", "secret", null)
        }
        preferences.saveAccount(account)
        // Implements the assisted factory by hand, so the worker gets the controller from the
        // module instance above and the very preferences object that saved the account.
        val factory = object : MailSyncWorker_AssistedFactory {
            override fun create(appContext: Context, workerParams: WorkerParameters): ListenableWorker =
                MailSyncWorker(WorkModule_ProvideMessagingControllerFactory.provideMessagingController(module, context), preferences, appContext, workerParams)
        }
        val worker = TestListenableWorkerBuilder.from(context, MailSyncWorker::class.java)
            .setWorkerFactory(object : WorkerFactory() {
                // Every class name is answered with a MailSyncWorker, which is enough because the
                // builder only asks for that one worker class.
                override fun createWorker(appContext: Context, workerClassName: String, workerParameters: WorkerParameters) = factory.create(appContext, workerParameters)
            })
            .setInputData(workDataOf(MailSyncWorker.EXTRA_ACCOUNT_UUID to account.uuid)).build()

        assertEquals(ListenableWorker.Result.success(), worker.startWork().get())
        // inboxFolderId must be set by this point; if it is null, the !! throws and fails the test
        // before any count is read.
        val inbox = DI.get<LocalStoreProvider>().getInstance(account).getFolder(account.inboxFolderId!!)
        assertEquals(1, inbox.messageUids.size)
    }
}
