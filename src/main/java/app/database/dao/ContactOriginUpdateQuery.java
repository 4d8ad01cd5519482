/*
 * Room shared statement that sets origin on every CONTACTDETAILRECORD row with a given contactId;
 * callers bind origin at index 1 and contactId at index 2.
 */
package app.database.dao;

import androidx.annotation.NonNull;
import androidx.room.RoomDatabase;
import androidx.room.SharedSQLiteStatement;

public final class ContactOriginUpdateQuery extends SharedSQLiteStatement {

    @Override
    @NonNull
    public final String createQuery() {
        return "UPDATE CONTACTDETAILRECORD SET origin = ? where contactId = ?";
    }

    public ContactOriginUpdateQuery(RoomDatabase database) {
        super(database);
    }
}
