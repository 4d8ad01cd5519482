/*
 * Reusable Room statement that deletes every CONTACTDETAILRECORD row for the contactId bound at
 * argument 1; no match simply deletes nothing.
 */
package app.database.dao;

import androidx.annotation.NonNull;
import androidx.room.RoomDatabase;
import androidx.room.SharedSQLiteStatement;

public final class ContactDetailDeleteQuery extends SharedSQLiteStatement {
    @Override // androidx.room.SharedSQLiteStatement
    @NonNull
    public final String createQuery() {
        return "DELETE FROM CONTACTDETAILRECORD WHERE contactId = ?";
    }

    public ContactDetailDeleteQuery(RoomDatabase database) {
        super(database);
    }
}
