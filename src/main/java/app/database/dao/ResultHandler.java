/*
 * Wraps ContactDaoImpl.fetchLookupContactRecords as a Kotlin Function1. invoke passes the caller's
 * LongSparseArray straight to it and returns Unit, so no data comes back through the return value.
 */
package app.database.dao;

import androidx.collection.LongSparseArray;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public final class ResultHandler implements Function1<LongSparseArray, Unit> {
    public final ContactDaoImpl dao;

    @Override
    public final Unit invoke(LongSparseArray resultMap) {
        dao.fetchLookupContactRecords(resultMap);
        return Unit.INSTANCE;
    }

    public ResultHandler(ContactDaoImpl dao) {
        this.dao = dao;
    }
}
