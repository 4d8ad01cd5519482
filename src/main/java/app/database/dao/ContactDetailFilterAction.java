/*
 * Wraps one call to ContactsDao.DefaultImpls.setBlockingStateByEmail as a Kotlin one-argument
 * function: the constructor captures the dao, contact id, blocking state and label, and invoke
 * supplies the coroutine Continuation it receives.
 */
package app.database.dao;

import kotlin.jvm.functions.Function1;

import kotlin.coroutines.Continuation;
import stml.shield.stmlsmscommon.data.model.BlockingState;

public final class ContactDetailFilterAction implements Function1 {

    public final BlockingState blockingState;

    public final long contactId;

    public final String label;

    public final ContactDaoImpl dao;

    public final boolean userDefined;

    public ContactDetailFilterAction(ContactDaoImpl contactDaoImpl, long contactId, BlockingState blockingState, String label) {
        this.dao = contactDaoImpl;
        this.contactId = contactId;
        this.blockingState = blockingState;
        // No constructor parameter sets this flag, so every instance forwards false.
        this.userDefined = false;
        this.label = label;
    }

    @Override
    public final Object invoke(Object obj) {
        // The argument must be a Continuation. All captured values are forwarded unchanged.
        return ContactsDao.DefaultImpls.setBlockingStateByEmail(this.dao, this.contactId, this.blockingState, this.userDefined, this.label, (Continuation) obj);
    }
}
