package app.database.dao;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

import androidx.collection.LongSparseArray;

/**
 * Function form of fillContactEmails. The argument must be a LongSparseArray of email lists, and the
 * result is always Unit.
 */
public final class GroupSetterFunction implements Function1 {
    public final ContactDaoImpl dao;

    public GroupSetterFunction(ContactDaoImpl contactDaoImpl) {
        this.dao = contactDaoImpl;
    }

    @Override
    public final Object invoke(Object obj) {
        this.dao.fetchContactEmails((LongSparseArray) obj);
        return Unit.INSTANCE;
    }
}
