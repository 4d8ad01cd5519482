/*
 * Runs the BlockingDao's shared origin statement once inside a transaction, binding the origin's
 * name, a fixed flag and a long id, and returns the number of changed rows.
 */
package app.database.dao;

import androidx.annotation.NonNull;
import androidx.room.RoomDatabase;
import androidx.room.SharedSQLiteStatement;

import java.util.concurrent.Callable;

import androidx.sqlite.db.SupportSQLiteStatement;
import stml.shield.stmlsmscommon.data.model.Origin;

public final class OriginUpdateCallable implements Callable<Integer> {
    public final BlockingDao dao;
    public final long timestamp;

    public OriginUpdateCallable(BlockingDao dao, Origin origin, long timestamp) {
        this.dao = dao;
        this.origin = origin;
        // isBlacklist is always true, so parameter 2 is always bound to 1.
        this.isBlacklist = true;
        this.timestamp = timestamp;
    }

    public final Origin origin;
    public final boolean isBlacklist;

    @Override
    @NonNull
    public final Integer call() throws Exception {
        BlockingDao dao = this.dao;
        SharedSQLiteStatement statement = dao.insertAdapter;
        RoomDatabase roomDatabase = dao.database;
        SupportSQLiteStatement acquire = statement.acquire();
        // Origin is stored by its enum name
        String string;
        // Any constant other than the three handled ones throws before the transaction begins.
        switch (this.origin) {
            case COMPANY:
                string = "COMPANY";
                break;
            case PERSON:
                string = "PERSON";
                break;
            case UNKNOWN:
                string = "UNKNOWN";
                break;
            default:
                throw new IllegalArgumentException("Can't convert enum to string, unknown enum value: " + this.origin);
        }
        acquire.bindString(1, string);
        acquire.bindLong(2, (long) (this.isBlacklist ? 1 : 0));
        // BlockingDao.updateOrigin passes its contactId as this value.
        acquire.bindLong(3, this.timestamp);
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
            // The statement goes back to the pool after the update, whether it succeeded or threw.
            statement.release(acquire);
        }
    }
}
