/*
 * Serves an IMAP account through ImapStore, opening the needed folder for each call and closing it
 * afterwards. Factory builds one backend per account from the account's incoming settings and a
 * token function.
 */
package com.melletix.k9.backend.imap

import com.melletix.k9.backend.BackendFactory
import com.melletix.k9.backend.api.Backend
import com.melletix.k9.mail.Message
import com.melletix.k9.mail.store.gmail.FolderListItem
import com.melletix.k9.mail.store.imap.ImapFolder
import com.melletix.k9.mail.store.imap.ImapStore

/**
 * Backend of an IMAP account; each call opens the folder it needs and closes it again.
 */
class ImapBackend(private val imapStore: ImapStore) : Backend {
    override fun checkIncomingServerSettings() = imapStore.checkSettings()

    override fun refreshFolderList(): List<FolderListItem> = imapStore.getFolders()

    /**
     * An empty folder returns at once with no range request; the !! asserts that every listed
     * message carries a uid.
     */
    override fun getMessageUids(folderServerId: String): List<String> = withFolder(folderServerId) { folder ->
        if (folder.messageCount < 1) emptyList()
        else folder.getMessages(1, folder.messageCount, null, null).map { it.uid!! }
    }

    override fun fetchMessages(folderServerId: String, uids: List<String>): List<Message> = withFolder(folderServerId) { folder ->
        val messages = uids.map { folder.getMessage(it) }
        folder.fetch(messages, null)
        // The fetch fills the messages in place; one left with neither a From header nor a body is
        // taken as gone from the server and left out.
        messages.filter { it.getHeader("From").isNotEmpty() || it.body != null }
    }

    override fun moveMessages(sourceFolderServerId: String, targetFolderServerId: String, uids: List<String>): Map<String, String>? =
        withFolder(sourceFolderServerId) { folder ->
            folder.moveMessages(uids.map { folder.getMessage(it) }, imapStore.getFolder(targetFolderServerId))
        }

    private fun <T> withFolder(serverId: String, block: (ImapFolder) -> T): T {
        val folder = imapStore.getFolder(serverId)
        // open() stays outside the try, so close() runs only for a folder that opened.
        folder.open()
        try {
            return block(folder)
        } finally {
            folder.close()
        }
    }

    /**
     * accessToken is handed unchanged to each ImapStore; BackendManager calls the factory again
     * when the account's incoming settings change.
     */
    class Factory(private val accessToken: (String) -> String) : BackendFactory {
        override fun createBackend(account: com.melletix.k9.Account): Backend =
            ImapBackend(ImapStore(account.incomingServerSettings, accessToken))
    }
}
