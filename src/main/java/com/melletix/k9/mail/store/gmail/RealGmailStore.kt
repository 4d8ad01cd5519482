/*
 * Backs the Gmail store with the Gmail REST API and treats labels as folders. The constructor
 * copies server settings and config into fields, then builds an API client through the service
 * provider right away. checkSettings rebuilds that client and probes it, and getConnection hands
 * out whichever client is current. getFolders lists labels, maps system labels to folder types,
 * puts the inbox first and, when configured, keeps only subscribed entries. getFolder creates
 * folder objects bound to this store.
 */
package com.melletix.k9.mail.store.gmail

import android.net.ConnectivityManager
import com.melletix.k9.mail.AuthType
import com.melletix.k9.mail.ConnectionSecurity
import com.melletix.k9.mail.Flag
import com.melletix.k9.mail.FolderType
import com.melletix.k9.mail.MessagingException
import com.melletix.k9.mail.NetworkType
import com.melletix.k9.mail.ServerSettings
import com.melletix.k9.mail.oauth.OAuth2Provider
import com.melletix.k9.mail.oauth.OAuth2TokenProvider
import com.melletix.k9.mail.ssl.TrustedSocketFactory
import com.google.api.services.gmail.Gmail
import java.io.IOException
import java.util.EnumSet

/**
 * The store is also its own GmailServiceManager, so folders given this store reach the same client
 * that checkSettings may replace.
 */
