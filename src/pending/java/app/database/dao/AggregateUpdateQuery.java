package app.database.dao;

import androidx.annotation.NonNull;
import androidx.room.f0_2;
import androidx.room.p0_2;

public final class AggregateUpdateQuery extends p0_2 {
    public AggregateUpdateQuery(f0_2 database) {
        super(database);
    }

    @NonNull
    @Override
    public final String b() {
        // Four placeholders, bound in this order: displayName, firstName, lastName, then id in the
        // WHERE clause. Each piece ends in a space because the pieces are joined directly.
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
