package app.database.dao;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

import androidx.collection.LongSparseArray;

/**
 * Passes a LongSparseArray to loadContactDetails and returns Unit, for use as a Kotlin function.
 */
public final class MapUpdateCallback implements Function1 {
    public final CallLogDao dao;

    public MapUpdateCallback(final CallLogDao dao) {
        this.dao = dao;
    }

    @Override
    public Object invoke(final Object o) {
        this.dao.loadContactDetails((LongSparseArray) o);
        return Unit.INSTANCE;
    }
}
