package app.database.dao;

import androidx.annotation.NonNull;
import androidx.room.RoomDatabase;
import androidx.room.n_2;
import androidx.sqlite.db.SupportSQLiteStatement;

import app.contact.filter.ContactIdPair;

public final class ContactLookupRelationInsertAdapter extends n_2 {
    public ContactLookupRelationInsertAdapter(RoomDatabase database) {
        super(database, 0);
    }

    @NonNull
    @Override
    public final String b() {
        // OR REPLACE makes a row that conflicts on a unique key overwrite the existing row instead
        // of failing the insert.
        return "INSERT OR REPLACE INTO `CONTACT_LOOKUP_RELATION` (`contactId`,`lookupContactId`) VALUES (?,?)";
    }

    @Override
    public final void d(@NonNull SupportSQLiteStatement statement, @NonNull Object o) {
        ContactIdPair relation = (ContactIdPair) o;
        // Placeholder positions follow the column order in the SQL: 1 is contactId, 2 is
        // lookupContactId.
        statement.bindLong(1, relation.contactId);
        statement.bindLong(2, relation.lookupContactId);
    }
}
