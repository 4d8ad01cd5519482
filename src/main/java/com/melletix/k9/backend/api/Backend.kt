package com.melletix.k9.backend.api

import com.melletix.k9.mail.Message
import com.melletix.k9.mail.MessagingException
import com.melletix.k9.mail.store.gmail.FolderListItem

/**
 * The server side of one account, whatever its protocol: folders, message uids, fetch and move.
 */
interface Backend {
    @Throws(MessagingException::class)
    fun checkIncomingServerSettings()

    @Throws(MessagingException::class)
    fun refreshFolderList(): List<FolderListItem>

    /** All uids of the folder, oldest first. */
    @Throws(MessagingException::class)
    fun getMessageUids(folderServerId: String): List<String>

    /** The whole messages, in one session; those the server no longer has are left out. */
    @Throws(MessagingException::class)
    fun fetchMessages(folderServerId: String, uids: List<String>): List<Message>

    /** Old uid to new uid in the target folder, where the server tells it. */
    @Throws(MessagingException::class)
    fun moveMessages(sourceFolderServerId: String, targetFolderServerId: String, uids: List<String>): Map<String, String>?
}
