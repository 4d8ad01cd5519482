/*
 * Wraps CallLogDao.loadFilterRecordsInto as a Kotlin Function1. invoke hands it the caller's
 * ArrayMap and returns Unit rather than any loaded data.
 */
package app.database.dao;

import androidx.collection.ArrayMap;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public final class RecordHandler implements Function1<ArrayMap, Unit> {
    public final CallLogDao dao;

    @Override
    public final Unit invoke(ArrayMap resultMap) {
        dao.loadFilterRecordsInto(resultMap);
        return Unit.INSTANCE;
    }

    public RecordHandler(CallLogDao dao) {
        this.dao = dao;
    }
}
