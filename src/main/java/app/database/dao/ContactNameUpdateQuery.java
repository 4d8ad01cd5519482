/*
 * Reusable Room statement that sets name on the CONTACT_RECORD rows of one contactId; argument 1
 * is the name, argument 2 the contactId.
 */
package app.database.dao;

import androidx.annotation.NonNull;
import androidx.room.RoomDatabase;
import androidx.room.SharedSQLiteStatement;

public final class ContactNameUpdateQuery extends SharedSQLiteStatement {
    @Override // androidx.room.SharedSQLiteStatement
    @NonNull
    public final String createQuery() {
        return "UPDATE CONTACT_RECORD set name = ? where contactId = ?";
    }

    public ContactNameUpdateQuery(RoomDatabase database) {
        super(database);
    }
}
