/*
 * Starts the stored suspend block in the given scope and returns its Deferred without waiting.
 */
package app.repository

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.async

internal class ConvertToDeferredContinuation(private val scope: CoroutineScope, private val block: suspend () -> Any) {
    operator fun invoke() = scope.async { block() }
}
