/*
 * Schedules one-shot callbacks on a single daemon Timer thread, each running after its timeout in
 * milliseconds. Pending timers are tracked so that resetTimers() can cancel them all at once. When
 * a task fires, it marks itself as no longer waiting and removes itself from the set under the
 * manager's lock, then runs the callback outside that lock. cancel() stops a single task but
 * leaves it in the set until the next reset.
 */
package com.melletix.k9.mail.store.gmail

import java.util.Timer
import java.util.TimerTask

/**
 * IDLE refresh timers on one java.util.Timer thread.
 */
class TimerIdleRefreshManager : IdleRefreshManager {
    private val timer = Timer("IdleRefreshManager", true)
    private val timers = mutableSetOf<TimerIdleRefreshTimer>()

    @Synchronized
    override fun startTimer(timeout: Long, callback: () -> Unit): IdleRefreshTimer =
        TimerIdleRefreshTimer(callback).also {
            timers.add(it)
            timer.schedule(it.task, timeout)
        }

    @Synchronized
    override fun resetTimers() {
        timers.forEach { it.cancel() }
        timers.clear()
    }

    private inner class TimerIdleRefreshTimer(callback: () -> Unit) : IdleRefreshTimer {
        @Volatile
        private var waiting = true

        val task = object : TimerTask() {
            override fun run() {
                waiting = false
                synchronized(this@TimerIdleRefreshManager) { timers.remove(this@TimerIdleRefreshTimer) }
                callback()
            }
        }

        override val isWaiting: Boolean
            get() = waiting

        override fun cancel() {
            waiting = false
            task.cancel()
        }
    }
}
