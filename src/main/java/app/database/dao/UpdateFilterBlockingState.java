/*
 * Shared Room statement that sets blockingState on FILTER_RECORD rows whose value equals any of
 * three bound strings and whose category is CALL or SMS. Placeholder 1 is the new state and 2 to 4
 * are the candidate values. Rows in other categories are left unchanged.
 */
package app.database.dao;

import androidx.annotation.NonNull;
import androidx.room.RoomDatabase;
import androidx.room.SharedSQLiteStatement;

public final class UpdateFilterBlockingState extends SharedSQLiteStatement {
    public UpdateFilterBlockingState(RoomDatabase roomDatabase) {
        super(roomDatabase);
    }

    @Override // androidx.room.SharedSQLiteStatement
    @NonNull
    public final String createQuery() {
        return "UPDATE FILTER_RECORD SET blockingState = ? WHERE (value = ? OR value = ? OR value = ?) AND (category = 'CALL' OR category = 'SMS')";
    }
}
