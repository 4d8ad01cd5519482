/*
 * Turns one advanced-blocking record into the parameters of a Room insert that replaces a
 * conflicting row. Room compiles the SQL from createQuery, then calls bind once for each entity
 * before the statement runs.
 */
package app.database.dao;

import androidx.annotation.NonNull;

import app.contact.filter.AdvancedBlockingRecord;

import androidx.sqlite.db.SupportSQLiteStatement;

public final class AdvancedBlockingInsertAdapter extends androidx.room.EntityInsertionAdapter {
    @Override // androidx.room.SharedSQLiteStatement
    @NonNull
    public final String createQuery() {
        // INSERT OR REPLACE overwrites an existing row that clashes on a unique key instead of
        // failing the insert; the column order here fixes the placeholder positions used in bind.
        return "INSERT OR REPLACE INTO `ADVANCED_BLOCKING` (`value`,`type`,`serverId`,`timestamp`,`syncedWithServer`) VALUES (?,?,?,?,?)";
    }

    public AdvancedBlockingInsertAdapter(androidx.room.RoomDatabase database) {
        super(database);
    }

    @Override // androidx.room.EntityInsertionAdapter
    public final void bind(@NonNull SupportSQLiteStatement statement, @NonNull Object obj) {
        AdvancedBlockingRecord advancedBlockingRecord = (AdvancedBlockingRecord) obj;
        String value = advancedBlockingRecord.value;
        if (value == null) {
            statement.bindNull(1);
        } else {
            statement.bindString(1, value);
        }
        String type = advancedBlockingRecord.type;
        if (type == null) {
            statement.bindNull(2);
        } else {
            statement.bindString(2, type);
        }
        String serverId = advancedBlockingRecord.serverId;
        if (serverId == null) {
            statement.bindNull(3);
        } else {
            statement.bindString(3, serverId);
        }
        statement.bindLong(4, advancedBlockingRecord.timestamp);
        // SQLite has no boolean type, so the flag is stored as 1 or 0; AdvancedBlockingQuery reads
        // it back with != 0.
        statement.bindLong(5, advancedBlockingRecord.syncedWithServer ? 1L : 0L);
    }
}
