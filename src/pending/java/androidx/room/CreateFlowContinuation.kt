/*
 * Wraps a Callable as a Flow that re-runs it on every invalidation of the given tables and once at
 * start. A coroutine drains the signal channel, runs the query and passes each result through a
 * second channel that the flow emits from.
 */
package androidx.room

import java.util.concurrent.Callable
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.emitAll
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.launch

fun createFlow(inTransaction: Boolean, database: RoomDatabase, tableNames: Array<String>, callable: Callable<Any?>): Flow<Any?> = flow {
    coroutineScope {
        // Conflated, so a burst of invalidations during one query queues only a single rerun.
        val observerChannel = Channel<Unit>(Channel.CONFLATED)
        val observer = object : InvalidationTracker.Observer(tableNames) {
            override fun onInvalidated(tables: Set<String>) {
                observerChannel.trySend(Unit)
            }
        }
        // First signal so the query runs once right away.
        observerChannel.trySend(Unit)
        // A dispatcher from an enclosing transaction takes precedence over the inTransaction
        // choice.
        val queryContext = coroutineContext[TransactionElement]?.transactionDispatcher
            ?: if (inTransaction) database.transactionDispatcher else database.queryDispatcher
        // Rendezvous channel: send suspends until emitAll takes the value, so a slow collector
        // delays the next query.
        val resultChannel = Channel<Any?>()
        launch(queryContext) {
            database.invalidationTracker.a(observer)
            try {
                for (signal in observerChannel) {
                    val result = callable.call()
                    resultChannel.send(result)
                }
            } finally {
                // Runs when the coroutine ends or is cancelled, including when the collector
                // stops, so the observer is always handed to d.
                database.invalidationTracker.d(observer)
            }
        }
        emitAll(resultChannel)
    }
}
