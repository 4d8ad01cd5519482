/*
 * Serves one Gmail account through GmailStore, treating each label as a folder. Every folder call
 * goes through withFolder, which opens the folder, runs the call and closes it again, turning an
 * IOException into a MessagingException that names the account.
 */
package com.melletix.k9.backend.gmail

import com.google.api.client.googleapis.json.GoogleJsonResponseException
import com.melletix.k9.backend.api.Backend
import com.melletix.k9.mail.FetchProfile
import com.melletix.k9.mail.Message
import com.melletix.k9.mail.MessagingException
import com.melletix.k9.mail.oauth.OAuth2Provider
import com.melletix.k9.mail.power.PowerManager
import com.melletix.k9.mail.store.gmail.FolderListItem
import com.melletix.k9.mail.store.gmail.GmailFolder
import com.melletix.k9.mail.store.gmail.GmailStore
import com.melletix.k9.mail.store.gmail.IdleRefreshManager
import com.melletix.k9.mail.transport.smtp.SmtpTransport
import com.melletix.k9.mailstore.K9BackendStorage
import java.io.IOException

/**
 * Backend of a Gmail account over the Gmail REST store, where labels are the folders.
 */
class GmailBackend(
    private val accountName: String,
    private val backendStorage: K9BackendStorage,
    private val gmailStore: GmailStore,
    private val powerManager: PowerManager,
    private val idleRefreshManager: IdleRefreshManager,
    private val pushConfigProvider: GmailPushConfigProvider,
    private val smtpTransport: SmtpTransport
) : Backend {
    override fun checkIncomingServerSettings() = gmailStore.checkSettings(OAuth2Provider.GMAIL)

    override fun refreshFolderList(): List<FolderListItem> = gmailStore.getFolders()

    /** The label lists newest first; the backend answers oldest first. */
    override fun getMessageUids(folderServerId: String): List<String> = withFolder(folderServerId) { folder ->
        val count = folder.getMessageCount()
        // Positions 1 to count cover the whole label; with 3 messages that is 1..3, reversed so
        // the oldest uid comes first.
        if (count < 1) emptyList() else folder.getMessages(1, count, null, null).map { it.uid }.reversed()
    }

    /**
     * Each uid is fetched on its own, so one missing message does not fail the rest. A 404 drops
     * that message, as the Backend contract allows, while any other Google error stops the whole
     * call.
     */
    override fun fetchMessages(folderServerId: String, uids: List<String>): List<Message> = withFolder(folderServerId) { folder ->
        uids.mapNotNull { uid ->
            val message = folder.getMessage(uid)
            try {
                folder.fetch(listOf(message), FetchProfile(), null, 0)
                message
            } catch (e: GoogleJsonResponseException) {
                if (e.statusCode == 404) null else throw MessagingException("Unable to fetch $uid", e)
            }
        }
    }

    override fun moveMessages(sourceFolderServerId: String, targetFolderServerId: String, uids: List<String>): Map<String, String>? =
        withFolder(sourceFolderServerId) { folder ->
            // the label removal needs the folder's existence confirmed on this instance
            if (!folder.exists()) throw MessagingException("Folder $sourceFolderServerId not found", true)
            // Pairs whose new uid is null are dropped, so the map holds only moves with a known
            // target uid. The controller deletes the stored copy of a message it gets no new uid
            // for.
            folder.moveMessages(uids.map { folder.getMessage(it) }, gmailStore.getFolder(targetFolderServerId))
                ?.mapNotNull { (k, v) -> v?.let { k to it } }?.toMap()
        }

    private fun <T> withFolder(serverId: String, block: (GmailFolder) -> T): T {
        val folder = gmailStore.getFolder(serverId)
        // open() sits inside the try, so the finally block closes the folder even when opening it
        // fails.
        try {
            folder.open()
            return block(folder)
        } catch (e: IOException) {
            throw MessagingException("Unable to reach Gmail for $accountName", e)
        } finally {
            folder.close()
        }
    }
}
