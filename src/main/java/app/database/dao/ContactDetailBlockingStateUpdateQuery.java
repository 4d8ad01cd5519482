/*
 * Reusable Room statement that writes blockingState for contactdetailrecord rows of one contactId;
 * SQLite matches table names case-insensitively, so lower-case spelling reaches the same table.
 */
package app.database.dao;

import androidx.annotation.NonNull;
import androidx.room.RoomDatabase;
import androidx.room.SharedSQLiteStatement;

public final class ContactDetailBlockingStateUpdateQuery extends SharedSQLiteStatement {
    @Override // androidx.room.SharedSQLiteStatement
    @NonNull
    public final String createQuery() {
        return "update contactdetailrecord set blockingState = ? where contactId = ?";
    }

    public ContactDetailBlockingStateUpdateQuery(RoomDatabase database) {
        super(database);
    }
}
