/*
 * Writes ContactIdPair objects into CONTACT_LOOKUP_RELATION as two ids, replacing any row they
 * collide with on a key or unique constraint.
 */
package app.database.dao;

import androidx.annotation.NonNull;
import androidx.room.RoomDatabase;
import androidx.room.EntityInsertionAdapter;
import androidx.sqlite.db.SupportSQLiteStatement;

import app.contact.filter.ContactIdPair;

public final class ContactLookupRelationInsertAdapter extends EntityInsertionAdapter {
    public ContactLookupRelationInsertAdapter(RoomDatabase database) {
        super(database);
    }

    @NonNull
    @Override
    public final String createQuery() {
        return "INSERT OR REPLACE INTO `CONTACT_LOOKUP_RELATION` (`contactId`,`lookupContactId`) VALUES (?,?)";
    }

    @Override
    public final void bind(@NonNull androidx.sqlite.db.SupportSQLiteStatement statement, @NonNull Object o) {
        // Placeholder one takes contactId and placeholder two takes lookupContactId, matching the
        // column order in createQuery.
        ContactIdPair relation = (ContactIdPair) o;
        statement.bindLong(1, relation.contactId);
        statement.bindLong(2, relation.lookupContactId);
    }
}
