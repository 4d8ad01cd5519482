/*
 * Deletes a batch of FilterRecord entities through the DAO's deletion adapter inside one Room
 * transaction and returns Unit. setTransactionSuccessful is only reached after the whole array is
 * handled, so a failure part-way leaves none of the batch committed.
 */
package app.database.dao;

import androidx.annotation.NonNull;
import androidx.room.RoomDatabase;

import app.contact.filter.FilterRecord;

import java.util.concurrent.Callable;

import kotlin.Unit;

public final class DeleteAdvancedBlockingArray implements Callable {
    public final FilterRecordDao dao;
    public final FilterRecord[] records;

    public DeleteAdvancedBlockingArray(FilterRecordDao filterRecordDao, FilterRecord[] filterRecordArr) {
        this.dao = filterRecordDao;
        this.records = filterRecordArr;
    }

    @Override // java.util.concurrent.Callable
    @NonNull
    public final Object call() throws Exception {
        RoomDatabase roomDatabase = this.dao.__db;
        roomDatabase.beginTransaction();
        try {
            // handleMultiple runs the adapter's delete statement once for each element of the
            // array.
            this.dao.__deletionAdapterOfFilterRecord.handleMultiple(this.records);
            roomDatabase.setTransactionSuccessful();
            return Unit.INSTANCE;
        } finally {
            roomDatabase.endTransaction();
        }
    }
}
