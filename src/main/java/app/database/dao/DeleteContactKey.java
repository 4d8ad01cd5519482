/*
 * Inserts one AdvancedBlockingRecord through the DAO's insertion adapter inside a Room transaction
 * and returns Unit. The transaction is marked successful only after the insert returns, so an
 * exception from the insert leaves nothing committed.
 */
package app.database.dao;

import androidx.annotation.NonNull;
import androidx.room.RoomDatabase;

import app.contact.filter.AdvancedBlockingRecord;

import java.util.concurrent.Callable;

import kotlin.Unit;

public final class DeleteContactKey implements Callable {
    public final AdvancedBlockingDaoImpl dao;
    public final AdvancedBlockingRecord key;

    public DeleteContactKey(AdvancedBlockingDaoImpl advancedBlockingDaoImpl, AdvancedBlockingRecord advancedBlockingRecord) {
        this.dao = advancedBlockingDaoImpl;
        this.key = advancedBlockingRecord;
    }

    @Override // java.util.concurrent.Callable
    @NonNull
    public final Object call() throws Exception {
        RoomDatabase roomDatabase = this.dao.database;
        roomDatabase.beginTransaction();
        try {
            this.dao.insertAdapter.insert(this.key);
            roomDatabase.setTransactionSuccessful();
            return Unit.INSTANCE;
        } finally {
            roomDatabase.endTransaction();
        }
    }
}
