/*
 * Room insertion adapter that writes one ServerContactUidToContactId pair into
 * SERVER_CONTACT_UID_TO_CONTACT_ID, replacing a row that conflicts on a unique key. serverUid goes
 * to placeholder 1 and contactId to placeholder 2.
 */
package app.database.dao;

import androidx.annotation.NonNull;
import androidx.room.RoomDatabase;
import androidx.room.EntityInsertionAdapter;

import app.contact.filter.ServerContactUidToContactId;

import androidx.sqlite.db.SupportSQLiteStatement;

public final class ServerUidMappingInsert extends EntityInsertionAdapter {
    public ServerUidMappingInsert(RoomDatabase roomDatabase) {
        super(roomDatabase);
    }

    @Override // androidx.room.SharedSQLiteStatement
    @NonNull
    public final String createQuery() {
        return "INSERT OR REPLACE INTO `SERVER_CONTACT_UID_TO_CONTACT_ID` (`serverUid`,`contactId`) VALUES (?,?)";
    }

    @Override // androidx.room.EntityInsertionAdapter
    public final void bind(@NonNull androidx.sqlite.db.SupportSQLiteStatement sqlStatement, @NonNull Object obj) {
        ServerContactUidToContactId serverContactUidToContactId = (ServerContactUidToContactId) obj;
        String str = serverContactUidToContactId.serverUid;
        if (str == null) {
            sqlStatement.bindNull(1);
        } else {
            sqlStatement.bindString(1, str);
        }
        // contactId is a boxed Long, so it can be null. It is then bound as SQL NULL instead of
        // being unboxed, which would throw NullPointerException.
        Long l = serverContactUidToContactId.contactId;
        if (l == null) {
            sqlStatement.bindNull(2);
        } else {
            sqlStatement.bindLong(2, l.longValue());
        }
    }
}
