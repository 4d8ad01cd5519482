/*
 * Room shared statement that sets isPremiumLookup on every CONTACTDETAILRECORD row with a given
 * contactId; callers bind the flag at index 1 and contactId at index 2.
 */
package app.database.dao;

import androidx.annotation.NonNull;
import androidx.room.RoomDatabase;
import androidx.room.SharedSQLiteStatement;

public final class PremiumLookupUpdateQuery extends SharedSQLiteStatement {

    @Override
    @NonNull
    public final String createQuery() {
        return "UPDATE CONTACTDETAILRECORD SET isPremiumLookup = ? where contactId = ?";
    }

    public PremiumLookupUpdateQuery(RoomDatabase database) {
        super(database);
    }
}
