/*
 * Inserts one ContactDetailRecord through the DAO's insertion adapter inside its own transaction
 * and returns the new row id, so callers can run the insert as a Callable off the calling thread.
 */
package app.database.dao;

import androidx.annotation.NonNull;

import com.privatia.shield.core.data.database.model.ContactDetailRecord;

import java.util.concurrent.Callable;

public final class ContactDetailInsertCallable implements Callable {
    public final ContactDaoImpl dao;
    public final ContactDetailRecord detail;

    public ContactDetailInsertCallable(ContactDaoImpl contactDaoImpl, ContactDetailRecord contactDetailRecord) {
        this.dao = contactDaoImpl;
        this.detail = contactDetailRecord;
    }

    @Override // java.util.concurrent.Callable
    @NonNull
    public final Object call() throws Exception {
        this.dao.database.beginTransaction();
        try {
            Long id = this.dao.contactDetailInsertAdapter.insertAndReturnId(this.detail);
            this.dao.database.setTransactionSuccessful();
            return id;
        } finally {
            // The insert is committed only if setTransactionSuccessful ran; an exception from the
            // insert rolls it back and propagates to the caller.
            this.dao.database.endTransaction();
        }
    }
}
