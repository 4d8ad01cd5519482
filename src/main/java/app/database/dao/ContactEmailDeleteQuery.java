/*
 * Reusable Room statement deleting the CONTACTEMAILRECORD row matching both id and userDefinedId;
 * SQL equality with NULL is never true, so a null userDefinedId matches nothing.
 */
package app.database.dao;

import androidx.annotation.NonNull;
import androidx.room.RoomDatabase;
import androidx.room.SharedSQLiteStatement;

public final class ContactEmailDeleteQuery extends SharedSQLiteStatement {
    @Override // androidx.room.SharedSQLiteStatement
    @NonNull
    public final String createQuery() {
        return "DELETE FROM CONTACTEMAILRECORD where id = ? AND userDefinedId = ?";
    }

    public ContactEmailDeleteQuery(RoomDatabase database) {
        super(database);
    }
}
