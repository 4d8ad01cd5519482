/*
 * Runs the BlockingDao's shared premium-lookup update once inside a transaction and returns the
 * number of rows it changed.
 */
package app.database.dao;

import androidx.annotation.NonNull;
import androidx.room.RoomDatabase;
import androidx.room.SharedSQLiteStatement;

import java.util.concurrent.Callable;

import androidx.sqlite.db.SupportSQLiteStatement;

public final class FlagUpdateCallable implements Callable<Integer> {
    public final BlockingDao dao;
    public final long timestamp;

    public FlagUpdateCallable(BlockingDao dao, long timestamp) {
        this.dao = dao;
        // isBlacklist is always true, so parameter 1 is always bound to 1.
        this.isBlacklist = true;
        this.timestamp = timestamp;
    }

    public final boolean isBlacklist;

    @Override
    @NonNull
    public final Integer call() throws Exception {
        BlockingDao dao = this.dao;
        SharedSQLiteStatement statement = dao.updateStatement;
        RoomDatabase roomDatabase = dao.database;
        SupportSQLiteStatement acquire = statement.acquire();
        acquire.bindLong(1, (long) (this.isBlacklist ? 1 : 0));
        // The long from the constructor fills parameter 2; updatePremiumLookup passes its contact
        // id here.
        acquire.bindLong(2, this.timestamp);
        try {
            roomDatabase.beginTransaction();
            try {
                Integer valueOf = Integer.valueOf(acquire.executeUpdateDelete());
                roomDatabase.setTransactionSuccessful();
                return valueOf;
            } finally {
                roomDatabase.endTransaction();
            }
        } finally {
            // The statement is released back to the pool even when the update throws.
            statement.release(acquire);
        }
    }

}
