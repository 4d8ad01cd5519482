/*
 * Declares how a Gmail folder idler is driven, along with a factory that builds the
 * RealGmailFolderIdler implementation.
 */
package com.melletix.k9.mail.store.gmail

import com.melletix.k9.mail.power.WakeLock
import com.google.api.services.gmail.Gmail

interface GmailFolderIdler {
    fun idle(): IdleResult
    fun refresh()
    fun stop()

    companion object {
        fun create(
            idleRefreshManager: IdleRefreshManager,
            wakeLock: WakeLock,
            imapStore: GmailStore,
            folderServerId: String,
            idleRefreshTimeoutProvider: IdleRefreshTimeoutProvider
        ): GmailFolderIdler {
            // Every idler built here shares the one connectionProvider below.
            return RealGmailFolderIdler(
                idleRefreshManager,
                wakeLock,
                imapStore,
                connectionProvider,
                folderServerId,
                idleRefreshTimeoutProvider
            )
        }

        private val connectionProvider = object : GmailConnectionProvider {
            override fun getConnection(folder: GmailFolder): Gmail? {
                // Throws IllegalArgumentException for any other GmailFolder type; past this check,
                // the smart cast allows calling getConnection.
                require(folder is RealGmailFolder)
                return (folder).getConnection()
            }
        }
    }
}
