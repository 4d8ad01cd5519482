/*
 * Records an analytics event each time a call or an SMS is blocked.
 */
package stml.shield.stmlsmscommon.domain.service

interface BlockingAnalyticsService {
    fun logCallBlocked()

    fun logSmsBlocked()
}
