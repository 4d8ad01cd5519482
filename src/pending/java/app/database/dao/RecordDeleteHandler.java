/*
 * Wraps AdvancedBlockingDao_Impl.loadRelationAdvancedAggregateRecord as a Kotlin Function1. invoke
 * passes the caller's ArrayMap to it unchanged and returns Unit, so any results travel only
 * through that call.
 */
package app.database.dao;

import androidx.collection.ArrayMap;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public final class RecordDeleteHandler implements Function1<ArrayMap, Unit> {
    public final AdvancedBlockingDao_Impl dao;

    public RecordDeleteHandler(AdvancedBlockingDao_Impl dao) {
        this.dao = dao;
    }

    @Override
    public final Unit invoke(ArrayMap mapping) {
        dao.loadRelationAdvancedAggregateRecord(mapping);
        return Unit.INSTANCE;
    }
}
