/*
 * Keeps one reusable DELETE statement that removes the CONTACTAGGREGATERECORD row whose id is
 * bound to its single placeholder.
 */
package app.database.dao;

import androidx.annotation.NonNull;
import androidx.room.RoomDatabase;
import androidx.room.SharedSQLiteStatement;

public final class DeleteAggregateStatement extends SharedSQLiteStatement {
    public DeleteAggregateStatement(RoomDatabase database) {
        super(database);
    }

    @NonNull
    @Override
    public final String createQuery() {
        return "DELETE FROM CONTACTAGGREGATERECORD where id = ?";
    }
}
