/*
 * Room insertion adapter that writes ContactEmailRecord rows with INSERT OR REPLACE, so a row
 * whose key already exists is replaced instead of causing a conflict error. bind maps each field
 * to the placeholder at the same position in the column list and binds SQL NULL for null
 * references.
 */
package app.database.dao;

import androidx.annotation.NonNull;
import androidx.room.RoomDatabase;
import androidx.room.EntityInsertionAdapter;

import com.privatia.shield.core.data.database.model.ContactEmailRecord;

import androidx.sqlite.db.SupportSQLiteStatement;

public final class ContactEmailRecordInsertAdapter extends EntityInsertionAdapter {
    @Override // androidx.room.SharedSQLiteStatement
    @NonNull
    public final String createQuery() {
        // The column order here fixes the bind indexes: id is 1, userDefinedId 2, contactId 3,
        // email 4, userDefined 5.
        return "INSERT OR REPLACE INTO `ContactEmailRecord` (`id`,`userDefinedId`,`contactId`,`email`,`userDefined`) VALUES (?,?,?,?,?)";
    }

    public ContactEmailRecordInsertAdapter(RoomDatabase database) {
        super(database);
    }

    @Override // androidx.room.EntityInsertionAdapter
    public final void bind(@NonNull androidx.sqlite.db.SupportSQLiteStatement sqlStatement, @NonNull Object o) {
        ContactEmailRecord contactEmailRecord = (ContactEmailRecord) o;
        Integer numValueOf;
        String str = contactEmailRecord.id;
        if (str == null) {
            sqlStatement.bindNull(1);
        } else {
            sqlStatement.bindString(1, str);
        }
        Long l = contactEmailRecord.userDefinedId;
        if (l == null) {
            sqlStatement.bindNull(2);
        } else {
            sqlStatement.bindLong(2, l.longValue());
        }
        // contactId is bound without a null check, unlike every other column here.
        sqlStatement.bindLong(3, contactEmailRecord.contactId);
        String str2 = contactEmailRecord.email;
        if (str2 == null) {
            sqlStatement.bindNull(4);
        } else {
            sqlStatement.bindString(4, str2);
        }
        // userDefined is stored as an integer: true becomes 1, false becomes 0, and null stays SQL
        // NULL instead of defaulting to false.
        Boolean bool = contactEmailRecord.userDefined;
        if (bool == null) {
            numValueOf = null;
        } else {
            numValueOf = Integer.valueOf(bool.booleanValue() ? 1 : 0);
        }
        if (numValueOf == null) {
            sqlStatement.bindNull(5);
        } else {
            sqlStatement.bindLong(5, numValueOf.intValue());
        }
    }
}
