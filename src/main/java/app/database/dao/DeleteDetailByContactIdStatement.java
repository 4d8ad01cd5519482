/*
 * A reusable Room statement that deletes every detail record for one contact id, which is bound to
 * its single placeholder.
 */
package app.database.dao;

import androidx.annotation.NonNull;

public final class DeleteDetailByContactIdStatement extends androidx.room.SharedSQLiteStatement {
    @Override // androidx.room.SharedSQLiteStatement
    @NonNull
    public final String createQuery() {
        return "DELETE FROM CONTACTDETAILRECORD where contactId = ?";
    }

    public DeleteDetailByContactIdStatement(androidx.room.RoomDatabase database) {
        super(database);
    }
}
