/*
 * Shared Room statement that deletes CONTACT_RECORD rows matching both an id and a userDefinedId.
 * Callers bind placeholder 1 to the id and placeholder 2 to the userDefinedId.
 */
package app.database.dao;

import androidx.annotation.NonNull;
import androidx.room.RoomDatabase;
import androidx.room.SharedSQLiteStatement;

public final class DeleteContactRecord extends SharedSQLiteStatement {
    public DeleteContactRecord(RoomDatabase roomDatabase) {
        super(roomDatabase);
    }

    @Override // androidx.room.SharedSQLiteStatement
    @NonNull
    public final String createQuery() {
        // In SQL, userDefinedId = NULL is never true, so rows with a NULL userDefinedId are not
        // removed by this statement.
        return "DELETE FROM CONTACT_RECORD WHERE id = ? AND userDefinedId = ?";
    }
}
