/*
 * Shared Room statement that marks ADVANCED_BLOCKING rows as synced and stores their serverId.
 * Placeholder 1 is the serverId, 2 the value and 3 the type, and every row matching both value and
 * type is updated.
 */
package app.database.dao;

import androidx.annotation.NonNull;
import androidx.room.RoomDatabase;
import androidx.room.SharedSQLiteStatement;

public final class UpdateAdvancedBlockingSynced extends SharedSQLiteStatement {
    public UpdateAdvancedBlockingSynced(RoomDatabase roomDatabase) {
        super(roomDatabase);
    }

    @Override // androidx.room.SharedSQLiteStatement
    @NonNull
    public final String createQuery() {
        return "UPDATE ADVANCED_BLOCKING SET syncedWithServer = 1, serverId = ? where value = ? AND type = ?";
    }
}
