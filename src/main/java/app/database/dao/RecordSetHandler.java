/*
 * Adapts the dao's loadContactsByContactId to a Kotlin Function1: invoke casts its argument to a
 * LongSparseArray, passes it on and returns Unit.
 */
package app.database.dao;

import androidx.collection.LongSparseArray;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public final class RecordSetHandler implements Function1 {
    public final CallLogDao dao;

    public RecordSetHandler(CallLogDao dao) {
        this.dao = dao;
    }

    @Override
    public final Object invoke(Object o) {
        LongSparseArray sparseArray = (LongSparseArray) o;
        dao.loadContactsByContactId(sparseArray);
        return Unit.INSTANCE;
    }
}
