package app.database.dao;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

import collection.LongSparseMap;

/**
 * Exposes dao.fillAggregates as a Kotlin function. The argument must be a LongSparseMap.
 */
public final class ContactUpdateCallback implements Function1 {

    public final ContactDaoImpl dao;

    public ContactUpdateCallback(ContactDaoImpl contactDaoImpl) {
        this.dao = contactDaoImpl;
    }

    @Override
    public final Object invoke(Object obj) {
        this.dao.fillAggregates((LongSparseMap) obj);
        return Unit.INSTANCE;
    }
}
