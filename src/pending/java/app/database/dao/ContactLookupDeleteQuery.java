package app.database.dao;

import androidx.annotation.NonNull;
import androidx.room.f0_2;
import androidx.room.p0_2;

public final class ContactLookupDeleteQuery extends p0_2 {
    public ContactLookupDeleteQuery(f0_2 database) {
        super(database);
    }

    @NonNull
    @Override
    public final String b() {
        // One placeholder, the contactId. Every relation row with that contactId is removed, and
        // none is removed if no row matches.
        String query = "DELETE FROM ";
        query += "CONTACT_LOOKUP_RELATION ";
        query += "WHERE contactId = ?";
        return query;
    }
}
