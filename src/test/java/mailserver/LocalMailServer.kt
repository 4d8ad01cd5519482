package mailserver

import com.icegreen.greenmail.util.GreenMail
import com.icegreen.greenmail.util.ServerSetup
import jakarta.mail.Folder
import jakarta.mail.Session
import jakarta.mail.internet.InternetAddress
import jakarta.mail.internet.MimeMessage

/**
 * A real IMAP server (GreenMail) on 127.0.0.1 with one mailbox and a Junk folder, for the mail
 * tests and for a local run of the app (main: port 3143 unless given, user "user", password
 * "secret").
 */
class LocalMailServer(port: Int = 0) {
    val greenMail = GreenMail(ServerSetup(port, "127.0.0.1", ServerSetup.PROTOCOL_IMAP).let { if (port == 0) it.dynamicPort() else it })
    val port: Int
        get() = greenMail.imap.port

    fun start(): LocalMailServer {
        greenMail.start()
        addMailbox(EMAIL, USER)
        return this
    }

    /** A mailbox with a Junk folder; its user logs in with [user] and [PASSWORD]. */
    fun addMailbox(email: String, user: String = email) {
        greenMail.setUser(email, user, PASSWORD)
        greenMail.imap.createStore().apply { connect(user, PASSWORD) }.use { it.getFolder("Junk").create(Folder.HOLDS_MESSAGES) }
    }

    fun stop() = greenMail.stop()

    /** A message from [from] to the mailbox [to], delivered to its inbox or put in [folder]. */
    fun deliver(from: String, subject: String, text: String, folder: String = "INBOX", to: String = EMAIL) {
        val message = MimeMessage(Session.getInstance(java.util.Properties())).apply {
            setFrom(InternetAddress(from))
            setRecipients(jakarta.mail.Message.RecipientType.TO, to)
            this.subject = subject
            setText(text)
        }
        if (folder == "INBOX") greenMail.managers.userManager.getUserByEmail(to).deliver(message)
        else greenMail.imap.createStore().apply { connect(USER, PASSWORD) }.use { it.getFolder(folder).appendMessages(arrayOf(message)) }
    }

    fun messageCount(folder: String): Int =
        greenMail.imap.createStore().apply { connect(USER, PASSWORD) }.use { it.getFolder(folder).messageCount }

    /** The senders of the messages in [folder] of the mailbox [email]. */
    fun senders(folder: String, email: String = EMAIL): List<String> = greenMail.imap.createStore().apply { connect(greenMail.managers.userManager.getUserByEmail(email).login, PASSWORD) }.use { store ->
        store.getFolder(folder).run {
            open(Folder.READ_ONLY)
            messages.map { (it.from.single() as InternetAddress).address }.also { close(false) }
        }
    }

    companion object {
        const val EMAIL = "user@example.test"
        const val USER = "user"
        const val PASSWORD = "secret"

        @JvmStatic
        fun main(args: Array<String>) {
            val server = LocalMailServer(args.firstOrNull()?.toInt() ?: 3143).start()
            println("IMAP on 127.0.0.1:${server.port}, user $USER, password $PASSWORD")
            Thread.currentThread().join()
        }
    }
}
