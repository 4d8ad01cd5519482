/*
 * Pairs a lock-guarded map from token to runnable with the runnable scheduler, so cancel can find
 * the exact Runnable that schedule posted and pass it back to the scheduler.
 */
package app.scheduling

import androidx.work.b0_2
import p3.k0_2
import p3.l0_2
import p3.x_2
import java.util.concurrent.TimeUnit

/**
 * Keeps one pending runnable per token, which the runnable scheduler runs 90 minutes after
 * [schedule] unless [cancel] removes it first.
 */
class DelayedWorkTracker(runnableScheduler: p3.c_2, launcher: l0_2) {
    private val scheduler: b0_2
    private val launcher: k0_2
    private val delayMillis: Long
    private val lock = Any()
    private val runnables: MutableMap<x_2, Runnable>

    init {
        scheduler = runnableScheduler
        this.launcher = launcher
        // 90 minutes is 5,400,000 milliseconds.
        delayMillis = TimeUnit.MINUTES.toMillis(90)
        runnables = mutableMapOf()
    }

    fun schedule(token: x_2) {
        val runnable = Runnable {
            launcher.d(token)
        }
        // Only the map is touched under the lock. A second schedule for the same token replaces
        // the entry, so cancel reaches only the latest runnable.
        synchronized(lock) {
            runnables[token] = runnable
        }
        scheduler.a(runnable, delayMillis)
    }

    fun cancel(token: x_2) {
        val runnable: Runnable?
        synchronized(lock) {
            runnable = runnables.remove(token)
        }
        // A token never scheduled, or already cancelled, finds nothing, and the scheduler is not
        // called.
        if (runnable != null) {
            scheduler.b(runnable)
        }
    }
}
