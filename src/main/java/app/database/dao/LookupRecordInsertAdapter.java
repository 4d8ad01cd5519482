/*
 * Room insertion adapter for LookupRecord that writes thirteen columns with INSERT OR REPLACE; the
 * column list in createQuery fixes placeholder positions 1 to 13 used by bind.
 */
package app.database.dao;

import androidx.annotation.NonNull;
import androidx.room.RoomDatabase;
import androidx.room.EntityInsertionAdapter;

import app.contact.filter.LookupRecord;

import androidx.sqlite.db.SupportSQLiteStatement;

public final class LookupRecordInsertAdapter extends EntityInsertionAdapter {
    @Override // androidx.room.SharedSQLiteStatement
    @NonNull
    public final String createQuery() {
        return "INSERT OR REPLACE INTO `LookupRecord` (`id`,`firstName`,`lastName`,`city`,`cityId`,`zip`,`streetAddress`,`ownerFirstName`,`ownerLastName`,`sex`,`subsType`,`company`,`searchTerm`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?)";
    }

    public LookupRecordInsertAdapter(RoomDatabase database) {
        super(database);
    }

    /**
     * An argument that is not a LookupRecord fails at the cast with ClassCastException, and a null
     * argument fails at getClass with NullPointerException, both before any column is bound.
     */
    @Override // androidx.room.EntityInsertionAdapter
    public final void bind(@NonNull androidx.sqlite.db.SupportSQLiteStatement sqlStatement, @NonNull Object o) {
        // The record is only checked for its type; every column is bound as null.
        ((LookupRecord) o).getClass();
        sqlStatement.bindNull(1);
        sqlStatement.bindNull(2);
        sqlStatement.bindNull(3);
        sqlStatement.bindNull(4);
        sqlStatement.bindNull(5);
        sqlStatement.bindNull(6);
        sqlStatement.bindNull(7);
        sqlStatement.bindNull(8);
        sqlStatement.bindNull(9);
        sqlStatement.bindNull(10);
        sqlStatement.bindNull(11);
        sqlStatement.bindNull(12);
        sqlStatement.bindNull(13);
    }
}
