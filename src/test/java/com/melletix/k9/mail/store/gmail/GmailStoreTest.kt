/*
 * Exercises the Gmail REST store against GmailApiStandIn, an in-memory API that the store reaches
 * through GmailApiServiceProvider. store() builds a fresh GmailStore with XOAUTH2 settings and no
 * password, so sign-in rests on the refresh token saved in OAuth2TokensStore for the account. The
 * first test lists labels as folders, opens INBOX, fetches two delivered messages and moves one to
 * the SPAM label. The second saves a token the API was never told to accept and expects
 * checkSettings to throw AuthenticationFailedException.
 */
package com.melletix.k9.mail.store.gmail

import android.content.Context
import android.net.ConnectivityManager
import androidx.test.core.app.ApplicationProvider
import com.melletix.k9.mail.AuthType
import com.melletix.k9.mail.AuthenticationFailedException
import com.melletix.k9.mail.ConnectionSecurity
import com.melletix.k9.mail.FetchProfile
import com.melletix.k9.mail.FolderType
import com.melletix.k9.mail.NetworkType
import com.melletix.k9.mail.ServerSettings
import com.melletix.k9.mail.oauth.OAuth2Provider
import com.melletix.k9.mail.oauth.OAuth2TokensStore
import com.melletix.k9.mail.ssl.TrustedSocketFactory
import com.melletix.k9.mailstore.MessageFulltextExtractor
import gmailapi.GmailApiStandIn
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** The Gmail REST store against the in-memory Gmail API stand-in. */
@RunWith(RobolectricTestRunner::class)
class GmailStoreTest {
    private val email = "user@gmail.test"
    private val context: Context = ApplicationProvider.getApplicationContext()
    /**
     * One token store is shared: it is passed both to GmailStore.create and to
     * GmailApiServiceProvider.
     */
    private val tokens = OAuth2TokensStore(context)
    private val gmail = GmailApiStandIn(email)

    private fun store() = GmailStore.create(
        ServerSettings("gmail", "gmail.googleapis.com", 443, ConnectionSecurity.SSL_TLS_REQUIRED, AuthType.XOAUTH2, email, null, null),
        object : GmailStoreConfig {
            override val logLabel = email
            override val isSubscribedFoldersOnly = false
            override fun useCompression(type: NetworkType) = true
        },
        object : TrustedSocketFactory {},
        context.getSystemService(ConnectivityManager::class.java),
        tokens,
        GmailApiServiceProvider(tokens) { gmail }
    )

    @Test
    fun listsLabelsFetchesMessagesAndMovesOneToSpam() {
        // The API must accept the token and the store must hold it before checkSettings runs;
        // without either step the check fails as in the second test.
        gmail.acceptRefreshToken("refresh-1")
        tokens.saveRefreshToken(email, "refresh-1")
        gmail.deliver("Friend <friend@good.test>", "Lunch", "See you at noon")
        // deliver returns the message id, which the assertions below match against each message's
        // uid to tell the two messages apart.
        val spamId = gmail.deliver("spammer@bad.test", "Cheap offer", "Buy now")

        val store = store()
        store.checkSettings(OAuth2Provider.GMAIL)
        val folders = store.getFolders()
        // INBOX must come first in the folder list, and the SPAM label must map to FolderType.SPAM
        // rather than a plain folder.
        assertEquals("INBOX", folders.first().serverId)
        assertEquals(FolderType.SPAM, folders.single { it.serverId == "SPAM" }.type)

        val inbox = store.getFolder("INBOX")
        inbox.open()
        // The range 1 to the message count covers every message in the label, which here is both
        // delivered ones.
        val messages = inbox.getMessages(1, inbox.getMessageCount(), null, null)
        // Subject, body and sender are only asserted after this fetch with a default FetchProfile.
        inbox.fetch(messages, FetchProfile(), null, 0)
        val spam = messages.single { it.uid == spamId }
        assertEquals("Cheap offer", spam.subject)
        assertEquals("Buy now", MessageFulltextExtractor().extractText(spam, true))
        // The display name has to come out split from the angle-bracketed address of the other
        // sender.
        assertEquals("Friend", messages.single { it.uid != spamId }.from.single().personal)

        assertTrue(inbox.exists())
        // The move is checked on the API side: on the same message, SPAM must be added and INBOX
        // removed.
        inbox.moveMessages(listOf(spam), store.getFolder("SPAM"))
        assertTrue("SPAM" in gmail.labelsOf(spamId))
        assertFalse("INBOX" in gmail.labelsOf(spamId))
    }

    @Test(expected = AuthenticationFailedException::class)
    fun aRevokedRefreshTokenFailsTheCheck() {
        tokens.saveRefreshToken(email, "revoked")
        store().checkSettings(OAuth2Provider.GMAIL)
    }
}
