/*
 * Each collect wraps the downstream collector in a SpamPageCollector and collects upstream through
 * it, so every upstream result becomes one message page.
 */
package xyz.fenvaria.messenger.shared.data

import android.content.Context

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

import stml.shield.stmlsmscommon.data.model.ContactsFoundGroupedResult
import stml.shield.stmlsmscommon.data.model.SortBy

import xyz.fenvaria.messenger.shared.data.model.MessagePageWithInfo

class SpamPageFlow(
    private val upstream: Flow<ContactsFoundGroupedResult>,
    private val sortBy: SortBy,
    private val context: Context
) : Flow<MessagePageWithInfo> {
    override suspend fun collect(collector: FlowCollector<MessagePageWithInfo>) {
        // Nothing is cached, and each new collection collects upstream again.
        upstream.collect(
            SpamPageCollector(
                downstream = collector,
                sortBy = sortBy,
                context = context
            )
        )
    }
}
