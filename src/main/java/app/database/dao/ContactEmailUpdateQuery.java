/*
 * Reusable Room statement that replaces the email of the CONTACTEMAILRECORD row matched by both id
 * and userDefinedId; arguments are email, id, userDefinedId.
 */
package app.database.dao;

import androidx.annotation.NonNull;
import androidx.room.RoomDatabase;
import androidx.room.SharedSQLiteStatement;

public final class ContactEmailUpdateQuery extends SharedSQLiteStatement {
    @Override // androidx.room.SharedSQLiteStatement
    @NonNull
    public final String createQuery() {
        return "UPDATE CONTACTEMAILRECORD set email = ? WHERE id = ? AND userDefinedId = ?";
    }

    public ContactEmailUpdateQuery(RoomDatabase database) {
        super(database);
    }
}
