package app.database.dao;

import androidx.collection.ArrayMap;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;

/**
 * Adapts the dao's relationship fetch to a Kotlin Function1; returns Unit because the interface
 * requires a value.
 */
public final class RecordHandler implements Function1<ArrayMap, Unit> {
    public final AdvancedBlockingDao_Impl dao;

    @Override
    public final Unit invoke(ArrayMap resultMap) {
        dao.__fetchRelationshipFilterRecordAsapi(resultMap);
        return Unit.INSTANCE;
    }

    public RecordHandler(AdvancedBlockingDao_Impl dao) {
        this.dao = dao;
    }
}
