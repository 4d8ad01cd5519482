/*
 * Deletes FilterRecord rows by id; Room's deletion adapter binds each record through bind and runs
 * the DELETE once for every record passed.
 */
package app.database.dao;

import androidx.annotation.NonNull;
import androidx.room.RoomDatabase;

import app.contact.filter.FilterRecord;

public final class FilterRecordDeleteAdapter extends androidx.room.EntityDeletionOrUpdateAdapter<FilterRecord> {
    public FilterRecordDeleteAdapter(RoomDatabase roomDatabase) {
        super(roomDatabase);
    }

    @Override
    @NonNull
    public final String createQuery() {
        return "DELETE FROM `FILTER_RECORD` WHERE `id` = ?";
    }

    @Override
    protected void bind(@NonNull androidx.sqlite.db.SupportSQLiteStatement statement, FilterRecord record) {
        // The id is bound as text to the only placeholder.
        statement.bindString(1, record.id);
    }
}
