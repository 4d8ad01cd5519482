/*
 * Adapts a stream of account info into a stream of booleans by emitting each value's isFreemium
 * flag as it arrives.
 */
package app.galberia

import com.privatia.shield.core.domain.model.AccountInfo
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class FreemiumFlow(private val flow: Flow<AccountInfo>) : Flow<Boolean> {
    override suspend fun collect(collector: FlowCollector<Boolean>) {
        flow.collect {
            collector.emit(it.isFreemium)
        }
    }
}
