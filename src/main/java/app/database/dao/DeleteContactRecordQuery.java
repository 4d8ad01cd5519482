/*
 * Reusable Room statement that deletes a contact's CONTACT_RECORD rows unless that contactId is
 * the ID of a ContactAggregateRecord with a non-null premiumLookupKey, in which case the rows are
 * kept.
 */
package app.database.dao;

import androidx.annotation.NonNull;
import androidx.room.RoomDatabase;
import androidx.room.SharedSQLiteStatement;

public final class DeleteContactRecordQuery extends SharedSQLiteStatement {
    @Override // androidx.room.SharedSQLiteStatement
    @NonNull
    public final String createQuery() {
        return "DELETE FROM CONTACT_RECORD WHERE contactId = ? AND contactId not in (SELECT ID FROM ContactAggregateRecord WHERE ContactAggregateRecord.premiumLookupKey IS NOT NULL)";
    }

    public DeleteContactRecordQuery(RoomDatabase database) {
        super(database);
    }
}
