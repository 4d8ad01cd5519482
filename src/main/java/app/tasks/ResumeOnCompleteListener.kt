/*
 * Bridges a Play services Task to a suspended coroutine: set as the task's completion listener, it
 * resumes the waiting continuation when the task ends.
 */
package app.tasks

import com.google.android.gms.tasks.OnCompleteListener
import com.google.android.gms.tasks.Task
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException
import kotlinx.coroutines.CancellableContinuation

/** Resumes the awaiting coroutine with the task's result, its failure, or its cancellation. */
internal class ResumeOnCompleteListener<T>(private val continuation: CancellableContinuation<T>) : OnCompleteListener<T> {
    override fun onComplete(task: Task<T>) {
        val exception = task.exception
        // Failure is checked before cancellation; only a task with neither resumes with its
        // result.
        when {
            exception != null -> continuation.resumeWithException(exception)
            task.isCanceled -> continuation.cancel()
            else -> continuation.resume(task.result)
        }
    }
}
