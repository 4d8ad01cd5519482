package com.melletix.k9.controller

import android.app.Application
import androidx.test.core.app.ApplicationProvider
import com.melletix.k9.DI
import com.melletix.k9.Preferences
import com.melletix.k9.mail.AuthType
import com.melletix.k9.mail.ConnectionSecurity
import com.melletix.k9.mail.ServerSettings
import com.melletix.k9.mailstore.LocalMessage
import com.melletix.k9.mailstore.MessageFulltextExtractor
import com.melletix.k9.search.LocalSearch
import mailserver.LocalMailServer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.robolectric.RobolectricTestRunner
import com.melletix.k9.backend.BackendFactory
import com.melletix.k9.backend.BackendManager
import com.melletix.k9.backend.gmail.GmailBackend
import com.melletix.k9.backend.gmail.GmailPushConfigProvider
import com.melletix.k9.mail.NetworkType
import com.melletix.k9.mail.oauth.OAuth2TokensStore
import com.melletix.k9.mail.store.gmail.GmailApiServiceProvider
import com.melletix.k9.mail.store.gmail.GmailStore
import com.melletix.k9.mail.store.gmail.GmailStoreConfig
import com.melletix.k9.mail.transport.smtp.SmtpTransport
import com.melletix.k9.mailstore.K9BackendStorageFactory
import com.melletix.k9.mailstore.LocalStoreProvider
import gmailapi.GmailApiStandIn
import org.koin.core.context.loadKoinModules
import org.koin.dsl.module

/** Sync, local search and move against GreenMail on loopback. */
@RunWith(RobolectricTestRunner::class)
class MessagingControllerTest {
    private lateinit var server: LocalMailServer

    @Before
    fun start() {
        // A new server per test, so message counts start from zero.
        server = LocalMailServer().start()
    }

    @After
    fun stop() {
        GlobalContext.stopKoin()
        server.stop()
    }

    private fun deliver(from: String, subject: String, text: String) = server.deliver(from, subject, text)

    @Test
    fun syncStoresNewMailAndMoveTakesItToTheSpamFolder() {
        deliver("friend@good.test", "Lunch", "See you at noon")
        deliver("spammer@bad.test", "Cheap offer", "Buy now")

        val preferences = DI.get<Preferences>()
        // Points the account at the loopback server's port with no transport security and plain
        // authentication.
        val account = preferences.newAccount().apply {
            email = "user@example.test"
            incomingServerSettings = ServerSettings(
                "imap", "127.0.0.1", server.port, ConnectionSecurity.NONE, AuthType.PLAIN, "user", "secret", null
            )
        }
        preferences.saveAccount(account)
        val controller = MessagingController.getInstance(ApplicationProvider.getApplicationContext())
        // The sync creates the inbox folder, so inboxFolderId can be read only after it.
        controller.performMailSync(account, false)

        val inboxId = account.inboxFolderId!!
        val found = mutableListOf<LocalMessage>()
        // The listener collects every batch the search reports, and the search covers only this
        // account's inbox.
        controller.searchLocalMessages(LocalSearch().apply {
            addAccountUuid(account.uuid)
            addAllowedFolder(inboxId)
        }, object : SimpleMessagingListener() {
            override fun listLocalMessagesAddMessages(account: com.melletix.k9.Account?, folderServerId: String?, messages: List<LocalMessage>) {
                found.addAll(messages)
            }
        })
        assertEquals(setOf("Lunch", "Cheap offer"), found.map { it.subject }.toSet())
        // `single()` requires exactly one matching message, with exactly one sender.
        val spam = found.single { it.from.single().address == "spammer@bad.test" }
        val stored = controller.loadMessage(account, inboxId, spam.uid!!)!!
        assertEquals("Buy now", MessageFulltextExtractor().extractText(stored, true))
        // The stored body keeps its MIME headers, while the extractor above returns only the text.
        assertTrue(String(stored.body!!.getInputStream().readBytes()).contains("Content-Type: text/plain"))

        val folders = DI.get<com.melletix.k9.mailstore.FolderRepository>().getDisplayFolders(account, com.melletix.k9.Account.FolderMode.ALL)
        // Server-side folder ids are compared, so the sync must have found both INBOX and Junk.
        assertEquals(setOf("INBOX", "Junk"), folders.map { controller.getFolderServerId(account, it.folder.id) }.toSet())
        val junkId = controller.getFolderId(account, "Junk")
        controller.moveMessage(account, inboxId, spam.makeMessageReference(), junkId)

        // Both counts change after the move: Junk gains the message and the inbox keeps only the
        // other one.
        assertEquals(1, server.messageCount("Junk"))
        assertEquals(1, server.messageCount("INBOX"))
        val moved = LocalSearch().apply { addAllowedFolder(junkId) }
        assertEquals(listOf("Cheap offer"), com.melletix.k9.mailstore.LocalStoreProvider(ApplicationProvider.getApplicationContext())
            .getInstance(account).search(moved).map { it.subject })
        // After the move, the message is gone from the local inbox.
        assertTrue(controller.loadMessage(account, inboxId, spam.uid!!) == null)
    }

