/*
 * Connects to an account's IMAP server through Jakarta Mail, checks a login by opening the inbox,
 * and lists the server's folders with their roles, mapping Jakarta Mail failures onto the engine's
 * exceptions. Each public operation calls connect() for a fresh Store and closes that Store in a
 * finally block, so no connection outlives one call. session() builds new properties on every
 * connect from the security and authentication settings. The folder list is limited to the path
 * prefix kept in ImapStoreSettings.
 */
package com.melletix.k9.mail.store.imap

import com.melletix.k9.mail.AuthType
import com.melletix.k9.mail.AuthenticationFailedException
import com.melletix.k9.mail.ConnectionSecurity
import com.melletix.k9.mail.FolderType
import com.melletix.k9.mail.MessagingException
import com.melletix.k9.mail.ServerSettings
import com.melletix.k9.mail.store.gmail.FolderListItem
import com.melletix.k9.mail.store.imap.ImapStoreSettings.pathPrefix
import jakarta.mail.Session
import jakarta.mail.Store
import org.eclipse.angus.mail.imap.IMAPFolder
import java.util.Properties

/**
 * IMAP store: the protocol work hands on to Jakarta Mail (Angus); this class maps the account's
 * server settings onto it and its failures onto MessagingException.
 */
class ImapStore(
    private val serverSettings: ServerSettings,
    /** An XOAUTH2 login's access token for the user name (the engine's code grant, which asks the user when it holds none). */
    private val accessToken: (String) -> String = { serverSettings.password.orEmpty() }
) {
    // Jakarta Mail reads its settings under mail.<protocol>, so this name also picks the property
    // prefix used in session(); "imaps" means TLS from the first byte.
    private val protocol = if (serverSettings.connectionSecurity == ConnectionSecurity.SSL_TLS_REQUIRED) "imaps" else "imap"

    // Builds the properties on every call, e.g. SSL_TLS_REQUIRED with XOAUTH2 gives
    // mail.imaps.connectiontimeout and mail.imaps.timeout of 30000 and
    // mail.imaps.auth.mechanisms=XOAUTH2.
    private fun session(): Session {
        val props = Properties()
        val p = "mail.$protocol"
        props["$p.connectiontimeout"] = TIMEOUT_MS.toString()
        props["$p.timeout"] = TIMEOUT_MS.toString()
        // Setting both flags makes the connection fail when the server offers no STARTTLS, instead
        // of carrying on unencrypted.
        if (serverSettings.connectionSecurity == ConnectionSecurity.STARTTLS_REQUIRED) {
            props["$p.starttls.enable"] = "true"
            props["$p.starttls.required"] = "true"
        }
        when (serverSettings.authenticationType) {
            // With only XOAUTH2 allowed, the password that connect() passes is sent as the access
            // token.
            AuthType.XOAUTH2 -> props["$p.auth.mechanisms"] = "XOAUTH2"
            AuthType.CRAM_MD5 -> {
                // through the JDK's SASL client, which has CRAM-MD5
                props["$p.sasl.enable"] = "true"
                props["$p.sasl.mechanisms"] = "CRAM-MD5"
            }
            else -> Unit
        }
        // getInstance, unlike getDefaultInstance, gives a new Session each time, so these
        // properties are not shared with other accounts.
        return Session.getInstance(props)
    }

    @Throws(MessagingException::class)
    fun connect(): Store {
        // Refused before any Store is created.
        if (serverSettings.authenticationType == AuthType.EXTERNAL) {
            throw MessagingException("Client certificate authentication is not supported", true)
        }
        val store = session().getStore(protocol)
        try {
            // For XOAUTH2 the accessToken function is asked for the user name's token; by default
            // it returns the stored password or an empty string. Other types pass the stored
            // password as it is.
            val password = if (serverSettings.authenticationType == AuthType.XOAUTH2) accessToken(serverSettings.username) else serverSettings.password
            store.connect(serverSettings.host, serverSettings.port, serverSettings.username, password)
        } catch (e: jakarta.mail.AuthenticationFailedException) {
            throw AuthenticationFailedException(e.message, e)
        } catch (e: jakarta.mail.MessagingException) {
            throw MessagingException("Unable to connect", e)
        }
        // The caller owns the connected Store and must close it.
        return store
    }

    /**
     * Logs in and opens the inbox; fails with AuthenticationFailedException on refused
     * credentials and MessagingException when the server can't be reached.
     */
    @Throws(MessagingException::class)
    fun checkSettings() {
        // Failures of connect() propagate unchanged; only a failure to open the inbox is wrapped
        // below, and the Store is closed in every case.
        val store = connect()
        try {
            // Opened READ_ONLY and closed again by use, so the check changes nothing on the
            // server.
            store.getFolder(INBOX).use { it.open(jakarta.mail.Folder.READ_ONLY) }
        } catch (e: jakarta.mail.MessagingException) {
            throw MessagingException("Unable to open the inbox", e)
        } finally {
            store.close()
        }
    }

    // Lists every message-holding folder under the prefix, e.g. prefix "INBOX." gives the pattern
    // "INBOX.*" and no prefix gives "*". Folders that only hold other folders are dropped. The
    // special-use attributes are lower-cased for folderType, and the full name serves as both
    // server id and name.
    @Throws(MessagingException::class)
    fun getFolders(): List<FolderListItem> {
        val store = connect()
        try {
            val prefix = serverSettings.pathPrefix.orEmpty()
            val pattern = if (prefix.isEmpty()) "*" else "$prefix*"
            val folders = store.defaultFolder.list(pattern)
                .filter { it.type and jakarta.mail.Folder.HOLDS_MESSAGES != 0 }
                .map { folder ->
                    val attributes = (folder as? IMAPFolder)?.attributes.orEmpty().map { it.lowercase() }
                    FolderListItem(folder.fullName, folder.fullName, folderType(folder.fullName, attributes), null)
                }
            // Puts the inbox first, then the other folders in the server's order; subtracting the
            // set keeps the inbox from being listed twice.
            val inbox = folders.filter { it.type == FolderType.INBOX }
            return inbox + (folders - inbox.toSet())
        } catch (e: jakarta.mail.MessagingException) {
            throw MessagingException("Unable to get folder list.", e)
        } finally {
            store.close()
        }
    }

    fun getFolder(serverId: String): ImapFolder = ImapFolder(this, serverId)

    // The first matching branch wins: a folder named "inbox" in any case is INBOX whatever its
    // attributes, and one flagged with both \Junk and \Trash becomes SPAM. \All counts as an
    // archive too.
    private fun folderType(name: String, attributes: List<String>): FolderType = when {
        name.equals(INBOX, ignoreCase = true) -> FolderType.INBOX
        "\\junk" in attributes -> FolderType.SPAM
        "\\trash" in attributes -> FolderType.TRASH
        "\\sent" in attributes -> FolderType.SENT
        "\\drafts" in attributes -> FolderType.DRAFTS
        "\\archive" in attributes || "\\all" in attributes -> FolderType.ARCHIVE
        else -> FolderType.REGULAR
    }

    // Closes the folder after the block, even when the block throws, but only if it is still open;
    // false means deleted messages are not expunged.
    private fun <T : jakarta.mail.Folder, R> T.use(block: (T) -> R): R {
        try {
            return block(this)
        } finally {
            if (isOpen) close(false)
        }
    }

    companion object {
        const val INBOX = "INBOX"
        /**
         * Used for both the connect timeout and the read timeout, i.e. 30 seconds each.
         */
        private const val TIMEOUT_MS = 30_000
    }
}
