/*
 * Turns a stream of account info into a stream of each account's isFreemium flag. Each downstream
 * collector is wrapped, so values pass through lazily, one for one and in upstream order.
 */
package app.callerid

import com.privatia.shield.core.domain.model.AccountInfo
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class FreemiumFlow(
    private val upstream: Flow<AccountInfo>,
) : Flow<Boolean> {

    override suspend fun collect(collector: FlowCollector<Boolean>) {
        upstream.collect(FreemiumCollector(collector))
    }

    private class FreemiumCollector(
        private val downstream: FlowCollector<Boolean>,
    ) : FlowCollector<AccountInfo> {
        override suspend fun emit(value: AccountInfo) {
            downstream.emit(value.isFreemium)
        }
    }
}
