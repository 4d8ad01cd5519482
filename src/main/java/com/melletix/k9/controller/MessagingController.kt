package com.melletix.k9.controller

import android.content.Context
import com.melletix.k9.Account
import com.melletix.k9.DI
import com.melletix.k9.Preferences
import com.melletix.k9.backend.BackendManager
import com.melletix.k9.mail.AuthenticationFailedException
import com.melletix.k9.mail.FolderType
import com.melletix.k9.mail.MessagingException
import com.melletix.k9.mail.store.gmail.FolderListItem
import com.melletix.k9.mailstore.LocalFolder
import com.melletix.k9.mailstore.LocalMessage
import com.melletix.k9.mailstore.LocalStoreProvider
import com.melletix.k9.mailstore.MoreMessages
import com.melletix.k9.search.LocalSearch
import java.util.concurrent.CopyOnWriteArraySet

/**
 * Runs the mail work of the accounts: sync with the server, local search, loading and moving
 * messages. Work runs on the calling thread; callers run it off the main thread.
 */
class MessagingController(
    private val context: Context,
    private val backendManager: BackendManager,
    private val localStoreProvider: LocalStoreProvider,
    private val preferences: Preferences
) {
    private val listeners = CopyOnWriteArraySet<MessagingListener>()
    private val visibleLimits = java.util.concurrent.ConcurrentHashMap<Pair<String, Long>, Int>()

    fun addListener(listener: MessagingListener) {
        listeners.add(listener)
    }

    fun removeListener(listener: MessagingListener) {
        listeners.remove(listener)
    }

    private fun listeners(extra: MessagingListener?): Set<MessagingListener> =
        if (extra == null) listeners else listeners + extra

    /** Logs in to the account's incoming server; throws what the server answered. */
    @Throws(MessagingException::class)
    fun checkIncomingServerSettings(account: Account) {
        backendManager.getBackend(account).checkIncomingServerSettings()
    }

    /** Lists the account's folders at its server and stores them; returns the list. */
    @Throws(MessagingException::class)
    fun refreshFolderList(account: Account): List<FolderListItem> =
        backendManager.getBackend(account).refreshFolderList().also { localStoreProvider.getInstance(account).createOrUpdateFolders(it) }

    /**
     * The local id of the folder with this server id.
     * @throws IllegalStateException when the account has no such folder
     */
    fun getFolderId(account: Account, folderServerId: String?): Long =
        folderServerId?.let { localStoreProvider.getInstance(account).getFolderId(it) }
            ?: throw IllegalStateException("Folder not found: $folderServerId")

    fun getFolderServerId(account: Account, folderId: Long): String? =
        localStoreProvider.getInstance(account).getFolderServerId(folderId)

    /**
     * Refreshes the folder list and brings the inbox up to date: new messages among the newest
     * [VISIBLE_LIMIT] (more after [loadMoreMessages]) are downloaded, messages gone from the
     * server are dropped.
     */
    fun performMailSync(account: Account?, notify: Boolean) {
        if (account == null) return
        listeners.forEach { it.checkMailStarted(context, account) }
        try {
            val localStore = localStoreProvider.getInstance(account)
            val remoteFolders = refreshFolderList(account)
            val inboxServerId = remoteFolders.firstOrNull { it.type == FolderType.INBOX }?.serverId ?: INBOX
            val inbox = localStore.getFolder(inboxServerId) ?: return
            account.inboxFolderId = inbox.databaseId
            syncFolder(account, inbox)
        } catch (e: AuthenticationFailedException) {
            listeners.forEach { it.authenticationException(account, account.inboxFolderId ?: -1L) }
        } catch (e: MessagingException) {
            // reported by checkMailFinished; the next sync tries again
        } finally {
            listeners.forEach { it.checkMailFinished(context, account) }
        }
    }

    @Throws(MessagingException::class)
    private fun syncFolder(account: Account, folder: LocalFolder) {
        val backend = backendManager.getBackend(account)
        val limit = visibleLimits[account.uuid to folder.databaseId] ?: VISIBLE_LIMIT
        val remoteUids = backend.getMessageUids(folder.serverId)
        folder.destroyMessages(folder.messageUids - remoteUids.toSet())
        val stored = folder.messageUids
        val missing = remoteUids.takeLast(limit).filter { it !in stored }
        if (missing.isNotEmpty()) {
            backend.fetchMessages(folder.serverId, missing).forEach { folder.storeMessage(it) }
        }
        folder.moreMessages = if (remoteUids.size > limit) MoreMessages.TRUE else MoreMessages.FALSE
        listeners.forEach { it.folderStatusChanged(account, folder.databaseId) }
    }

    /**
     * Shows [VISIBLE_LIMIT] more messages of the folder: older ones are downloaded when
     * loadRemoteIfNeeded and the folder has more on the server.
     */
    @Throws(MessagingException::class)
    fun loadMoreMessages(account: Account, folderId: Long, listener: MessagingListener?, loadRemoteIfNeeded: Boolean) {
        val key = account.uuid to folderId
        visibleLimits[key] = (visibleLimits[key] ?: VISIBLE_LIMIT) + VISIBLE_LIMIT
        val folder = localStoreProvider.getInstance(account).getFolder(folderId)
        if (!loadRemoteIfNeeded || !folder.hasMoreMessages()) return
        syncFolder(account, folder)
    }

    /**
     * Reports the stored messages matching the search account by account, then the end.
     */
    fun searchLocalMessages(search: LocalSearch, listener: MessagingListener?) {
        val targets = listeners(listener)
        for (account in preferences.accounts) {
            if (!search.searchAllAccounts() && account.uuid !in search.accountUuids) continue
            val messages = localStoreProvider.getInstance(account).search(search)
            if (messages.isNotEmpty()) {
                targets.forEach { it.listLocalMessagesAddMessages(account, null, messages) }
            }
        }
        targets.forEach { it.listLocalMessagesFinished() }
    }

    /** Downloads one message again from the server and stores it. */
    fun loadMessageRemote(account: Account, folderId: Long, uid: String, listener: MessagingListener?) {
        val targets = listeners(listener)
        try {
            val folder = localStoreProvider.getInstance(account).getFolder(folderId)
            val message = backendManager.getBackend(account).fetchMessages(folder.serverId, listOf(uid)).firstOrNull()
                ?: throw MessagingException("Message $uid not found on the server", true)
            folder.storeMessage(message)
            targets.forEach { it.loadMessageRemoteFinished(account, folderId, uid) }
        } catch (e: Exception) {
            targets.forEach { it.loadMessageRemoteFailed(account, folderId, uid, e) }
        }
    }

    fun loadMessage(account: Account, folderId: Long, uid: String): LocalMessage? =
        localStoreProvider.getInstance(account).getFolder(folderId).getMessage(uid)

    /**
     * Moves a message on the server, then the stored copy under the uid it got there.
     */
    @Throws(MessagingException::class)
    fun moveMessage(account: Account, srcFolderId: Long, message: MessageReference, destFolderId: Long) {
        val localStore = localStoreProvider.getInstance(account)
        val source = localStore.getFolder(srcFolderId)
        val destination = localStore.getFolder(destFolderId)
        val uidMap = backendManager.getBackend(account)
            .moveMessages(source.serverId, destination.serverId, listOf(message.uid))
        val newUid = uidMap?.get(message.uid)
        if (newUid != null) {
            source.moveMessage(message.uid, destination, newUid)
        } else {
            source.destroyMessages(listOf(message.uid))
        }
        listeners.forEach {
            it.folderStatusChanged(account, srcFolderId)
            it.folderStatusChanged(account, destFolderId)
        }
    }

    /** Drops the stored copy of a message. */
    fun deleteMessage(message: MessageReference) {
        val account = preferences.getAccount(message.accountUuid) ?: return
        localStoreProvider.getInstance(account).getFolder(message.folderId).destroyMessages(listOf(message.uid))
    }

    /** The app's entry point to the controller. */
    interface StmlProvider

    companion object {
        const val VISIBLE_LIMIT = 25
        private const val INBOX = "INBOX"

        @JvmStatic
        fun getInstance(context: Context): MessagingController = DI.get(MessagingController::class.java)
    }
}
