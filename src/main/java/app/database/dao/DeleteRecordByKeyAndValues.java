/*
 * Runs the DAO's shared delete statement with one long and two text arguments inside a Room
 * transaction, and returns the number of rows it removed. The statement is acquired and bound
 * before the transaction starts. It is released in the outer finally, so it goes back to the DAO
 * whether the delete succeeds or throws.
 */
package app.database.dao;

import androidx.annotation.NonNull;
import androidx.room.RoomDatabase;
import androidx.room.SharedSQLiteStatement;

import java.util.concurrent.Callable;

import androidx.sqlite.db.SupportSQLiteStatement;

public final class DeleteRecordByKeyAndValues implements Callable {
    public final AdvancedBlockingDaoImpl dao;
    /**
     * Bound to placeholder 1. value1 and value2 go to placeholders 2 and 3.
     */
    public final long rowId;
    public final String value1;
    public final String value2;

    public DeleteRecordByKeyAndValues(AdvancedBlockingDaoImpl advancedBlockingDaoImpl, long j, String str, String str2) {
        this.dao = advancedBlockingDaoImpl;
        this.rowId = j;
        this.value1 = str;
        this.value2 = str2;
    }

    @Override // java.util.concurrent.Callable
    @NonNull
    public final Object call() throws Exception {
        SharedSQLiteStatement sharedStatement = this.dao.deleteAdapter;
        RoomDatabase roomDatabase = this.dao.database;
        SupportSQLiteStatement sqlStatement = sharedStatement.acquire();
        sqlStatement.bindLong(1, this.rowId);
        String str = this.value1;
        // A null value is bound as SQL NULL; bindString only ever gets non-null values.
        if (str == null) {
            sqlStatement.bindNull(2);
        } else {
            sqlStatement.bindString(2, str);
        }
        String str2 = this.value2;
        if (str2 == null) {
            sqlStatement.bindNull(3);
        } else {
            sqlStatement.bindString(3, str2);
        }
        try {
            roomDatabase.beginTransaction();
            try {
                // executeUpdateDelete returns the affected row count, boxed so call can return it
                // as Object. A count of 0 means nothing matched.
                Integer rows = Integer.valueOf(sqlStatement.executeUpdateDelete());
                roomDatabase.setTransactionSuccessful();
                return rows;
            } finally {
                roomDatabase.endTransaction();
            }
        } finally {
            sharedStatement.release(sqlStatement);
        }
    }
}
