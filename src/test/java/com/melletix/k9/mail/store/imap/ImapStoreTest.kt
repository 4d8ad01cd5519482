/*
 * Drives ImapStore over plain IMAP on loopback against the local mail server, without a
 * Robolectric runner. Each test delivers one message, opens INBOX, fetches its messages and checks
 * the parsed headers. Opening and closing the folder are paired in try/finally, so a failed
 * assertion still closes it. The first test also moves the message to Junk and checks the server's
 * counts. The second checks that an encoded display name containing a comma decodes to a single
 * address.
 */
package com.melletix.k9.mail.store.imap

import com.melletix.k9.mail.AuthType
import com.melletix.k9.mail.ConnectionSecurity
import com.melletix.k9.mail.FolderType
import com.melletix.k9.mail.ServerSettings
import com.melletix.k9.mail.internet.TextBody
import mailserver.LocalMailServer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test

/** The IMAP store against GreenMail on loopback. */
class ImapStoreTest {
    /**
     * A new server for each test instance; stop() runs after every test.
     */
    private val server = LocalMailServer().start()

    @After
    fun stop() = server.stop()

    @Test
    fun fetchBringsHeadersAndBodyAndMoveReachesTheJunkFolder() {
        server.deliver("Spam Sender <spammer@bad.test>", "Cheap offer", "Buy now at http://bad.test")
        val store = ImapStore(ServerSettings(
            "imap", "127.0.0.1", server.port, ConnectionSecurity.NONE, AuthType.PLAIN, "user", "secret", null
        ))
        assertEquals(FolderType.INBOX, store.getFolders().first().type)

        val inbox = store.getFolder("INBOX")
        inbox.open()
        try {
            // The range 1 to messageCount takes every message in the folder, here only the
            // delivered one.
            val messages = inbox.getMessages(1, inbox.messageCount, null, null)
            // Fetch runs with a null profile; the subject, sender and body below are read only
            // after it.
            inbox.fetch(messages, null)
            val fetched = messages.single()
            assertEquals("Cheap offer", fetched.subject)
            assertEquals("spammer@bad.test", fetched.from.single().address)
            assertEquals("Spam Sender", fetched.from.single().personal)
            // A body of any type other than TextBody makes this cast throw ClassCastException and
            // fail the test.
            assertTrue((fetched.body as TextBody).text.contains("Buy now"))
            inbox.moveMessages(messages, store.getFolder("Junk"))
        } finally {
            inbox.close()
        }
        // The counts are read on the server side, after the folder is closed, so they reflect what
        // the move left there.
        assertEquals(1, server.messageCount("Junk"))
        assertEquals(0, server.messageCount("INBOX"))
    }

    @Test
    fun aSendersEncodedNameWithACommaStaysOneAddress() {
        // a name of non-ASCII letters comes encoded: "Novak, Špela"
        server.deliver("=?UTF-8?Q?Novak=2C_=C5=A0pela?= <spela@home.test>", "Hello", "Hi")
        val inbox = ImapStore(ServerSettings(
            "imap", "127.0.0.1", server.port, ConnectionSecurity.NONE, AuthType.PLAIN, "user", "secret", null
        )).getFolder("INBOX")
        inbox.open()
        try {
            val messages = inbox.getMessages(1, inbox.messageCount, null, null)
            inbox.fetch(messages, null)
            // single() fails if the comma inside the decoded name splits the sender into two
            // addresses.
            val from = messages.single().from.single()
            assertEquals("spela@home.test", from.address)
            assertEquals("Novak, Špela", from.personal)
        } finally {
            inbox.close()
        }
    }
}
