/*
 * Binds two strings to the AdvancedBlockingDaoImpl's shared updateAdapter statement, executes it
 * inside a transaction and returns Unit. The statement is acquired, bound, executed and released
 * in that order, and release sits in the outer finally so the compiled statement goes back for
 * reuse even when execution fails.
 */
package app.database.dao;

import androidx.annotation.NonNull;
import androidx.room.RoomDatabase;
import androidx.room.SharedSQLiteStatement;

import java.util.concurrent.Callable;

import kotlin.Unit;

import androidx.sqlite.db.SupportSQLiteStatement;

public final class DeleteByTwoKeysCallable implements Callable {
    public final AdvancedBlockingDaoImpl dao;
    public final String firstArg;
    public final String secondArg;

    public DeleteByTwoKeysCallable(AdvancedBlockingDaoImpl advancedBlockingDaoImpl, String str, String str2) {
        this.dao = advancedBlockingDaoImpl;
        this.firstArg = str;
        this.secondArg = str2;
    }

    @Override // java.util.concurrent.Callable
    @NonNull
    public final Object call() throws Exception {
        SharedSQLiteStatement sharedStatement = this.dao.updateAdapter;
        SupportSQLiteStatement sqlStatementA = sharedStatement.acquire();
        String str = this.firstArg;
        // A null argument is bound as SQL NULL instead of being skipped, so both placeholders are
        // always bound.
        if (str == null) {
            sqlStatementA.bindNull(1);
        } else {
            sqlStatementA.bindString(1, str);
        }
        String str2 = this.secondArg;
        if (str2 == null) {
            sqlStatementA.bindNull(2);
        } else {
            sqlStatementA.bindString(2, str2);
        }
        RoomDatabase roomDatabase = this.dao.database;
        Unit result;
        try {
            roomDatabase.beginTransaction();
            try {
                // The affected-row count returned here is discarded; zero affected rows is not
                // treated as an error.
                sqlStatementA.executeUpdateDelete();
                roomDatabase.setTransactionSuccessful();
                result = Unit.INSTANCE;
            } finally {
                // endTransaction rolls back unless setTransactionSuccessful ran first.
                roomDatabase.endTransaction();
            }
        } finally {
            // Without this release the shared statement would stay taken, and later acquires would
            // have to build a new statement.
            sharedStatement.release(sqlStatementA);
        }
        return result;
    }
}
