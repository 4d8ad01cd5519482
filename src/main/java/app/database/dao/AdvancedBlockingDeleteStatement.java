/*
 * Supplies a reusable DELETE for ADVANCED_BLOCKING rows; callers bind type to parameter 1 and
 * value to parameter 2, and a row must match both.
 */
package app.database.dao;

import androidx.annotation.NonNull;
import androidx.room.RoomDatabase;
import androidx.room.SharedSQLiteStatement;

public final class AdvancedBlockingDeleteStatement extends SharedSQLiteStatement {
    public AdvancedBlockingDeleteStatement(RoomDatabase roomDatabase) {
        super(roomDatabase);
    }

    @Override
    @NonNull
    public final String createQuery() {
        return "DELETE FROM ADVANCED_BLOCKING WHERE type = ? AND value = ?";
    }
}
