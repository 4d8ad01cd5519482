/*
 * Reusable Room statement that moves CALL_LOG_RECORD rows from one parentId to another; argument 1
 * is the new parentId, argument 2 the old one.
 */
package app.database.dao;

import androidx.annotation.NonNull;
import androidx.room.RoomDatabase;
import androidx.room.SharedSQLiteStatement;

public final class CallLogParentIdUpdateQuery extends SharedSQLiteStatement {
    @Override // androidx.room.SharedSQLiteStatement
    @NonNull
    public final String createQuery() {
        return "UPDATE CALL_LOG_RECORD SET parentId = ? where parentId = ?";
    }

    public CallLogParentIdUpdateQuery(RoomDatabase database) {
        super(database);
    }
}
