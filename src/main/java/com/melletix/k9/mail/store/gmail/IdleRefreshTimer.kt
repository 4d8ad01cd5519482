package com.melletix.k9.mail.store.gmail

/**
 * Handle returned by startTimer for one pending callback.
 */
interface IdleRefreshTimer {
    /**
     * Cancel timer.
     */
    fun cancel()

    /**
     * Indicates whether the timer is waiting for the timeout to be called.
     *
     * @return Whether the timer is waiting.
     */
    val isWaiting: Boolean
}
