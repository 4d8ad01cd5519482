package com.melletix.k9.mail.store.imap

import com.icegreen.greenmail.util.GreenMail
import com.icegreen.greenmail.util.ServerSetup
import com.melletix.k9.mail.AuthType
import com.melletix.k9.mail.ConnectionSecurity
import com.melletix.k9.mail.FolderType
import com.melletix.k9.mail.ServerSettings
import com.melletix.k9.mail.internet.TextBody
import jakarta.mail.Session
import jakarta.mail.internet.InternetAddress
import jakarta.mail.internet.MimeMessage
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test

/** The IMAP store against GreenMail on loopback. */
class ImapStoreTest {
    private val server = GreenMail(ServerSetup(0, "127.0.0.1", ServerSetup.PROTOCOL_IMAP).dynamicPort())

    @Before
    fun start() {
        server.start()
        server.setUser("user@example.test", "user", "secret")
    }

    @After
    fun stop() = server.stop()

    private fun settings(password: String) = ServerSettings(
        "imap", "127.0.0.1", server.imap.port, ConnectionSecurity.NONE, AuthType.PLAIN, "user", password, null
    )

    @Test
    fun fetchBringsHeadersAndBodyAndMoveReachesTheJunkFolder() {
        val message = MimeMessage(Session.getInstance(java.util.Properties())).apply {
            setFrom(InternetAddress("spammer@bad.test", "Spam Sender"))
            setRecipients(jakarta.mail.Message.RecipientType.TO, "user@example.test")
            subject = "Cheap offer"
            setText("Buy now at http://bad.test")
        }
        server.managers.userManager.getUserByEmail("user@example.test").deliver(message)
        val store = ImapStore(settings("secret"))
        store.connect().use { it.getFolder("Junk").create(jakarta.mail.Folder.HOLDS_MESSAGES) }
        val folders = store.getFolders()
        assertEquals(FolderType.INBOX, folders.first().type)

        val inbox = store.getFolder("INBOX")
        inbox.open()
        try {
            val messages = inbox.getMessages(1, inbox.messageCount, null, null)
            inbox.fetch(messages, null)
            val fetched = messages.single()
            assertEquals("Cheap offer", fetched.subject)
            assertEquals("spammer@bad.test", fetched.from.single().address)
            assertEquals("Spam Sender", fetched.from.single().personal)
            assertTrue((fetched.body as TextBody).text.contains("Buy now"))
            inbox.moveMessages(messages, store.getFolder("Junk"))
        } finally {
            inbox.close()
        }
        val junk = store.getFolder("Junk")
        junk.open()
        assertEquals(1, junk.messageCount)
        junk.close()
    }
}
