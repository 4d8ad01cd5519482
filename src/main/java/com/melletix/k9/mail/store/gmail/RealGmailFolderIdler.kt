/*
 * Runs one idle cycle for a single folder. It looks the folder up by server id, opens it, asks the
 * private idle step for a result and logs it. The folder is closed in a finally block. The private
 * step always yields NOT_SUPPORTED, so a cycle never waits for server changes. refresh only logs,
 * and stop only raises the stopIdle flag.
 */
package com.melletix.k9.mail.store.gmail

import com.melletix.k9.mail.MessagingException
import com.melletix.k9.mail.power.WakeLock
import logging.AppLogger

/**
 * Two minutes in milliseconds (2 × 60 × 1000 = 120,000).
 */
private const val SOCKET_EXTRA_TIMEOUT_MS = (2 * 60 * 1000).toLong()

internal class RealGmailFolderIdler(
    private val idleRefreshManager: IdleRefreshManager,
    private val wakeLock: WakeLock,
    private val gmailStore: GmailStore,
    private val connectionProvider: GmailConnectionProvider,
    private val folderServerId: String,
    private val idleRefreshTimeoutProvider: IdleRefreshTimeoutProvider
) : GmailFolderIdler {
    private val logTag: String
    private var folder: GmailFolder? = null

    @Volatile
    private var stopIdle = false

    init {
        logTag = "ImapFolderIdler[$folderServerId]"
    }

    @Throws(MessagingException::class)
    override fun idle(): IdleResult {
        AppLogger.log("%s.idle()", logTag)
        val folder = gmailStore.getFolder(folderServerId)
        this.folder = folder
        folder.open()
        try {
            val idleResult: IdleResult = idle(folder)
            AppLogger.log("%s.idle(): result=%s", logTag, idleResult)
            return idleResult
        } finally {
            // The finally block still closes the folder if idle(folder) throws, but if open()
            // throws, close is never reached.
            folder.close()
        }
    }

    // Idling is not available for this store.
    private fun idle(folder: GmailFolder): IdleResult {
        return IdleResult.NOT_SUPPORTED
    }

    @Synchronized
    override fun refresh() {
        AppLogger.log("%s.refresh()", logTag)
    }

    @Synchronized
    override fun stop() {
        AppLogger.log("%s.stop()", logTag)
        stopIdle = true
    }
}
