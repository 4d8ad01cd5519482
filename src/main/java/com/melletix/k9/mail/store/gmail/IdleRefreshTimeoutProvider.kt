package com.melletix.k9.mail.store.gmail

/**
 * Milliseconds, the same unit startTimer expects for its timeout.
 */
interface IdleRefreshTimeoutProvider {
    /**
     * The amount of time (in milliseconds) that should elapse before refreshing the IMAP IDLE connection
     */
    val idleRefreshTimeoutMs: Long
}
