/*
 * Kotlin Function1 that casts its argument to LongSparseArray and passes it to the email DAO's
 * loadContactDetails, returning Unit. This lets that loader be handed over wherever a one-argument
 * function value is expected. Any other argument type throws ClassCastException.
 */
package app.database.dao;

import androidx.collection.LongSparseArray;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public final class MapResultConsumer implements Function1 {
    public final ContactEmailDaoImpl handler;

    public MapResultConsumer(ContactEmailDaoImpl contactEmailDaoImpl) {
        this.handler = contactEmailDaoImpl;
    }

    @Override // kotlin.jvm.functions.Function1
    public final Object invoke(Object obj) {
        LongSparseArray longSparseMap = (LongSparseArray) obj;
        this.handler.loadContactDetails(longSparseMap);
        return Unit.INSTANCE;
    }
}
