package app.coroutines

import kotlin.coroutines.resume
import kotlinx.coroutines.Job
import kotlinx.coroutines.channels.ProducerScope
import kotlinx.coroutines.suspendCancellableCoroutine

/** Suspends until this producer's channel is closed, then runs [block], also when the wait fails. */
suspend fun ProducerScope<*>.awaitClose(block: () -> Unit) {
    // Only the producer's own coroutine may wait here; the current Job must be this very scope
    // object.
    if (kotlin.coroutines.coroutineContext[Job] !== this)
        error("awaitClose() can only be invoked from the producer context")
    try {
        suspendCancellableCoroutine<Unit> { cont ->
            invokeOnClose { cont.resume(Unit) }
        }
    } finally {
        // Runs after close, cancellation or a failed wait alike, so cleanup is never skipped.
        block()
    }
}
