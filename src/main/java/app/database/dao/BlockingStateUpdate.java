/*
 * Holds a contact id, a blocking state and a flag, then forwards them on a later one-argument
 * call. That argument is passed as a Kotlin Continuation to the dao interface's default
 * setBlockingStateByContactId implementation, with the dao as receiver.
 */
package app.database.dao;

import kotlin.jvm.functions.Function1;

import stml.shield.stmlsmscommon.data.model.BlockingState;

import kotlin.coroutines.Continuation;

public final class BlockingStateUpdate implements Function1 {

    public BlockingStateUpdate(ContactDaoImpl contactDaoImpl, long contactId, BlockingState blockingState, boolean enabled) {
        this.dao = contactDaoImpl;
        this.contactId = contactId;
        this.state = blockingState;
        this.enabled = enabled;
    }

    public final ContactDaoImpl dao;
    public final long contactId;
    public final BlockingState state;
    public final boolean enabled;

    @Override
    public final Object invoke(Object obj) {
        ContactDaoImpl contactRecordStore = this.dao;
        long contactId = this.contactId;
        BlockingState blockingState = this.state;
        boolean enabled = this.enabled;

        // getClass() dereferences the dao, so a null dao fails here with NullPointerException.
        contactRecordStore.getClass();
        // The argument must be a Continuation or the cast throws ClassCastException. The result is
        // whatever the suspend implementation returns, possibly its suspension marker.
        return ContactsDao.DefaultImpls.setBlockingStateByContactId(contactRecordStore, contactId, blockingState, enabled, (Continuation) obj);
    }

}
