package app.database.dao;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

import androidx.collection.LongSparseArray;

/**
 * Exposes dao.fillAggregates as a Kotlin function. The argument must be a LongSparseArray.
 */
public final class ContactUpdateCallback implements Function1 {

    public final ContactDaoImpl dao;

    public ContactUpdateCallback(ContactDaoImpl contactDaoImpl) {
        this.dao = contactDaoImpl;
    }

    @Override
    public final Object invoke(Object obj) {
        this.dao.fetchContactAggregates((LongSparseArray) obj);
        return Unit.INSTANCE;
    }
}
