package app.tasks

import com.google.android.gms.tasks.Task
import kotlinx.coroutines.suspendCancellableCoroutine
import java.util.concurrent.CancellationException

/**
 * Awaits task completion and returns result if task was successful. Otherwise exception is thrown
 * which caused task failure. If task was cancelled regularly then [CancellationException] will be thrown
 * from this method
 *
 * @return result of the successful task
 */
public suspend fun <T> Task<T>.await(): T = when {
    //Task is already completed so just return result if it was successful or
    //throw exception which caused task failure
    isComplete -> {
        // Failure is checked before cancellation, so a failed task always rethrows its own
        // exception rather than a CancellationException.
        exception?.let { exception ->
            throw exception
        }

        //if task was cancelled - we want to propagate CancellationException
        //and let coroutines machinery handle this
        when {
            // A CancellationException cancels the awaiting coroutine instead of reaching callers
            // as an ordinary error.
            isCanceled -> throw CancellationException("Task $this was cancelled normally.")
            else -> result
        }
    }

    //Task is in process, so suspend coroutine and wait for task to be completed.
    else -> suspendCancellableCoroutine { continuation ->
        addOnCompleteListener(DirectExecutor, ResumeOnCompleteListener(continuation))
    }
}
