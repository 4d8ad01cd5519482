/*
 * Supplies coroutine dispatchers: one ten-thread pool per instance for heavy network work, and a
 * new single-thread executor on each singleThreadExecutor call.
 */
package app.mail.helpers

import java.util.concurrent.Executor
import java.util.concurrent.Executors
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.ExecutorCoroutineDispatcher
import kotlinx.coroutines.asCoroutineDispatcher
import stml.shield.stmlsmscommon.utils.DispatchersProvider

class DefaultDispatchers : DispatchersProvider {
    override fun heavyNetwork(): CoroutineDispatcher = heavyNetworkDispatcher
    private val heavyNetworkDispatcher: ExecutorCoroutineDispatcher = Executors.newFixedThreadPool(10).asCoroutineDispatcher()

    override fun singleThreadExecutor(): Executor = Executors.newSingleThreadExecutor()
}
