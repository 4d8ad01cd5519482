/*
 * Reusable Room statement that removes all CONTACTEMAILRECORD rows for one contactId, bound at
 * argument 1, whatever their id or userDefinedId.
 */
package app.database.dao;

import androidx.annotation.NonNull;
import androidx.room.RoomDatabase;
import androidx.room.SharedSQLiteStatement;

public final class ContactEmailDeleteByContactQuery extends SharedSQLiteStatement {
    @Override // androidx.room.SharedSQLiteStatement
    @NonNull
    public final String createQuery() {
        return "DELETE FROM CONTACTEMAILRECORD where contactId = ?";
    }

    public ContactEmailDeleteByContactQuery(RoomDatabase database) {
        super(database);
    }
}
