/*
 * Room update adapter that rewrites every column of a CallLogRecord row in CALL_LOG_RECORD,
 * finding the row by id. bind fills the fourteen SET placeholders in column order and then the
 * WHERE placeholder. The bindText helper turns null text into SQL NULL.
 */
package app.database.dao;

import androidx.annotation.NonNull;
import androidx.room.RoomDatabase;
import androidx.sqlite.db.SupportSQLiteStatement;
import androidx.room.EntityDeletionOrUpdateAdapter;

import app.contact.filter.CallLogRecord;

public final class CallLogRecordUpdate extends EntityDeletionOrUpdateAdapter<CallLogRecord> {
    public CallLogRecordUpdate(RoomDatabase roomDatabase) {
        super(roomDatabase);
    }

    @Override // androidx.room.SharedSQLiteStatement
    @NonNull
    public final String createQuery() {
        // Placeholder 15 is the WHERE id, so the id is bound twice. OR ABORT stops the statement
        // on a constraint violation.
        return "UPDATE OR ABORT `CALL_LOG_RECORD` SET `id` = ?,`name` = ?,`number` = ?,`callType` = ?,`date` = ?,`duration` = ?,`parentId` = ?,`lookupUri` = ?,`contactId` = ?,`photoUri` = ?,`matchedNumber` = ?,`formattedNumber` = ?,`nationalNumber` = ?,`lastModified` = ? WHERE `id` = ?";
    }

    @Override
    protected void bind(@NonNull SupportSQLiteStatement statement, CallLogRecord record) {
        // The first four columns are all text, so this loop binds them to placeholders 1 to 4.
        String[] texts = {record.id, record.name, record.number, record.callType};
        for (int i = 0; i < texts.length; i++) {
            bindText(statement, i + 1, texts[i]);
        }
        statement.bindLong(5, record.date);
        statement.bindLong(6, record.duration);
        bindText(statement, 7, record.parentId);
        bindText(statement, 8, record.lookupUri);
        statement.bindLong(9, record.contactId);
        bindText(statement, 10, record.photoUri);
        bindText(statement, 11, record.matchedNumber);
        bindText(statement, 12, record.formattedNumber);
        bindText(statement, 13, record.nationalNumber);
        statement.bindLong(14, record.lastModified);
        // Selects the row to update, using the same id as placeholder 1, so the stored id stays
        // unchanged.
        statement.bindString(15, record.id);
    }

    /**
     * Binds SQL NULL for null and the string otherwise.
     */
    private static void bindText(SupportSQLiteStatement statement, int index, String value) {
        if (value == null) {
            statement.bindNull(index);
        } else {
            statement.bindString(index, value);
        }
    }
}
