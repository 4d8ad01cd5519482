package app.database.dao;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

import androidx.collection.LongSparseArray;

/**
 * Function form of fillContactRecords. The argument must be a LongSparseArray of record lists, the
 * same kind ContactGroupedCallable fills directly, and the result is always Unit.
 */
public final class ContactRecordsFillFunction implements Function1 {
    public final ContactDaoImpl dao;

    public ContactRecordsFillFunction(ContactDaoImpl contactDaoImpl) {
        this.dao = contactDaoImpl;
    }

    @Override
    public final Object invoke(Object obj) {
        this.dao.fetchContactRecords((LongSparseArray) obj);
        return Unit.INSTANCE;
    }
}
