/*
 * Reusable Room statement that sets blockingState on the ContactDetailRecord rows of one contact;
 * argument 1 is the new state, argument 2 the contactId.
 */
package app.database.dao;

import androidx.annotation.NonNull;
import androidx.room.RoomDatabase;
import androidx.room.SharedSQLiteStatement;

public final class ContactDetailBlockingStateQuery extends SharedSQLiteStatement {
    @Override // androidx.room.SharedSQLiteStatement
    @NonNull
    public final String createQuery() {
        return "UPDATE ContactDetailRecord set blockingState = ? where contactId = ?";
    }

    public ContactDetailBlockingStateQuery(RoomDatabase database) {
        super(database);
    }
}
