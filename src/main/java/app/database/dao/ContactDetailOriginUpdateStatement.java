/*
 * Holds a reusable SQL update that sets origin and isPremiumLookup on every CONTACTDETAILRECORD
 * row with the given contactId; the bind order is origin, isPremiumLookup, contactId.
 */
package app.database.dao;

import androidx.annotation.NonNull;
import androidx.room.RoomDatabase;
import androidx.room.SharedSQLiteStatement;

public final class ContactDetailOriginUpdateStatement extends SharedSQLiteStatement {
    @Override
    @NonNull
    public String createQuery() {
        return "UPDATE CONTACTDETAILRECORD SET origin = ?, isPremiumLookup = ? where contactId = ?";
    }

    public ContactDetailOriginUpdateStatement(RoomDatabase database) {
        super(database);
    }
}
