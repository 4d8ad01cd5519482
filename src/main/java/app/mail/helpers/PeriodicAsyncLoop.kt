/*
 * Runs an action repeatedly in a coroutine until the scope is cancelled, waiting the period after
 * each run. A period of zero or less runs the action exactly once.
 */
package app.mail.helpers

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive

suspend fun CoroutineScope.periodicAsync(periodInMillis: Long, action: () -> Unit) {
    when {
        periodInMillis > 0 -> {
            while (isActive) {
                action()
                delay(periodInMillis)
            }
        }
        else -> action()
    }
}

/** periodicAsync as a coroutine block, for launch(block = ...). */
class PeriodicAsyncLoop(private val periodInMillis: Long, private val action: () -> Unit) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) = scope.periodicAsync(periodInMillis, action)
}
