package blocksettings

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.async

/**
 * The result is untyped, so callers must cast what the Deferred yields.
 */
class DeferredConverter(private val block: suspend () -> Any?) {
    // Starts the block in the given scope and hands back the pending result without awaiting it.
    suspend operator fun invoke(scope: CoroutineScope) =
        scope.async { block() }
}
