/*
 * Adapts an untyped upstream flow into a flow of pair lists. At collection time it wraps the
 * downstream collector in StmlConversationMapCollector, so each upstream emission produces exactly
 * one list.
 */
package xyz.fenvaria.messenger.shared.data

import java.util.ArrayList
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import stml.shield.stmlsmscommon.data.model.IdMatcherPhoneNumberPair

class StmlConversationMapFlow(private val upstream: Flow<Any?>) :
    Flow<ArrayList<IdMatcherPhoneNumberPair>> {
    override suspend fun collect(collector: FlowCollector<ArrayList<IdMatcherPhoneNumberPair>>) =
        upstream.collect(StmlConversationMapCollector(collector))
}
