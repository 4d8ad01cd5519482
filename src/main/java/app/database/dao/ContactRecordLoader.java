/*
 * Executes a prepared Room query and turns every row into a ContactRecord, collecting them in
 * cursor order. Column indices are resolved by name once, ahead of iteration, so column order in
 * the result does not matter. Cursor and query are both released in a finally once the list is
 * built or an error is thrown.
 */
package app.database.dao;

import android.database.Cursor;

import androidx.annotation.NonNull;
import androidx.room.RoomSQLiteQuery;

import com.privatia.shield.core.data.database.model.ContactRecord;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;

public final class ContactRecordLoader implements Callable<List<ContactRecord>> {
    public final ContactDaoImpl dao;
    public final RoomSQLiteQuery query;

    public ContactRecordLoader(final ContactDaoImpl dao, final RoomSQLiteQuery query) {
        this.dao = dao;
        this.query = query;
    }

    @Override
    @NonNull
    public List<ContactRecord> call() throws Exception {
        final List<ContactRecord> list;
        // false tells DBUtil to return the database cursor directly rather than copying its rows
        // into memory first.
        final Cursor query2 = DBUtil.query(this.dao.database, this.query, false);
        try {
            // A missing column makes getColumnIndexOrThrow throw at this point, before any row is
            // read.
            final int columnIndexOrThrow = CursorUtil.getColumnIndexOrThrow(query2, "id");
            final int columnIndexOrThrow2 = CursorUtil.getColumnIndexOrThrow(query2, "userDefinedId");
            final int columnIndexOrThrow3 = CursorUtil.getColumnIndexOrThrow(query2, "contactId");
            final int columnIndexOrThrow4 = CursorUtil.getColumnIndexOrThrow(query2, "rawContactId");
            final int columnIndexOrThrow5 = CursorUtil.getColumnIndexOrThrow(query2, "phoneNumber");
            final int columnIndexOrThrow6 = CursorUtil.getColumnIndexOrThrow(query2, "idMatcher");
            final int columnIndexOrThrow7 = CursorUtil.getColumnIndexOrThrow(query2, "name");
            final int columnIndexOrThrow8 = CursorUtil.getColumnIndexOrThrow(query2, "type");
            final int columnIndexOrThrow9 = CursorUtil.getColumnIndexOrThrow(query2, "image");
            final int columnIndexOrThrow10 = CursorUtil.getColumnIndexOrThrow(query2, "normalizedNumber");
            final int columnIndexOrThrow11 = CursorUtil.getColumnIndexOrThrow(query2, "nationalNumber");
            final int columnIndexOrThrow12 = CursorUtil.getColumnIndexOrThrow(query2, "systemUri");
            final int columnIndexOrThrow13 = CursorUtil.getColumnIndexOrThrow(query2, "lookupKey");
            final int columnIndexOrThrow14 = CursorUtil.getColumnIndexOrThrow(query2, "premiumLookup");
            final int columnIndexOrThrow15 = CursorUtil.getColumnIndexOrThrow(query2, "visibleContact");
            final int columnIndexOrThrow16 = CursorUtil.getColumnIndexOrThrow(query2, "userDefined");
            final int columnIndexOrThrow17 = CursorUtil.getColumnIndexOrThrow(query2, "lastUpdateTimestamp");
            final int columnIndexOrThrow18 = CursorUtil.getColumnIndexOrThrow(query2, "premiumLookupId");
            // Capacity comes from the row count; with no rows the method returns an empty list.
            list = new ArrayList<ContactRecord>(query2.getCount());
            while (query2.moveToNext()) {
                // Nullable columns go through isNull so SQL NULL is kept as null, while id,
                // contactId, rawContactId and lastUpdateTimestamp are read as plain longs.
                // premiumLookup, visibleContact and userDefined map any nonzero integer to true,
                // e.g. 1 to true and 0 to false. Arguments are in the same order as the lookups.
                list.add(new ContactRecord(query2.getLong(columnIndexOrThrow), query2.isNull(columnIndexOrThrow2) ? null : query2.getLong(columnIndexOrThrow2), query2.getLong(columnIndexOrThrow3), query2.getLong(columnIndexOrThrow4), query2.isNull(columnIndexOrThrow5) ? null : query2.getString(columnIndexOrThrow5), query2.isNull(columnIndexOrThrow6) ? null : query2.getString(columnIndexOrThrow6), query2.isNull(columnIndexOrThrow7) ? null : query2.getString(columnIndexOrThrow7), query2.isNull(columnIndexOrThrow8) ? null : query2.getInt(columnIndexOrThrow8), query2.isNull(columnIndexOrThrow9) ? null : query2.getString(columnIndexOrThrow9), query2.isNull(columnIndexOrThrow10) ? null : query2.getString(columnIndexOrThrow10), query2.isNull(columnIndexOrThrow11) ? null : query2.getString(columnIndexOrThrow11), query2.isNull(columnIndexOrThrow12) ? null : query2.getString(columnIndexOrThrow12), query2.isNull(columnIndexOrThrow13) ? null : query2.getString(columnIndexOrThrow13), query2.getInt(columnIndexOrThrow14) != 0, query2.getInt(columnIndexOrThrow15) != 0, query2.getInt(columnIndexOrThrow16) != 0, query2.getLong(columnIndexOrThrow17), query2.isNull(columnIndexOrThrow18) ? null : query2.getString(columnIndexOrThrow18)));
            }
            return list;
        }
        finally {
            // Closing the cursor and releasing the query happen in this order even when an
            // exception escapes the loop.
            query2.close();
            this.query.release();
        }
    }
}
