/*
 * Runs a prepared Room query and turns each cursor row into a ContactRecord. The caller builds and
 * binds the RoomSQLiteQuery, and the DAO supplies the database. call() looks up all eighteen
 * column indexes by name and reads every row into a list sized from the cursor count. It then
 * closes the cursor and releases the query, whether it returns or throws.
 */
package app.database.dao;

import android.database.Cursor;

import androidx.annotation.NonNull;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;

import com.privatia.shield.core.data.database.model.ContactRecord;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;

public final class ContactRecordQuery implements Callable<List<ContactRecord>> {
    /**
     * This object owns the query once it is passed in: call() releases it, so a second call()
     * would run a query that has already been handed back to Room.
     */
    public final RoomSQLiteQuery statement;
    public final ContactDaoImpl dao;

    public ContactRecordQuery(ContactDaoImpl dao, RoomSQLiteQuery statement) {
        this.dao = dao;
        this.statement = statement;
    }

    @NonNull
    @Override
    public final List<ContactRecord> call() throws Exception {
        // These names must match the result columns exactly; a missing one makes
        // getColumnIndexOrThrow throw before any row is read.
        String statement = "id";
        String statement2 = "userDefinedId";
        String statement3 = "contactId";
        String statement4 = "rawContactId";
        String statement5 = "phoneNumber";
        String statement6 = "idMatcher";
        String statement7 = "name";
        String statement8 = "type";
        String statement9 = "image";
        String statement10 = "normalizedNumber";
        String statement11 = "nationalNumber";
        String statement12 = "systemUri";
        String statement13 = "lookupKey";
        String statement14 = "premiumLookup";
        String statement15 = "visibleContact";
        String statement16 = "userDefined";
        String statement17 = "lastUpdateTimestamp";
        String statement18 = "premiumLookupId";
        RoomDatabase __db = dao.database;
        RoomSQLiteQuery statement19 = this.statement;
        Cursor row = DBUtil.query(__db, statement19, false);
        try {
            // Indexes are resolved once, by name, so the SELECT may list its columns in any order
            // or include extra ones without breaking the reads.
            int i = CursorUtil.getColumnIndexOrThrow(row, statement);
            int i2 = CursorUtil.getColumnIndexOrThrow(row, statement2);
            int i3 = CursorUtil.getColumnIndexOrThrow(row, statement3);
            int i4 = CursorUtil.getColumnIndexOrThrow(row, statement4);
            int i5 = CursorUtil.getColumnIndexOrThrow(row, statement5);
            int i6 = CursorUtil.getColumnIndexOrThrow(row, statement6);
            int i7 = CursorUtil.getColumnIndexOrThrow(row, statement7);
            int i8 = CursorUtil.getColumnIndexOrThrow(row, statement8);
            int i9 = CursorUtil.getColumnIndexOrThrow(row, statement9);
            int i10 = CursorUtil.getColumnIndexOrThrow(row, statement10);
            int i11 = CursorUtil.getColumnIndexOrThrow(row, statement11);
            int i12 = CursorUtil.getColumnIndexOrThrow(row, statement12);
            int i13 = CursorUtil.getColumnIndexOrThrow(row, statement13);
            int i14 = CursorUtil.getColumnIndexOrThrow(row, statement14);
            int i15 = CursorUtil.getColumnIndexOrThrow(row, statement15);
            int i16 = CursorUtil.getColumnIndexOrThrow(row, statement16);
            int i17 = CursorUtil.getColumnIndexOrThrow(row, statement17);
            int i18 = CursorUtil.getColumnIndexOrThrow(row, statement18);
            // The capacity is the row count, so the list never grows while it fills; an empty
            // result gives an empty list, never null.
            List result = new ArrayList(row.getCount());
            while (row.moveToNext()) {
                final long id = row.getLong(i);
                // Nullable columns check isNull first so that NULL becomes a Java null;
                // userDefinedId and type are boxed for that reason.
                final Long userDefinedId = row.isNull(i2) ? null : Long.valueOf(row.getLong(i2));
                // id, contactId, rawContactId and lastUpdateTimestamp are read with no null check,
                // so they are treated as required columns.
                final long contactId = row.getLong(i3);
                final long rawContactId = row.getLong(i4);
                final String phoneNumber = row.isNull(i5) ? null : row.getString(i5);
                final String idMatcher = row.isNull(i6) ? null : row.getString(i6);
                final String name = row.isNull(i7) ? null : row.getString(i7);
                final Integer type = row.isNull(i8) ? null : Integer.valueOf(row.getInt(i8));
                final String image = row.isNull(i9) ? null : row.getString(i9);
                final String normalizedNumber = row.isNull(i10) ? null : row.getString(i10);
                final String nationalNumber = row.isNull(i11) ? null : row.getString(i11);
                final String systemUri = row.isNull(i12) ? null : row.getString(i12);
                final String lookupKey = row.isNull(i13) ? null : row.getString(i13);
                // Flags are stored as integers: 0 gives false and any other value gives true, so a
                // stored 1 and a stored 2 both read as true.
                final boolean premiumLookup = row.getInt(i14) != 0;
                final boolean visibleContact = row.getInt(i15) != 0;
                final boolean userDefined = row.getInt(i16) != 0;
                final long lastUpdateTimestamp = row.getLong(i17);
                final String premiumLookupId = row.isNull(i18) ? null : row.getString(i18);

                // Arguments are positional and must follow ContactRecord's constructor order. A
                // new column needs a name, an index lookup, a read and a slot here.
                ContactRecord contactRecord = new ContactRecord(
                        id,
                        userDefinedId,
                        contactId,
                        rawContactId,
                        phoneNumber,
                        idMatcher,
                        name,
                        type,
                        image,
                        normalizedNumber,
                        nationalNumber,
                        systemUri,
                        lookupKey,
                        premiumLookup,
                        visibleContact,
                        userDefined,
                        lastUpdateTimestamp,
                        premiumLookupId
                );
                result.add(contactRecord);
            }
            return result;
        } finally {
            // Runs on success and on exceptions alike. The cursor is closed first and the query
            // released second, so both are freed even when a column lookup or a read throws.
            row.close();
            statement19.release();
        }
    }
}
