package app.database.dao;

import androidx.annotation.NonNull;
import androidx.room.RoomDatabase;

import app.contact.filter.FilterRecord;

/**
 * The SQL matches FILTER_RECORD rows on id alone.
 */
public final class FilterRecordDeleteAdapter extends androidx.room.m_2<FilterRecord> {
    public FilterRecordDeleteAdapter(RoomDatabase roomDatabase) {
        super(roomDatabase);
    }

    @Override
    @NonNull
    public final String createQuery() {
        return "DELETE FROM `FILTER_RECORD` WHERE `id` = ?";
    }
}
