/*
 * Keeps one reusable UPDATE statement: placeholder one takes the new displayName and placeholder
 * two the id of the CONTACTAGGREGATERECORD row to change.
 */
package app.database.dao;

import androidx.annotation.NonNull;
import androidx.room.RoomDatabase;
import androidx.room.SharedSQLiteStatement;

public final class UpdateDisplayNameStatement extends SharedSQLiteStatement {
    public UpdateDisplayNameStatement(RoomDatabase database) {
        super(database);
    }

    @NonNull
    @Override
    public final String createQuery() {
        return "UPDATE CONTACTAGGREGATERECORD SET displayName = ? where id = ?";
    }
}