internal class RealGmailStore(
    serverSettings: ServerSettings,
    config: GmailStoreConfig,
    trustedSocketFactory: TrustedSocketFactory,
    connectivityManager: ConnectivityManager,
    oauthTokenProvider: OAuth2TokenProvider,
    gmailApiServiceProvider: GmailApiServiceProvider
) : GmailStore, GmailServiceManager {
    private val gmailApiServiceProvider: GmailApiServiceProvider
    val permanentFlagsIndex: Set<Flag> = EnumSet.noneOf(Flag::class.java)
    private val config: GmailStoreConfig
    private val trustedSocketFactory: TrustedSocketFactory
    private val host: String
    private val port: Int
    private val connectionSecurity: ConnectionSecurity
    private val connectivityManager: ConnectivityManager
    private val oauthTokenProvider: OAuth2TokenProvider
    private val authType: AuthType
    private val username: String
    private val password: String?
    private val clientCertificateAlias: String?
    private var connection: Gmail
    /**
     * Set to "/" while labels are listed, and stays null until a listing has processed at least
     * one label.
     */
    private var pathDelimiter: String? = null

    init {
        this.gmailApiServiceProvider = gmailApiServiceProvider
        this.config = config
        this.trustedSocketFactory = trustedSocketFactory
        // The !! makes construction fail with a NullPointerException when the settings carry no
        // host.
        host = serverSettings.host!!
        port = serverSettings.port
        connectionSecurity = serverSettings.connectionSecurity
        this.connectivityManager = connectivityManager
        this.oauthTokenProvider = oauthTokenProvider
        authType = serverSettings.authenticationType
        username = serverSettings.username
        password = serverSettings.password
        clientCertificateAlias = serverSettings.clientCertificateAlias
        // Built last, after username is assigned, because createGmailService reads that field.
        this.connection = createGmailService()
    }

    val logLabel: String
        get() = config.logLabel

    private fun createGmailService(): Gmail {
        return gmailApiServiceProvider.createService(username)
    }

    @Throws(IOException::class, MessagingException::class)
    private fun listFolders(connection: Gmail): List<FolderListItem> {
        // The "me" user id makes the Gmail API act on the account the client was authorized for.
        val labels = connection.users().labels().list("me").execute().labels
        // Keyed by label id, so a repeated id yields one entry.
        val itemMap: MutableMap<String, FolderListItem> = HashMap(labels.size)
        for (label in labels) {
            val serverId: String = label.id
            var name = label.name
            pathDelimiter = "/"
            // The inbox label is compared case-insensitively and skipped here, then re-added first
            // under a fixed name after the loop.
            if (INBOX_LABEL.equals(serverId, ignoreCase = true)) {
                continue
            }
            var type: FolderType = FolderType.REGULAR
            // Only system labels get a special type, and the checks run in this order. An id
            // containing both ALL and TRASH therefore becomes ARCHIVE. For example, DRAFT gives
            // DRAFTS, SENT gives SENT, and STARRED falls through to REGULAR.
            if ("system" == label.type) {
                type = if (label.id.contains("ARCHIVE")) {
                    FolderType.ARCHIVE
                } else if (label.id.contains("ALL")) {
                    FolderType.ARCHIVE
                } else if (label.id.contains("DRAFT")) {
                    FolderType.DRAFTS
                } else if (label.id.contains("SENT")) {
                    FolderType.SENT
                } else if (label.id.contains("SPAM")) {
                    FolderType.SPAM
                } else if (label.id.contains("TRASH")) {
                    FolderType.TRASH
                } else {
                    FolderType.REGULAR
                }
            }
            val previousFolder = itemMap[serverId]
            // A duplicate id overwrites only a REGULAR entry, so the first special type seen is
            // kept; name!! throws if a label has no name.
            if (previousFolder == null || previousFolder.type == FolderType.REGULAR) {
                itemMap[serverId] = FolderListItem(serverId, name!!, type, null)
            }
        }

        // The extra slot is for the inbox; the other entries follow in HashMap order, which is not
        // sorted.
        val folders: MutableList<FolderListItem> = ArrayList(itemMap.size + 1)
        folders.add(
            FolderListItem(
                INBOX_LABEL, "INBOX", FolderType.INBOX,
                "INBOX"
            )
        )
        folders.addAll(itemMap.values)
        return folders
    }

    @Throws(MessagingException::class)
    override fun checkSettings(oAuth2Provider: OAuth2Provider?) {
        try {
            // The client is replaced before the probe, so later getConnection calls use the fresh
            // one even if the profile request then fails.
            connection = createGmailService()
            connection.users().getProfile("me").execute()
        } catch (e: IOException) {
            throw MessagingException("Unable to connect", e)
        }
    }

    override fun getConnection(): Gmail {
        return connection
    }

    /**
     * Each call creates a new folder object; nothing is cached or opened here.
     */
    override fun getFolder(name: String): GmailFolder {
        return RealGmailFolder(this, name, logLabel)
    }

    @Throws(MessagingException::class)
    override fun getFolders(): List<FolderListItem> {
        val connection = getConnection()
        try {
            val allFolders = listFolders(connection)
            // With subscribed-only off, the first listing is returned unfiltered.
            if (!config.isSubscribedFoldersOnly) {
                return allFolders
            }
            val subscribedFolders = listFolders(connection)
            return limitToSubscribedFolders(allFolders, subscribedFolders)
        } catch (e: IOException) {
            // IO and messaging failures are both rewrapped with one message, keeping the original
            // as the cause.
            throw MessagingException("Unable to get folder list.", e)
        } catch (e: MessagingException) {
            throw MessagingException("Unable to get folder list.", e)
        }
    }

    /**
     * Keeps the order of allFolders: with all [INBOX, A, B] and subscribed [B, C], the result is
     * [B].
     */
    private fun limitToSubscribedFolders(
        allFolders: List<FolderListItem>,
        subscribedFolders: List<FolderListItem>
    ): List<FolderListItem> {
        val subscribedServerIds: MutableSet<String?> = HashSet(subscribedFolders.size)
        for (folderListItem in subscribedFolders) {
            subscribedServerIds.add(folderListItem.serverId)
        }

        val subscribedAllFolderList: MutableList<FolderListItem> = ArrayList()
        for (folderItem in allFolders) {
            if (subscribedServerIds.contains(folderItem.serverId)) {
                subscribedAllFolderList.add(folderItem)
            }
        }
        return subscribedAllFolderList
    }

    /**
     * Reads the store's username and config on each access, so it reflects the live store rather
     * than a copy.
     */
    inner class StoreGmailSettings : GmailSettings {
        override val username: String
            get() = this@RealGmailStore.username

        override fun useCompression(type: NetworkType): Boolean {
            return this@RealGmailStore.config.useCompression(type)
        }
    }

    /**
     * Gmail system label ids; listFolders uses INBOX_LABEL to skip the inbox and then re-add it.
     */
    companion object {
        private const val DRAFT_LABEL = "DRAFT"
        private const val IMPORTANT_LABEL = "IMPORTANT"
        private const val INBOX_LABEL = "INBOX"
        private const val SENT_LABEL = "SENT"
        private const val SPAM_LABEL = "SPAM"
        private const val STARRED_LABEL = "STARRED"
        private const val TRASH_LABEL = "TRASH"
        private const val UNREAD_LABEL = "UNREAD"
    }
}
