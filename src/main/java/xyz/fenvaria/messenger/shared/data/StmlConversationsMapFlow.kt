/*
 * Adapts an untyped upstream flow into a flow of flattened pair lists. It wraps each downstream
 * collector in StmlConversationsMapCollector when collection begins, so every emission maps to one
 * list.
 */
package xyz.fenvaria.messenger.shared.data

import java.util.ArrayList
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import stml.shield.stmlsmscommon.data.model.IdMatcherPhoneNumberPair

class StmlConversationsMapFlow(private val upstream: Flow<Any?>) :
    Flow<ArrayList<IdMatcherPhoneNumberPair>> {
    override suspend fun collect(collector: FlowCollector<ArrayList<IdMatcherPhoneNumberPair>>) =
        upstream.collect(StmlConversationsMapCollector(collector))
}
