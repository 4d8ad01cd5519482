/*
 * Wraps an untyped upstream flow so each collection runs through a fresh StmlSpamMapCollector. The
 * collector is bound to the downstream collector, the context and the shared conversation and
 * settings holders. The holders are passed as references, so whatever they contain when each value
 * arrives is what the collector reads.
 */
package xyz.fenvaria.messenger.shared.data

import android.content.Context
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import stml.shield.stmlsmscommon.data.model.SpamFoundGrouppedResult
import stml.shield.stmlsmscommon.domain.model.FilteringSettings
import xyz.fenvaria.messenger.shared.data.model.Conversation

class StmlSpamMapFlow(
    private val upstream: Flow<Any?>,
    private val context: Context,
    private val conversationsLocal: Ref.ObjectRef<List<Conversation>>,
    private val settingsLocal: Ref.ObjectRef<FilteringSettings>,
) : Flow<SpamFoundGrouppedResult> {

    override suspend fun collect(collector: FlowCollector<SpamFoundGrouppedResult>) =
        upstream.collect(
            StmlSpamMapCollector(
                downstream = collector,
                context = context,
                conversationsLocal = conversationsLocal,
                settingsLocal = settingsLocal,
            )
        )
}
