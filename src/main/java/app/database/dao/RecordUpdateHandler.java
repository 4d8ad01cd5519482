/*
 * Adapts the dao's loadContactsByPhoneNumber to a Kotlin Function1, casting the argument to an
 * ArrayMap and returning Unit after the call.
 */
package app.database.dao;

import androidx.collection.ArrayMap;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public final class RecordUpdateHandler implements Function1 {
    public final CallLogDao dao;

    public RecordUpdateHandler(CallLogDao dao) {
        this.dao = dao;
    }

    @Override
    public final Object invoke(Object o) {
        ArrayMap map = (ArrayMap) o;
        dao.loadContactsByPhoneNumber(map);
        return Unit.INSTANCE;
    }
}
