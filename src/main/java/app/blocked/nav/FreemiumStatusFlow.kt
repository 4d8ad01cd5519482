/*
 * Maps each AccountInfo emitted by the source to its isFreemium flag, collecting the source anew
 * for every collector.
 */
package app.blocked.nav

import com.privatia.shield.core.domain.model.AccountInfo
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class FreemiumStatusFlow(
    private val source: Flow<AccountInfo>
) : Flow<Boolean> {
    override suspend fun collect(collector: FlowCollector<Boolean>) {
        source.collect { accountInfo: AccountInfo ->
            collector.emit(accountInfo.isFreemium)
        }
    }
}
