/*
 * Supplies coroutine dispatchers and a single-thread executor; io and main default to Kotlin's
 * Dispatchers, and implementations may override them.
 */
package stml.shield.stmlsmscommon.utils

import java.util.concurrent.Executor
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers

interface DispatchersProvider {
    fun io(): CoroutineDispatcher = Dispatchers.IO
    fun main(): CoroutineDispatcher = Dispatchers.Main
    fun heavyNetwork(): CoroutineDispatcher
    fun singleThreadExecutor(): Executor
}
