/*
 * Wraps one Jakarta Mail IMAP folder behind the engine's own message types. open() gets a
 * connected Store from the owning ImapStore and opens the named mailbox read-write, keeping both
 * until close() releases them; every other operation goes through openFolder() and fails while the
 * folder is closed. getMessages() lists messages by sequence number and turns them into
 * ImapMessages that carry only a uid. fetch() then copies flags, dates, size and the whole MIME
 * tree into them, while moveMessages() and setFlags() look the messages up again by uid. Flags are
 * translated through the FLAGS table.
 */
package com.melletix.k9.mail.store.imap

import com.melletix.k9.mail.Flag
import com.melletix.k9.mail.MessageRetrievalListener
import com.melletix.k9.mail.MessagingException
import com.melletix.k9.mail.Part
import com.melletix.k9.mail.internet.BinaryMemoryBody
import com.melletix.k9.mail.internet.MimeBodyPart
import com.melletix.k9.mail.internet.MimeMultipart
import com.melletix.k9.mail.internet.TextBody
import com.melletix.k9.mail.store.gmail.FolderNotFoundException
import jakarta.mail.Folder
import jakarta.mail.Multipart
import jakarta.mail.Store
import jakarta.mail.UIDFolder
import java.util.Date

/**
 * One IMAP mailbox; messages are addressed by UID. Opening logs in, closing logs out.
 */
class ImapFolder internal constructor(private val imapStore: ImapStore, val serverId: String) {
    /**
     * Set together with folder, and only after a successful open; close() clears both, so a
     * non-null store means a live connection is held.
     */
    private var store: Store? = null
    private var folder: Folder? = null

    val isOpen: Boolean
        get() = folder?.isOpen == true

    /**
     * Reads -1 while no folder is held, so an unopened folder can be told apart from an empty one.
     */
    val messageCount: Int
        get() = folder?.messageCount ?: -1

    /**
     * Does nothing when the folder is already open. If opening fails, the new store is closed
     * before the exception leaves, and Jakarta errors are wrapped in the engine's
     * MessagingException.
     */
    @Throws(MessagingException::class)
    fun open() {
        if (isOpen) return
        val store = imapStore.connect()
        try {
            val folder = store.getFolder(serverId)
            if (!folder.exists()) throw FolderNotFoundException(serverId)
            // Opened read-write because setFlags and moveMessages change the mailbox through this
            // same handle.
            folder.open(Folder.READ_WRITE)
            this.store = store
            this.folder = folder
        } catch (e: jakarta.mail.MessagingException) {
            store.close()
            throw MessagingException("Unable to open folder $serverId", e)
        } catch (e: MessagingException) {
            store.close()
            throw e
        }
    }

    /**
     * Each release has its own try block, so a failing folder close still lets the store close.
     * Errors are ignored and both fields are cleared, so the next open() connects anew.
     */
    fun close() {
        try {
            // close(false) leaves messages that are marked deleted in place instead of expunging
            // them.
            folder?.takeIf { it.isOpen }?.close(false)
        } catch (e: jakarta.mail.MessagingException) {
            // the connection is dropped either way
        }
        try {
            store?.close()
        } catch (e: jakarta.mail.MessagingException) {
            // the connection is dropped either way
        }
        folder = null
        store = null
    }

    /**
     * Guard used by every server operation: it returns the folder handle while it is open and
     * otherwise throws a MessagingException that names the folder.
     */
    private fun openFolder(): Folder = folder?.takeIf { it.isOpen } ?: throw MessagingException("Folder $serverId is not open.")

    /**
     * Messages start..end (1-based, inclusive, oldest first) that arrived on or after
     * earliestDate; only their uids are known until [fetch].
     */
    @Throws(MessagingException::class)
    fun getMessages(start: Int, end: Int, earliestDate: Date?, listener: MessageRetrievalListener<ImapMessage>?): List<ImapMessage> {
        val folder = openFolder()
        // A start below 1, or an end before start, is rejected before the server is contacted.
        if (start < 1 || end < start) throw MessagingException("Invalid message set $start $end")
        try {
            // An end past the mailbox is clamped: with 50 messages, 41..60 lists 41..50, while
            // 60..70 gives last 50 < 60 and an empty list.
            val last = minOf(end, folder.messageCount)
            if (last < start) return emptyList()
            // The date filter drops a message only when its received date, or its sent date if
            // that is missing, lies before earliestDate. A message with neither date is kept, and
            // a null earliestDate keeps every message.
            val messages = folder.getMessages(start, last)
                .filter { earliestDate == null || (it.receivedDate ?: it.sentDate)?.before(earliestDate) != true }
            // Listener positions are zero-based indexes into the filtered list, not IMAP sequence
            // numbers, and the total is the filtered count. The cast relies on the provider's
            // folder being a UIDFolder.
            return messages.mapIndexed { index, m ->
                val uid = (folder as UIDFolder).getUID(m).toString()
                listener?.messageStarted(uid, index, messages.size)
                ImapMessage(uid).also { listener?.messageFinished(it, index, messages.size) }
            }
        } catch (e: jakarta.mail.MessagingException) {
            throw MessagingException("Unable to list messages of $serverId", e)
        }
    }

    /**
     * Builds the message from its uid alone without asking the server; a uid the server no longer
     * has only shows up in fetch, which leaves that message unfilled.
     */
    @Throws(MessagingException::class)
    fun getMessage(uid: String): ImapMessage = ImapMessage(uid)

