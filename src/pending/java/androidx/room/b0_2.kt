/*
 * Dispatches a posted Runnable on the index a, casting the stored object b_3 to the type each case
 * expects. The constraint-tracking case builds a delegate worker from a class name in the input
 * data, looks up its work spec, and only starts it when the tracker accepts that spec; every early
 * exit reports an outcome through worker.d.i.
 */
package androidx.room

import androidx.work.impl.workers.ConstraintTrackingWorker
import com.appsflyer.internal.AFj1vSDK
import com.facebook.login.DeviceAuthDialog
import xyz.fenvaria.messenger.activity.compose.ComposeContactsProvider
import xyz.fenvaria.messenger.activity.notification.ReplyLayoutInitializer
import xyz.fenvaria.messenger.fragment.camera.Camera2BasicFragment
import xyz.fenvaria.messenger.fragment.message.MessageListFragment

// Runs one of several posted actions on the target object, picked by the action index.
class b0_2(@JvmField val b_3: Any, @JvmField val a: Int) : Runnable {
    override fun run() {
        when (a) {
            0 -> {
                b_3 as c0_2
                throw NullPointerException()
            }
            1 -> {
                val worker = b_3 as ConstraintTrackingWorker
                // All setup is skipped when worker.d.a is already a z3.a_2.b, so the case then
                // does nothing.
                if (worker.d.a !is z3.a_2.b) {
                    val className = worker.inputData
                        .c("androidx.work.impl.workers.ConstraintTrackingWorker.ARGUMENT_CLASS_NAME")
                    androidx.work.s_2.a()
                    // A null or empty name exits with the a_3 outcome; a missing delegate or work
                    // spec below exits the same way.
                    if (className.isNullOrEmpty()) {
                        worker.d.i(androidx.work.r_2.a_2.a_3())
                        return
                    }
                    // The null check just after is what makes the later !! on worker.e hold.
                    worker.e = worker.workerFactory
                        .createWorkerWithDefaultFallback(worker.applicationContext, className, worker.a)
                    if (worker.e == null) {
                        worker.d.i(androidx.work.r_2.a_2.a_3())
                        return
                    }
                    val workManager = p3.n0.i(worker.applicationContext)
                    // The work spec is looked up by the string form of the worker id.
                    val workSpec = workManager.c.f().i(worker.id.toString())
                    if (workSpec == null) {
                        worker.d.i(androidx.work.r_2.a_2.a_3())
                        return
                    }
                    val constraintsTracker = t3.e_2(workManager.j)
                    val job = t3.h_2.a(constraintsTracker, workSpec, workManager.d.b(), worker)
                    // The job built from the tracker is passed to the listener added on worker.d.
                    worker.d.addListener(androidx.activity.e_2(job, 2), y3.u_2())
                    // The delegate starts only when constraintsTracker.a accepts the spec;
                    // otherwise control reaches the final worker.d.i with the b outcome.
                    if (constraintsTracker.a(workSpec)) {
                        try {
                            val innerFuture = worker.e!!.startWork()
                            // The delegate's completion listener runs on the worker's
                            // backgroundExecutor.
                            innerFuture.addListener(b4.a_2(0, worker, innerFuture), worker.backgroundExecutor)
                        } catch (e: Throwable) {
                            // A throw from startWork is settled under the worker.b_3 lock, with
                            // worker.c choosing b when true and a_3 when false.
                            synchronized(worker.b_3) {
                                if (worker.c) {
                                    worker.d.i(androidx.work.r_2.a_2.b())
                                } else {
                                    worker.d.i(androidx.work.r_2.a_2.a_3())
                                }
                            }
                        }
                        // Returning here keeps the final b outcome from also being applied after
                        // the delegate was started.
                        return
                    }
                    worker.d.i(androidx.work.r_2.a_2.b())
                }
            }
            2 -> {
                AFj1vSDK.c(b_3 as AFj1vSDK)
            }
            3 -> {
                (b_3 as DeviceAuthDialog).s()
            }
            4 -> {
                val target = b_3 as y7.f_2
                // The call runs only when t7.a_2.b returns false for this class, and any Throwable
                // is passed to t7.a_2.a.
                if (!t7.a_2.b(y7.f_2::class.java)) {
                    try {
                        target.a()
                    } catch (e: Throwable) {
                        t7.a_2.a(y7.f_2::class.java, e)
                    }
                }
            }
            5 -> {
                val billing = b_3 as bk.a_2
                try {
                    // A null D skips the call; an Exception is logged instead of thrown, while an
                    // Error still propagates.
                    billing.D?.e(billing)
                } catch (e: Exception) {
                    xs.a_2.a.c("Unable to reconnect to billing client", e)
                }
            }
            6 -> {
                ComposeContactsProvider.runQueuedUpdate(b_3 as ComposeContactsProvider)
            }
            7 -> {
                ReplyLayoutInitializer.runQueuedLayout(b_3 as ReplyLayoutInitializer)
            }
            8 -> {
                Camera2BasicFragment.CameraTask.runQueuedStep(b_3 as Camera2BasicFragment.CameraTask)
            }
            else -> {
                // Any index outside 0 to 8 lands here, so b_3 must then be a MessageListFragment.
                MessageListFragment.runQueuedRefresh(b_3 as MessageListFragment)
            }
        }
    }
}
