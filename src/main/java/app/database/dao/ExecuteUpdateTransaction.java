/*
 * Runs the DAO's shared delete statement once inside a transaction and returns Unit.
 */
package app.database.dao;

import androidx.annotation.NonNull;

import java.util.concurrent.Callable;

import kotlin.Unit;

import androidx.sqlite.db.SupportSQLiteStatement;

public final class ExecuteUpdateTransaction implements Callable<Unit> {
    public final CallLogDao dao;

    public ExecuteUpdateTransaction(final CallLogDao dao) {
        this.dao = dao;
    }

    @Override
    @NonNull
    public Unit call() throws Exception {
        // Acquired before the transaction and released in the outer finally, so the statement
        // returns to the DAO even if beginTransaction or the update throws; the inner finally ends
        // the transaction, rolling back unless setTransactionSuccessful was reached.
        final SupportSQLiteStatement statement = this.dao.deleteStatement.acquire();
        try {
            this.dao.database.beginTransaction();
            try {
                statement.executeUpdateDelete();
                this.dao.database.setTransactionSuccessful();
                return Unit.INSTANCE;
            }
            finally {
                this.dao.database.endTransaction();
            }
        }
        finally {
            this.dao.deleteStatement.release(statement);
        }
    }
}
