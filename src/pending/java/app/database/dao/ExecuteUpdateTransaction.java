package app.database.dao;

import androidx.annotation.NonNull;

import java.util.concurrent.Callable;

import kotlin.Unit;

import sqlite.SqlStatement;

public final class ExecuteUpdateTransaction implements Callable<Unit> {
    public final CallLogDao dao;

    public ExecuteUpdateTransaction(final CallLogDao dao) {
        this.dao = dao;
    }

    @Override
    @NonNull
    public Unit call() throws Exception {
        // Acquired outside the transaction and released in the outer finally, so the statement is
        // returned after endTransaction, even on rollback.
        final SqlStatement statement = this.dao.__updateAdapterOfFilterRecord.acquire();
        try {
            this.dao.__db.beginTransaction();
            try {
                statement.executeUpdateDelete();
                // Skipped if executeUpdateDelete throws, so endTransaction then rolls the update
                // back.
                this.dao.__db.setTransactionSuccessful();
                return Unit.INSTANCE;
            }
            finally {
                this.dao.__db.endTransaction();
            }
        }
        finally {
            this.dao.__updateAdapterOfFilterRecord.release(statement);
        }
    }
}
