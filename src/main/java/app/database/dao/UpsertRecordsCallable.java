package app.database.dao;

import app.contact.filter.FilterRecord;

import java.util.concurrent.Callable;

import kotlin.Unit;

/**
 * Writes all records through FilterRecordDao's INSERT OR REPLACE adapter in one transaction, so a
 * record whose id exists replaces the old row.
 */
public final class UpsertRecordsCallable implements Callable<Unit> {
    private final FilterRecordDao dao;
    private final FilterRecord[] records;

    public UpsertRecordsCallable(FilterRecordDao dao, FilterRecord[] records) {
        this.dao = dao;
        this.records = records;
    }

    @Override
    public Unit call() {
        dao.__db.beginTransaction();
        try {
            dao.__insertionAdapterOfFilterRecord.insert(records);
            dao.__db.setTransactionSuccessful();
            return Unit.INSTANCE;
        } finally {
            dao.__db.endTransaction();
        }
    }
}
