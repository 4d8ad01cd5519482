package com.melletix.k9.mail.store.gmail

/**
 * One manager owns many timers; resetTimers stops all of them, not one folder's.
 */
interface IdleRefreshManager {
    /**
     * Start new IDLE refresh timer
     *
     * @param timeout  The number of milliseconds to wait before invoke the given callback.
     * @param callback The callback function to invoke when the timeout elapsed.
     *
     * @return A new [IdleRefreshTimer]
     */
    fun startTimer(timeout: Long, callback: () -> Unit): IdleRefreshTimer

    /**
     * Stop all IDLE refresh timers.
     */
    fun resetTimers()
}
