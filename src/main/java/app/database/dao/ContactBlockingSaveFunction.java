/*
 * Wraps a call to ContactsDao.DefaultImpls.insertOrUpdateContactDetail as a one-argument function.
 * The constructor stores the DAO and the six detail arguments, and invoke later supplies only the
 * Continuation. Invoke forwards the stored values in the order id, type, origin, value, flagOne,
 * flagTwo, which is the constructor's order rather than the field declaration order.
 */
package app.database.dao;

import kotlin.coroutines.Continuation;
import kotlin.jvm.functions.Function1;

import stml.shield.stmlsmscommon.data.model.Origin;
import stml.shield.stmlsmscommon.data.model.Type;

public final class ContactBlockingSaveFunction implements Function1<Continuation, Object> {
    public final ContactDaoImpl dao;
    public final boolean flagOne;
    public final boolean flagTwo;
    public final long id;
    public final Origin origin;
    public final Type type;
    public final String value;

    public ContactBlockingSaveFunction(ContactDaoImpl dao, long id, Type type, Origin origin, String value, boolean flagOne, boolean flagTwo) {
        this.dao = dao;
        this.id = id;
        this.type = type;
        this.origin = origin;
        this.value = value;
        this.flagOne = flagOne;
        this.flagTwo = flagTwo;
    }

    @Override
    public final Object invoke(Continuation continuation) {
        // The Continuation goes last, as a suspend call expects, and the callee's return value is
        // passed back unchanged.
        return ContactsDao.DefaultImpls.insertOrUpdateContactDetail(
                dao,
                id,
                type,
                origin,
                value,
                flagOne,
                flagTwo,
                continuation
        );
    }
}
