/*
 * Runs a Room query once and maps every result row to a ContactRecord, returning them as a typed
 * list in cursor order. Any selection of rows, such as by user-defined flag or by number, comes
 * from the query passed in; this class reads eighteen columns by name and copies their values
 * without filtering. The cursor is closed and the query released in a finally block, so an
 * instance is meant for one call.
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

public final class NonUserDefinedContactsByNumbersLoader implements Callable<List<ContactRecord>> {

    public final ContactDaoImpl dao;
    public final RoomSQLiteQuery query;

    public NonUserDefinedContactsByNumbersLoader(ContactDaoImpl contactDaoImpl, RoomSQLiteQuery query) {
        this.dao = contactDaoImpl;
        this.query = query;
    }

    @Override
    @NonNull
    public final List<ContactRecord> call() throws Exception {
        RoomDatabase database = this.dao.database;
        RoomSQLiteQuery query = this.query;
        Cursor cursor = DBUtil.query(database, query, false);
        try {
            // Every listed column must exist in the result, or getColumnIndexOrThrow throws before
            // the first row is read; the query may order the columns freely.
            int idIndex = CursorUtil.getColumnIndexOrThrow(cursor, "id");
            int userDefinedIdIndex = CursorUtil.getColumnIndexOrThrow(cursor, "userDefinedId");
            int contactIdIndex = CursorUtil.getColumnIndexOrThrow(cursor, "contactId");
            int rawContactIdIndex = CursorUtil.getColumnIndexOrThrow(cursor, "rawContactId");
            int phoneNumberIndex = CursorUtil.getColumnIndexOrThrow(cursor, "phoneNumber");
            int idMatcherIndex = CursorUtil.getColumnIndexOrThrow(cursor, "idMatcher");
            int nameIndex = CursorUtil.getColumnIndexOrThrow(cursor, "name");
            int typeIndex = CursorUtil.getColumnIndexOrThrow(cursor, "type");
            int imageIndex = CursorUtil.getColumnIndexOrThrow(cursor, "image");
            int normalizedNumberIndex = CursorUtil.getColumnIndexOrThrow(cursor, "normalizedNumber");
            int nationalNumberIndex = CursorUtil.getColumnIndexOrThrow(cursor, "nationalNumber");
            int systemUriIndex = CursorUtil.getColumnIndexOrThrow(cursor, "systemUri");
            int lookupKeyIndex = CursorUtil.getColumnIndexOrThrow(cursor, "lookupKey");
            int premiumLookupIndex = CursorUtil.getColumnIndexOrThrow(cursor, "premiumLookup");
            int visibleContactIndex = CursorUtil.getColumnIndexOrThrow(cursor, "visibleContact");
            int userDefinedIndex = CursorUtil.getColumnIndexOrThrow(cursor, "userDefined");
            int lastUpdateTimestampIndex = CursorUtil.getColumnIndexOrThrow(cursor, "lastUpdateTimestamp");
            int premiumLookupIdIndex = CursorUtil.getColumnIndexOrThrow(cursor, "premiumLookupId");
            // The list is sized to the row count; zero rows give an empty list.
            ArrayList arrayList = new ArrayList(cursor.getCount());
            while (cursor.moveToNext()) {
                // id, contactId and rawContactId are read as primitive longs without NULL checks,
                // while userDefinedId is a nullable Long: NULL gives null, and a stored 42 gives
                // 42.
                long id = cursor.getLong(idIndex);
                Long userDefinedId = cursor.isNull(userDefinedIdIndex) ? null : Long.valueOf(cursor.getLong(userDefinedIdIndex));
                long contactId = cursor.getLong(contactIdIndex);
                long rawContactId = cursor.getLong(rawContactIdIndex);
                String phoneNumber = cursor.isNull(phoneNumberIndex) ? null : cursor.getString(phoneNumberIndex);
                String idMatcher = cursor.isNull(idMatcherIndex) ? null : cursor.getString(idMatcherIndex);
                String name = cursor.isNull(nameIndex) ? null : cursor.getString(nameIndex);
                // type is a nullable Integer, not an enum, so its number is passed through
                // unchanged.
                Integer type = cursor.isNull(typeIndex) ? null : Integer.valueOf(cursor.getInt(typeIndex));
                String image = cursor.isNull(imageIndex) ? null : cursor.getString(imageIndex);
                String normalizedNumber = cursor.isNull(normalizedNumberIndex) ? null : cursor.getString(normalizedNumberIndex);
                String nationalNumber = cursor.isNull(nationalNumberIndex) ? null : cursor.getString(nationalNumberIndex);
                String systemUri = cursor.isNull(systemUriIndex) ? null : cursor.getString(systemUriIndex);
                String lookupKey = cursor.isNull(lookupKeyIndex) ? null : cursor.getString(lookupKeyIndex);
                // The three flags are stored as integers and read as true for any non-zero value,
                // e.g. 1 or 2, and false only for 0.
                boolean premiumLookup = cursor.getInt(premiumLookupIndex) != 0;
                boolean visibleContact = cursor.getInt(visibleContactIndex) != 0;
                boolean userDefined = cursor.getInt(userDefinedIndex) != 0;
                // lastUpdateTimestamp is a primitive long read without a NULL check.
                long lastUpdateTimestamp = cursor.getLong(lastUpdateTimestampIndex);
                String premiumLookupId = cursor.isNull(premiumLookupIdIndex) ? null : cursor.getString(premiumLookupIdIndex);
                // Constructor arguments are passed in the same order as the column lookups above.
                arrayList.add(new ContactRecord(id, userDefinedId, contactId, rawContactId, phoneNumber, idMatcher, name, type, image, normalizedNumber, nationalNumber, systemUri, lookupKey, premiumLookup, visibleContact, userDefined, lastUpdateTimestamp, premiumLookupId));
            }
            return arrayList;
        } finally {
            // Cleanup runs even when a row fails to map, so a failing call still returns the query
            // to Room's pool.
            cursor.close();
            query.release();
        }
    }
}
