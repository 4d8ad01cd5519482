/*
 * Loads contacts together with their detail records using two passes over one cursor. The first
 * pass gathers every contactId into a LongSparseArray, fetchContactDetails on the DAO then fills
 * that map in one batch, and the second pass builds each ContactRecord and pairs it with the
 * detail stored under its contactId. The cursor is closed at the end of every call, while the
 * RoomSQLiteQuery is released only in finalize, so the same instance can be called more than once.
 */
package app.database.dao;

import android.database.Cursor;

import androidx.annotation.NonNull;
import androidx.room.RoomSQLiteQuery;

import app.contact.filter.ContactWithDetail;

import com.privatia.shield.core.data.database.model.ContactDetailRecord;
import com.privatia.shield.core.data.database.model.ContactRecord;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import androidx.collection.LongSparseArray;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;

public final class ContactWithDetailsQuery implements Callable<List<ContactWithDetail>> {
    public final ContactDaoImpl dao;
    public final RoomSQLiteQuery query;

    public ContactWithDetailsQuery(final ContactDaoImpl dao, final RoomSQLiteQuery query) {
        this.dao = dao;
        this.query = query;
    }

    @Override
    @NonNull
    public List<ContactWithDetail> call() throws Exception {
        // true lets DBUtil copy the result into memory before it is read; this cursor is walked
        // twice, with the detail fetch running between the passes.
        final Cursor query2 = DBUtil.query(this.dao.database, this.query, true);
        try {
            // Each lookup throws if the named column is missing, so a mismatch is caught before
            // either pass.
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
            // Collect all contact ids first so their detail records can be loaded in one pass.
            final LongSparseArray<ContactDetailRecord> longSparseMap = new LongSparseArray<ContactDetailRecord>();
            // Putting null under each id removes duplicates, so each contactId is requested once;
            // rows with contactIds 7, 7 and 9 give a map with keys 7 and 9.
            while (query2.moveToNext()) {
                longSparseMap.put(query2.getLong(columnIndexOrThrow3), null);
            }
            // Rewinds to before the first row so the second loop's first moveToNext lands on row
            // 0; without this the second loop would see no rows.
            query2.moveToPosition(-1);
            // Must run after the id pass and before the mapping pass, because the detail values
            // are read back from this same map below; a key left unset there stays null.
            this.dao.fetchContactDetails(longSparseMap);
            // Sized from the row count, so an empty result yields an empty list.
            final ArrayList<ContactWithDetail> list = new ArrayList<ContactWithDetail>(query2.getCount());
            while (query2.moveToNext()) {
                // Same row mapping as the plain record queries: isNull turns SQL NULL into Java
                // null, and the three flag columns treat any nonzero integer as true.
                final ContactRecord contactRecord = new ContactRecord(query2.getLong(columnIndexOrThrow), query2.isNull(columnIndexOrThrow2) ? null : query2.getLong(columnIndexOrThrow2), query2.getLong(columnIndexOrThrow3), query2.getLong(columnIndexOrThrow4), query2.isNull(columnIndexOrThrow5) ? null : query2.getString(columnIndexOrThrow5), query2.isNull(columnIndexOrThrow6) ? null : query2.getString(columnIndexOrThrow6), query2.isNull(columnIndexOrThrow7) ? null : query2.getString(columnIndexOrThrow7), query2.isNull(columnIndexOrThrow8) ? null : query2.getInt(columnIndexOrThrow8), query2.isNull(columnIndexOrThrow9) ? null : query2.getString(columnIndexOrThrow9), query2.isNull(columnIndexOrThrow10) ? null : query2.getString(columnIndexOrThrow10), query2.isNull(columnIndexOrThrow11) ? null : query2.getString(columnIndexOrThrow11), query2.isNull(columnIndexOrThrow12) ? null : query2.getString(columnIndexOrThrow12), query2.isNull(columnIndexOrThrow13) ? null : query2.getString(columnIndexOrThrow13), query2.getInt(columnIndexOrThrow14) != 0, query2.getInt(columnIndexOrThrow15) != 0, query2.getInt(columnIndexOrThrow16) != 0, query2.getLong(columnIndexOrThrow17), query2.isNull(columnIndexOrThrow18) ? null : query2.getString(columnIndexOrThrow18));
                // Rows sharing a contactId all receive the same ContactDetailRecord object; a
                // contact without a detail gets null, so ContactWithDetail must accept a missing
                // detail.
                list.add(new ContactWithDetail(contactRecord, longSparseMap.get(query2.getLong(columnIndexOrThrow3), null)));
            }
            return list;
        }
        finally {
            query2.close();
        }
    }

    @Override
    public final void finalize() {
        // The query stays bound across calls and goes back only when the garbage collector
        // finalizes this object.
        this.query.release();
    }
}
