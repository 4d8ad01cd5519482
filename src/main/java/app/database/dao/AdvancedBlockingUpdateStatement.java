/*
 * Supplies a reusable UPDATE for ADVANCED_BLOCKING that sets timestamp on rows matching both type
 * and value; the bind order is timestamp, type, value.
 */
package app.database.dao;

import androidx.annotation.NonNull;
import androidx.room.RoomDatabase;
import androidx.room.SharedSQLiteStatement;

public final class AdvancedBlockingUpdateStatement extends SharedSQLiteStatement {
    public AdvancedBlockingUpdateStatement(RoomDatabase roomDatabase) {
        super(roomDatabase);
    }

    @Override
    @NonNull
    public final String createQuery() {
        return "UPDATE ADVANCED_BLOCKING SET timestamp = ? where type = ? AND value = ?";
    }
}
