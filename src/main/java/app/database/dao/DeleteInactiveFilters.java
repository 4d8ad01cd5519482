/*
 * Shared Room statement with no parameters that removes every FILTER_RECORD row whose active
 * column is 0.
 */
package app.database.dao;

import androidx.annotation.NonNull;
import androidx.room.RoomDatabase;
import androidx.room.SharedSQLiteStatement;

public final class DeleteInactiveFilters extends SharedSQLiteStatement {
    public DeleteInactiveFilters(RoomDatabase roomDatabase) {
        super(roomDatabase);
    }

    @Override // androidx.room.SharedSQLiteStatement
    @NonNull
    public final String createQuery() {
        // A row with active NULL is kept, because NULL = 0 is not true in SQL.
        return "DELETE FROM FILTER_RECORD WHERE active = 0";
    }
}
