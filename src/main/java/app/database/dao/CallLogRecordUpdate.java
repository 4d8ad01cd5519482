package app.database.dao;

import androidx.annotation.NonNull;
import androidx.room.RoomDatabase;
import androidx.room.EntityDeletionOrUpdateAdapter;

import app.contact.filter.CallLogRecord;

public final class CallLogRecordUpdate extends EntityDeletionOrUpdateAdapter<CallLogRecord> {
    public CallLogRecordUpdate(RoomDatabase roomDatabase) {
        super(roomDatabase);
    }

    @Override // androidx.room.SharedSQLiteStatement
    @NonNull
    public final String createQuery() {
        // Fifteen placeholders: the 14 new values, then the id of the row to update. OR ABORT
        // makes a constraint violation fail the statement.
        return "UPDATE OR ABORT `CALL_LOG_RECORD` SET `id` = ?,`name` = ?,`number` = ?,`callType` = ?,`date` = ?,`duration` = ?,`parentId` = ?,`lookupUri` = ?,`contactId` = ?,`photoUri` = ?,`matchedNumber` = ?,`formattedNumber` = ?,`nationalNumber` = ?,`lastModified` = ? WHERE `id` = ?";
    }
}
