/*
 * Reusable Room statement that sets parentId to null on every CALL_LOG_RECORD row whose parentId
 * equals its own id, so no row points at itself.
 */
package app.database.dao;

import androidx.annotation.NonNull;
import androidx.room.RoomDatabase;
import androidx.room.SharedSQLiteStatement;

public final class CallLogParentIdClearQuery extends SharedSQLiteStatement {
    @Override // androidx.room.SharedSQLiteStatement
    @NonNull
    public final String createQuery() {
        return "UPDATE CALL_LOG_RECORD SET parentId = null where id = parentId";
    }

    public CallLogParentIdClearQuery(RoomDatabase database) {
        super(database);
    }
}
