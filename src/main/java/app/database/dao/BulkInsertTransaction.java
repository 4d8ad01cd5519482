/*
 * Inserts an array of ContactAggregateRecord rows through the DAO's insertion adapter inside one
 * database transaction, as a Callable yielding Unit.
 */
package app.database.dao;

import androidx.annotation.NonNull;

import java.util.concurrent.Callable;

import kotlin.Unit;

import app.contact.filter.ContactAggregateRecord;

public final class BulkInsertTransaction implements Callable<Unit> {
    public final ContactRecordDaoImpl dao;
    public final ContactAggregateRecord[] records;

    public BulkInsertTransaction(final ContactRecordDaoImpl dao, final ContactAggregateRecord[] records) {
        this.dao = dao;
        this.records = records;
    }

    @Override
    @NonNull
    public Unit call() throws Exception {
        this.dao.__db.beginTransaction();
        try {
            // If insert throws, setTransactionSuccessful is skipped and endTransaction rolls the
            // whole batch back, so no partial set is committed.
            this.dao.__insertionAdapterOfContactAggregateRecord.insert(this.records);
            this.dao.__db.setTransactionSuccessful();
            return Unit.INSTANCE;
        } finally {
            this.dao.__db.endTransaction();
        }
    }
}
