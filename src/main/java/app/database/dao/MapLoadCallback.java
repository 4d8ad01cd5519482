package app.database.dao;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

import androidx.collection.LongSparseArray;

/**
 * Passes a LongSparseArray to fillServerUids and returns Unit, for use as a Kotlin function.
 */
public final class MapLoadCallback implements Function1 {
    public final ContactDaoImpl dao;

    public MapLoadCallback(final ContactDaoImpl dao) {
        this.dao = dao;
    }

    @Override
    public Object invoke(final Object o) {
        this.dao.fetchServerContactUids((LongSparseArray) o);
        return Unit.INSTANCE;
    }
}
