/*
 * Supplies Room with the SQL for a shared DELETE that removes every CONTACT_LOOKUP_RELATION row
 * whose contactId equals the single bound argument. When no row matches, nothing is deleted.
 */
package app.database.dao;

import androidx.annotation.NonNull;
import androidx.room.RoomDatabase;
import androidx.room.SharedSQLiteStatement;

public final class ContactLookupDeleteQuery extends SharedSQLiteStatement {
    public ContactLookupDeleteQuery(RoomDatabase database) {
        super(database);
    }

    @NonNull
    @Override
    public final String createQuery() {
        String query = "DELETE FROM ";
        query += "CONTACT_LOOKUP_RELATION ";
        query += "WHERE contactId = ?";
        return query;
    }
}
