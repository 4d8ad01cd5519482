/*
 * Maps each contact row to a ContactRecord paired with its detail record, fetched in bulk. A first
 * pass over the cursor registers each row's contactId. fetchContactDetails fills those keys. A
 * rewound second pass then builds the records and looks up each detail. The cursor is closed on
 * every call, but the query is released only in finalize, so call may run again on the same
 * instance.
 */
package app.database.dao;

import android.database.Cursor;

import androidx.annotation.NonNull;

import app.contact.filter.ContactWithDetail;

import com.privatia.shield.core.data.database.model.ContactDetailRecord;
import com.privatia.shield.core.data.database.model.ContactRecord;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import androidx.collection.LongSparseArray;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;

@SuppressWarnings("unchecked")
public final class ContactWithDetailQuery implements Callable<List<ContactWithDetail>> {
    public ContactWithDetailQuery(ContactDaoImpl contactDaoImpl, androidx.room.RoomSQLiteQuery query) {
        this.dao = contactDaoImpl;
        this.query = query;
    }
    public final ContactDaoImpl dao;
    public final androidx.room.RoomSQLiteQuery query;

    @Override
    public final void finalize() {
        // Release waits for garbage collection because call reuses the query and never releases
        // it.
        this.query.release();
    }

    @Override
    @NonNull
    public final List<ContactWithDetail> call() throws Exception {
        ContactDaoImpl contactDaoImpl = this.dao;
        Cursor cursor = DBUtil.query(contactDaoImpl.database, this.query, true);
        try {
            // Indexes are resolved by name once. A missing column throws before either pass
            // starts.
            int columnIndex = CursorUtil.getColumnIndexOrThrow(cursor, "id");
            int columnIndex2 = CursorUtil.getColumnIndexOrThrow(cursor, "userDefinedId");
            int columnIndex3 = CursorUtil.getColumnIndexOrThrow(cursor, "contactId");
            int columnIndex4 = CursorUtil.getColumnIndexOrThrow(cursor, "rawContactId");
            int columnIndex5 = CursorUtil.getColumnIndexOrThrow(cursor, "phoneNumber");
            int columnIndex6 = CursorUtil.getColumnIndexOrThrow(cursor, "idMatcher");
            int columnIndex7 = CursorUtil.getColumnIndexOrThrow(cursor, "name");
            int columnIndex8 = CursorUtil.getColumnIndexOrThrow(cursor, "type");
            int columnIndex9 = CursorUtil.getColumnIndexOrThrow(cursor, "image");
            int columnIndex10 = CursorUtil.getColumnIndexOrThrow(cursor, "normalizedNumber");
            int columnIndex11 = CursorUtil.getColumnIndexOrThrow(cursor, "nationalNumber");
            int columnIndex12 = CursorUtil.getColumnIndexOrThrow(cursor, "systemUri");
            int columnIndex13 = CursorUtil.getColumnIndexOrThrow(cursor, "lookupKey");
            int columnIndex14 = CursorUtil.getColumnIndexOrThrow(cursor, "premiumLookup");
            int columnIndex15 = CursorUtil.getColumnIndexOrThrow(cursor, "visibleContact");
            int columnIndex16 = CursorUtil.getColumnIndexOrThrow(cursor, "userDefined");
            int columnIndex17 = CursorUtil.getColumnIndexOrThrow(cursor, "lastUpdateTimestamp");
            int columnIndex18 = CursorUtil.getColumnIndexOrThrow(cursor, "premiumLookupId");
            // Details are keyed by contactId, not by the row's own id, so rows that share a
            // contactId receive the same detail object.
            final LongSparseArray<ContactDetailRecord> detailsByContactId = new LongSparseArray<>();
            while (cursor.moveToNext()) {
                // Each key starts with a null placeholder; a repeated contactId just puts null
                // again.
                detailsByContactId.put(cursor.getLong(columnIndex3), null);
            }
            // Rewinds to before the first row so that the second loop reads every row again.
            cursor.moveToPosition(-1);
            // This must run between the two passes: after all keys exist and before they are read.
            contactDaoImpl.fetchContactDetails(detailsByContactId);
            // Sized to the row count; no rows gives an empty list.
            final ArrayList records = new ArrayList(cursor.getCount());
            while (cursor.moveToNext()) {
                // userDefinedId and type become null for SQL NULL. The ids and lastUpdateTimestamp
                // are read as primitives. The three flags are false only for 0. The detail is null
                // when none was filled in for that contactId.
                records.add(new ContactWithDetail(
                        new ContactRecord(
                                cursor.getLong(columnIndex),
                                cursor.isNull(columnIndex2) ? null : Long.valueOf(cursor.getLong(columnIndex2)),
                                cursor.getLong(columnIndex3),
                                cursor.getLong(columnIndex4),
                                cursor.isNull(columnIndex5) ? null : cursor.getString(columnIndex5),
                                cursor.isNull(columnIndex6) ? null : cursor.getString(columnIndex6),
                                cursor.isNull(columnIndex7) ? null : cursor.getString(columnIndex7),
                                cursor.isNull(columnIndex8) ? null : Integer.valueOf(cursor.getInt(columnIndex8)),
                                cursor.isNull(columnIndex9) ? null : cursor.getString(columnIndex9),
                                cursor.isNull(columnIndex10) ? null : cursor.getString(columnIndex10),
                                cursor.isNull(columnIndex11) ? null : cursor.getString(columnIndex11),
                                cursor.isNull(columnIndex12) ? null : cursor.getString(columnIndex12),
                                cursor.isNull(columnIndex13) ? null : cursor.getString(columnIndex13),
                                cursor.getInt(columnIndex14) != 0,
                                cursor.getInt(columnIndex15) != 0,
                                cursor.getInt(columnIndex16) != 0,
                                cursor.getLong(columnIndex17),
                                cursor.isNull(columnIndex18) ? null : cursor.getString(columnIndex18)
                        ),
                        detailsByContactId.get(cursor.getLong(columnIndex3), null)
                ));
            }
            return records;
        } finally {
            // Only the cursor is closed; the query stays held until finalize.
            cursor.close();
        }
    }
}
