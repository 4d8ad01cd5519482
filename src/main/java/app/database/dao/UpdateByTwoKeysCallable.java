/*
 * Binds two strings to the CallLogDao's shared updateStatement, executes it inside a transaction
 * and returns Unit. The statement is acquired, bound, executed and released in that order; release
 * sits in the outer finally so a failed transaction still hands the statement back for reuse.
 */
package app.database.dao;

import androidx.annotation.NonNull;
import androidx.room.RoomDatabase;
import androidx.room.SharedSQLiteStatement;

import java.util.concurrent.Callable;

import kotlin.Unit;

import androidx.sqlite.db.SupportSQLiteStatement;

public final class UpdateByTwoKeysCallable implements Callable {
    public final CallLogDao dao;
    public final String firstArg;
    public final String secondArg;

    public UpdateByTwoKeysCallable(CallLogDao callLogDao, String str, String str2) {
        this.dao = callLogDao;
        this.firstArg = str;
        this.secondArg = str2;
    }

    @Override // java.util.concurrent.Callable
    @NonNull
    public final Object call() throws Exception {
        SharedSQLiteStatement sharedStatement = this.dao.updateStatement;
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
                // The affected-row count is ignored; zero updated rows is not treated as an error.
                sqlStatementA.executeUpdateDelete();
                roomDatabase.setTransactionSuccessful();
                result = Unit.INSTANCE;
            } finally {
                // endTransaction rolls back unless setTransactionSuccessful ran first.
                roomDatabase.endTransaction();
            }
        } finally {
            sharedStatement.release(sqlStatementA);
        }
        return result;
    }
}
