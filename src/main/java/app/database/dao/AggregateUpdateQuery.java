/*
 * Supplies Room with the SQL text for a shared UPDATE statement that rewrites displayName,
 * firstName and lastName on the CONTACTAGGREGATERECORD row with a matching id.
 */
package app.database.dao;

import androidx.annotation.NonNull;
import androidx.room.RoomDatabase;
import androidx.room.SharedSQLiteStatement;

public final class AggregateUpdateQuery extends SharedSQLiteStatement {
    public AggregateUpdateQuery(RoomDatabase database) {
        super(database);
    }

    @NonNull
    @Override
    public final String createQuery() {
        // Values are bound in placeholder order: positions 1 to 3 take the three names and
        // position 4 takes the id.
        String query = "UPDATE ";
        query += "CONTACTAGGREGATERECORD ";
        query += "set ";
        query += "displayName = ?, ";
        query += "firstName = ?, ";
        query += "lastName = ? ";
        query += "where id = ?";
        return query;
    }
}
