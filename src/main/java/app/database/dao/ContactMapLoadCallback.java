package app.database.dao;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

import androidx.collection.LongSparseArray;

/**
 * Passes a LongSparseArray to fillContactDetails and returns Unit, so it can serve as a Kotlin
 * function.
 */
public final class ContactMapLoadCallback implements Function1 {
    public final ContactDaoImpl dao;

    public ContactMapLoadCallback(final ContactDaoImpl dao) {
        this.dao = dao;
    }

    @Override
    public Object invoke(final Object o) {
        this.dao.fetchContactDetails((LongSparseArray) o);
        return Unit.INSTANCE;
    }
}
