package app.scheduling

import android.content.Context
import android.os.Build
import android.text.TextUtils
import androidx.work.b0_2
import androidx.work.c_2
import androidx.work.d0_2
import androidx.work.s_2
import kotlin.math.max
import p3.k0_2
import p3.l0_2
import p3.r_2
import p3.t_2
import p3.y_2
import t3.e_2
import t3.h_2
import v3.o_2
import wq.v1_2
import wq.y1_2
import x3.l_2
import y3.q_2

/**
 * Scheduler that runs work in the app process itself: due work without constraints is started at
 * once, work with a later run time is posted to the runnable scheduler, and constrained work is
 * started or stopped as its constraints are met or lost.
 */
class GreedyScheduler(
    private val context: Context,
    private val configuration: c_2,
    trackers: o_2,
    private val processor: r_2,
    launcher: l0_2,
    private val clock: a4.b
) : t_2, t3.d_2, p3.d_2 {
    private var registered = false

    // A cached value of eligibility of this Scheduler.
    private var allowed: Boolean? = null

    private val activeJobs: MutableMap<l_2, y1_2> = HashMap()
    private val lock = Any()
    private val tokens: y_2 = y_2()
    private val attempts: MutableMap<l_2, AttemptState> = HashMap<l_2, AttemptState>()
    private val constraintsController: e_2
    private val launcher: k0_2
    private val workTracker: DelayedWorkTracker

    // Posts work whose run time lies in the future.
    private val delayScheduler: q3.b?

    init {
        val runnableScheduler: p3.c_2 = configuration.f
        this.delayScheduler = q3.b(this, runnableScheduler, configuration.c)
        this.workTracker = DelayedWorkTracker(runnableScheduler, launcher)
        constraintsController = e_2(trackers)
        this.launcher = launcher
    }

    override fun c(): Boolean = false

    /**
     * Schedules work for execution.
     *
     * @param workSpecs The work specs to schedule
     */
    override fun e(vararg workSpecs: x3.t_2) {
        // Eligibility is checked once and cached, so later calls skip the check.
        if (allowed == null) {
            allowed = q_2.a(context, configuration)
        }
        if (!allowed!!) {
            s_2.a()
            return
        }
        // Registers with the processor only once, so d() is called when work started here ends.
        if (!registered) {
            processor.a(this)
            registered = true
        }

        // Work specs whose constraints need tracking, and their ids.
        val constrainedWorkSpecs: MutableSet<x3.t_2> = HashSet()
        val constrainedWorkSpecIds: MutableSet<String?> = HashSet()
        for (workSpec in workSpecs) {
            val id = x3.y_2.a(workSpec)
            if (tokens.a(id)) {
                // Work that already has a start token needs no scheduling.
                continue
            }
            // Repeated attempts may push the run time back.
            val throttledRunTime: Long = calculateNextRunTime(workSpec)
            // Whichever is later wins: the spec's own run time or the throttled time from repeated
            // attempts.
            val nextRunTime: Long = max(workSpec.a(), throttledRunTime)
            val currentTimeMillis: Long = System.currentTimeMillis()
            // Only ENQUEUED work is handled; specs in any other state are passed over.
            if (workSpec.b_3 === d0_2.b.ENQUEUED) {
                if (currentTimeMillis < nextRunTime) {
                    // Future work
                    if (delayScheduler != null) {
                        // Replace any pending runnable for this id with one posted for the new run time.
                        val runnables = delayScheduler.d
                        val runnable = runnables.remove(workSpec.a) as Runnable?
                        val runnableScheduler: b0_2 = delayScheduler.b
                        if (runnable != null) {
                            runnableScheduler.b(runnable)
                        }
                        val delayedRunnable = q3.a_2(delayScheduler, workSpec)
                        runnables.put(workSpec.a, delayedRunnable)
                        // The delay is measured with the delay scheduler's own clock, not the time
                        // read above.
                        runnableScheduler.a(delayedRunnable, nextRunTime - delayScheduler.c.currentTimeMillis())
                    }
                } else if (workSpec.c()) {
                    val version: Int = Build.VERSION.SDK_INT
                    if (workSpec.j.c) {
                        // Ignore requests that have an idle mode constraint.
                        s_2.a()
                        workSpec.toString()
                    } else if (version >= 24 && workSpec.j.a()) {
                        // Ignore requests that have content URI triggers.
                        s_2.a()
                        workSpec.toString()
                    } else {
                        constrainedWorkSpecs.add(workSpec)
                        constrainedWorkSpecIds.add(workSpec.a)
                    }
                } else {
                    // No constraints, immediately execute.
                    if (!tokens.a(x3.y_2.a(workSpec))) {
                        s_2.a()
                        // The tracker stops this token after 90 minutes unless d() cancels
                        // it first, when the work ends.
                        val curToken = tokens.d(x3.y_2.a(workSpec))
                        workTracker.schedule(curToken)
                        launcher.c(curToken)
                    }
                }
            }
        }
        // activeJobs and attempts are only touched while holding lock.
        synchronized(lock) {
            if (!constrainedWorkSpecs.isEmpty()) {
                TextUtils.join(",", constrainedWorkSpecIds)
                s_2.a()
                // Start tracking the constraints of each spec that is not tracked yet.
                for (workSpec in constrainedWorkSpecs) {
                    val id = x3.y_2.a(workSpec)
                    // One constraint-tracking job per id, so scheduling the same spec again does
                    // not start a second one.
                    if (!activeJobs.containsKey(id)) {
                        val future: y1_2 = h_2.a(
                            constraintsController,
                            workSpec,
                            clock.b(),
                            this
                        )
                        activeJobs[id] = future
                    }
                }
            }
        }
    }

    /**
     * Cancels work with the given id if it has been scheduled, and stops the work started for it.
     *
     * @param workSpecId The id of the work spec
     */
    override fun a(workSpecId: String) {
        if (allowed == null) {
            allowed = q_2.a(context, configuration)
        }
        if (!allowed!!) {
            s_2.a()
            return
        }
        if (!registered) {
            processor.a(this)
            registered = true
        }
        s_2.a()
        if (delayScheduler != null) {
            val runnable = delayScheduler.d.remove(workSpecId) as Runnable?
            if (runnable != null) {
                delayScheduler.b.b(runnable)
            }
        }
        // Every token held for this id is stopped, and its 90-minute stop cancelled.
        for (token in tokens.b(workSpecId)) {
            workTracker.cancel(token)
            launcher.d(token)
        }
    }

    override fun d(id: l_2, needsReschedule: Boolean) {
        // Once the work ends, its pending 90-minute stop is no longer needed.
        val token = tokens.c(id)
        if (token != null) {
            workTracker.cancel(token)
        }
        cancelJob(id)
        // Attempt state is kept when the work will run again, so throttling keeps counting from
        // the first time it was seen.
        if (!needsReschedule) {
            synchronized(lock) { attempts.remove(id) }
        }
    }

    fun cancelJob(id: l_2) {
        // The job is removed under the lock but cancelled outside it.
        val job = synchronized(lock) { activeJobs.remove(id) } as v1_2?
        if (job != null) {
            s_2.a()
            id.toString()
            job.c(null)
        }
    }

    override fun b(workSpec: x3.t_2, state: t3.b) {
        val id = x3.y_2.a(workSpec)
        // a_2 means the constraints are met. Any other state is a b_2 that carries the stop reason
        // given to launcher.b.
        val isConstrained = state is t3.b.a_2
        if (isConstrained) {
            // Work that already has a token is running, so it is not started twice.
            if (tokens.a(id)) {
                return
            }
            s_2.a()
            id.toString()
            val curToken = tokens.d(id)
            workTracker.schedule(curToken)
            launcher.c(curToken)
        } else {
            s_2.a()
            id.toString()
            val curToken = tokens.c(id)
            if (curToken != null) {
                workTracker.cancel(curToken)
                launcher.b(
                    curToken, (state as t3.b.b_2).a
                )
            }
        }
    }

    /**
     * Returns the earliest time the work may run again: every attempt past the fifth since the
     * work was first seen here adds 30 seconds to the time it was first seen.
     *
     * @param workSpec The work spec to check
     * @return The throttled run time of `workSpec`
     */
    fun calculateNextRunTime(workSpec: x3.t_2): Long {
        synchronized(lock) {
            val id = x3.y_2.a(workSpec)

            // Save when we first started and the number of times we have tried it.
            var state = attempts[id]
            if (state == null) {
                val runAttemptCount: Int = workSpec.k
                val startedAt: Long = System.currentTimeMillis()
                state = AttemptState(runAttemptCount, startedAt)
                attempts[id] = state
            }
            // For example, first seen at count 2 and now at count 9 gives 9 - 2 - 5 = 2, so the
            // result is startedAt + 60000 ms. Five or fewer new attempts give startedAt itself.
            return max(workSpec.k - state.runAttemptCount - 5, 0) * 30000L + state.startedAt
        }
    }

    /**
     * The attempt count and the time at which [calculateNextRunTime] first saw a work spec.
     */
    class AttemptState(val runAttemptCount: Int, val startedAt: Long)

    companion object {
        init {
            s_2.b("GreedyScheduler")
        }
    }
}
