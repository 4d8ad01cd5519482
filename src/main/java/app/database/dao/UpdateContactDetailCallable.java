package app.database.dao;

import com.privatia.shield.core.data.database.model.ContactDetailRecord;

import java.util.concurrent.Callable;

import kotlin.Unit;

/**
 * Writes the whole detail row of record.contactId through the REPLACE adapter, in its own
 * transaction; ContactDaoImpl.updateContactDetail runs it.
 */
public final class UpdateContactDetailCallable implements Callable<Unit> {
    private final ContactDaoImpl dao;
    private final ContactDetailRecord record;

    public UpdateContactDetailCallable(ContactDaoImpl dao, ContactDetailRecord record) {
        this.dao = dao;
        this.record = record;
    }

    @Override
    public Unit call() {
        dao.database.beginTransaction();
        try {
            dao.contactDetailIdInsertAdapter.insert(record);
            dao.database.setTransactionSuccessful();
        } finally {
            dao.database.endTransaction();
        }
        return Unit.INSTANCE;
    }
}
