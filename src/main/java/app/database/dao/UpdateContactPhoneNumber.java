/*
 * Shared Room statement that sets phoneNumber and normalizedNumber on CONTACT_RECORD rows chosen
 * by id and userDefinedId. The two numbers bind to placeholders 1 and 2, and the keys to 3 and 4.
 */
package app.database.dao;

import androidx.annotation.NonNull;
import androidx.room.RoomDatabase;
import androidx.room.SharedSQLiteStatement;

public final class UpdateContactPhoneNumber extends SharedSQLiteStatement {
    public UpdateContactPhoneNumber(RoomDatabase roomDatabase) {
        super(roomDatabase);
    }

    @Override // androidx.room.SharedSQLiteStatement
    @NonNull
    public final String createQuery() {
        return "UPDATE CONTACT_RECORD set phoneNumber = ?, normalizedNumber = ? WHERE id = ? AND userDefinedId = ?";
    }
}