    @Test
    fun syncKeepsTheNewestWindowAndLoadMoreBringsOlderMail() {
        // Delivers two more mails than the sync window holds.
        repeat(MessagingController.VISIBLE_LIMIT + 2) { deliver("friend@good.test", "Note $it", "Text $it") }
        val account = DI.get<Preferences>().newAccount().apply {
            incomingServerSettings = ServerSettings(
                "imap", "127.0.0.1", server.port, ConnectionSecurity.NONE, AuthType.PLAIN, "user", "secret", null
            )
        }
        val controller = DI.get<MessagingController>()
        controller.performMailSync(account, false)
        val inbox = DI.get<LocalStoreProvider>().getInstance(account).getFolder(account.inboxFolderId!!)
        // The first sync keeps only VISIBLE_LIMIT messages and records that older ones remain.
        assertEquals(MessagingController.VISIBLE_LIMIT, inbox.messageUids.size)
        assertTrue(inbox.hasMoreMessages())

        // Loading more fetches the remaining two, so the inbox ends with all VISIBLE_LIMIT + 2
        // messages and nothing left.
        controller.loadMoreMessages(account, inbox.databaseId, null, true)
        assertEquals(MessagingController.VISIBLE_LIMIT + 2, inbox.messageUids.size)
        assertTrue(!inbox.hasMoreMessages())
    }

    @Test
    fun gmailAccountSyncsThroughTheGmailBackendAndMovesToSpam() {
        val email = "user@gmail.test"
        val context = ApplicationProvider.getApplicationContext<Application>()
        val tokens = OAuth2TokensStore(context)
        val gmail = GmailApiStandIn(email).apply { acceptRefreshToken("refresh-1") }
        tokens.saveRefreshToken(email, "refresh-1")
        gmail.deliver("friend@good.test", "Lunch", "See you at noon")
        // The returned id serves as the message uid when loading it below.
        val spamId = gmail.deliver("spammer@bad.test", "Cheap offer", "Buy now")
        val gmailFactory = object : BackendFactory {
            override fun createBackend(account: com.melletix.k9.Account) = GmailBackend(
                email, K9BackendStorageFactory(DI.get()).createBackendStorage(account),
                GmailStore.create(account.incomingServerSettings, object : GmailStoreConfig {
                    override val logLabel = email
                    override val isSubscribedFoldersOnly = false
                    override fun useCompression(type: NetworkType) = true
                }, object : com.melletix.k9.mail.ssl.TrustedSocketFactory {},
                    context.getSystemService(android.net.ConnectivityManager::class.java), tokens,
                    GmailApiServiceProvider(tokens) { gmail }),
                object : com.melletix.k9.mail.power.PowerManager {
                    override fun newWakeLock(tag: String) = object : com.melletix.k9.mail.power.WakeLock {}
                },
                object : com.melletix.k9.mail.store.gmail.IdleRefreshManager {
                    // Throws, so any attempt to start an idle refresh timer fails the test.
                    override fun startTimer(timeout: Long, callback: () -> Unit) = throw UnsupportedOperationException()
                    override fun resetTimers() {}
                },
                object : GmailPushConfigProvider {
                    override val idleRefreshMinutesFlow = kotlinx.coroutines.flow.flowOf(24)
                    override val maxPushFoldersFlow = kotlinx.coroutines.flow.flowOf(10)
                },
                SmtpTransport(account.incomingServerSettings, object : com.melletix.k9.mail.ssl.TrustedSocketFactory {}, tokens)
            )
        }
        // Replaces the backend manager in Koin, so accounts whose server type is "gmail" use the
        // factory above.
        loadKoinModules(module { single { BackendManager(mapOf("gmail" to gmailFactory)) } })

        val preferences = DI.get<Preferences>()
        val account = preferences.newAccount().apply {
            this.email = email
            // The type "gmail" must match the key registered in the backend manager.
            incomingServerSettings = ServerSettings(
                "gmail", "gmail.googleapis.com", 443, ConnectionSecurity.SSL_TLS_REQUIRED, AuthType.XOAUTH2, email, null, null
            )
        }
        val controller = DI.get<MessagingController>()
        controller.performMailSync(account, false)

        val inbox = DI.get<LocalStoreProvider>().getInstance(account).getFolder(account.inboxFolderId!!)
        assertEquals(2, inbox.messageUids.size)
        val spam = controller.loadMessage(account, inbox.databaseId, spamId)!!
        assertEquals("Buy now", MessageFulltextExtractor().extractText(spam, true))
        controller.moveMessage(account, inbox.databaseId, spam.makeMessageReference(), controller.getFolderId(account, "SPAM"))
        assertEquals(listOf("UNREAD", "SPAM"), gmail.labelsOf(spamId))
        // The inbox drops from two messages to one after the move.
        assertEquals(1, inbox.messageUids.size)
    }
}