    /**
     * Fills each message's flags, headers, body, date and size from the server.
     */
    @Throws(MessagingException::class)
    fun fetch(messages: List<ImapMessage>, listener: MessageRetrievalListener<ImapMessage>?) {
        // Messages are fetched one at a time by uid. Each uid must be set and decimal, because it
        // goes through !! and toLong(), and neither of those errors is wrapped.
        val folder = openFolder() as UIDFolder
        try {
            messages.forEachIndexed { index, message ->
                listener?.messageStarted(message.uid, index, messages.size)
                val remote = folder.getMessageByUID(message.uid!!.toLong()) as? jakarta.mail.internet.MimeMessage
                // A uid the server no longer has is skipped: the message keeps its previous
                // fields, but the listener still hears messageFinished for it.
                if (remote != null) {
                    message.internalDate = remote.receivedDate
                    message.size = remote.size
                    // Every mapped flag is set both ways, so a flag cleared on the server is
                    // cleared locally too.
                    FLAGS.forEach { (flag, remoteFlag) -> message.setFlag(flag, remote.isSet(remoteFlag)) }
                    // Headers are appended rather than replaced, so fetching into the same message
                    // object twice lists each header twice.
                    copyPart(remote, message)
                }
                listener?.messageFinished(message, index, messages.size)
            }
        } catch (e: jakarta.mail.MessagingException) {
            // IOExceptions come from reading content and streams in copyPart; both kinds of error
            // surface as the engine's MessagingException.
            throw MessagingException("Unable to fetch messages of $serverId", e)
        } catch (e: java.io.IOException) {
            throw MessagingException("Unable to fetch messages of $serverId", e)
        }
    }

    /**
     * Copies one Jakarta part into an engine Part, recursing through multiparts so the whole tree
     * is rebuilt.
     */
    private fun copyPart(remote: jakarta.mail.Part, part: Part) {
        for (h in remote.allHeaders) part.addHeader(h.name, h.value)
        // Jakarta returns text parts as a decoded String, multiparts as a Multipart, and other
        // types as something else. That other content is read from getInputStream, which has
        // already removed the transfer encoding, so the body gets a null encoding.
        val content = remote.content
        // A multipart takes its subtype from the content type, so "multipart/alternative;
        // boundary=x" gives "alternative"; the copy gets a fresh random boundary instead of the
        // server's.
        part.body = when (content) {
            is Multipart -> MimeMultipart.newInstance().also { multipart ->
                multipart.setSubType(remote.contentType.substringAfter('/').substringBefore(';').trim().lowercase())
                // Parts are added in server order, so the MIME part order is kept.
                for (i in 0 until content.count) {
                    multipart.addBodyPart(MimeBodyPart().also { copyPart(content.getBodyPart(i), it) })
                }
            }
            is String -> TextBody(content)
            else -> BinaryMemoryBody(remote.inputStream.readBytes(), null)
        }
    }

    /**
     * Moves the messages to another folder of the same store and returns old uid to new uid
     * where the server tells it.
     */
    @Throws(MessagingException::class)
    fun moveMessages(messages: List<ImapMessage>, destination: ImapFolder): Map<String, String>? {
        // An empty list returns null rather than an empty map, and it needs no open folder.
        if (messages.isEmpty()) return null
        // The cast ties moving to the Angus IMAP provider, whose folders offer moveUIDMessages.
        val folder = openFolder() as org.eclipse.angus.mail.imap.IMAPFolder
        try {
            // The destination is looked up by name on this folder's own store, so it does not need
            // its own open().
            val target = folder.store.getFolder(destination.serverId)
            if (!target.exists()) throw FolderNotFoundException(destination.serverId)
            // Uids the server no longer has are dropped here, so the later indexes follow the
            // messages that were found, not the input list.
            val remote = messages.mapNotNull { folder.getMessageByUID(it.uid!!.toLong()) }.toTypedArray()
            // The server may report no new uids, or only some; messages without one are left out
            // of the result. Example: moving 7 and 9, where 9 is gone and the server reports 112,
            // gives {"7": "112"}.
            val newUids = folder.moveUIDMessages(remote, target)
            return remote.indices.associate { i ->
                folder.getUID(remote[i]).toString() to (newUids?.getOrNull(i)?.uid?.toString() ?: "")
            }.filterValues { it.isNotEmpty() }
        } catch (e: jakarta.mail.MessagingException) {
            throw MessagingException("Unable to move messages from $serverId", e)
        }
    }

    @Throws(MessagingException::class)
    fun setFlags(messages: List<ImapMessage>, flags: Set<Flag>, value: Boolean) {
        val folder = openFolder() as UIDFolder
        try {
            // Only flags that are in the requested set and listed in FLAGS go into the Jakarta
            // Flags that is sent.
            val remoteFlags = jakarta.mail.Flags().apply { FLAGS.filterKeys { it in flags }.values.forEach { add(it) } }
            // Each message that is found gets its own flag change; value true adds the flags and
            // false removes them, and unknown uids are skipped.
            messages.mapNotNull { folder.getMessageByUID(it.uid!!.toLong()) }
                .forEach { it.setFlags(remoteFlags, value) }
        } catch (e: jakarta.mail.MessagingException) {
            throw MessagingException("Unable to set flags in $serverId", e)
        }
    }

    companion object {
        /**
         * Maps each engine flag to an IMAP system flag; fetch reads through this table and
         * setFlags writes through it.
         */
        private val FLAGS = mapOf(
            Flag.SEEN to jakarta.mail.Flags.Flag.SEEN,
            Flag.DELETED to jakarta.mail.Flags.Flag.DELETED,
            Flag.ANSWERED to jakarta.mail.Flags.Flag.ANSWERED,
            Flag.FLAGGED to jakarta.mail.Flags.Flag.FLAGGED,
            Flag.DRAFT to jakarta.mail.Flags.Flag.DRAFT,
            Flag.RECENT to jakarta.mail.Flags.Flag.RECENT
        )
    }
}
