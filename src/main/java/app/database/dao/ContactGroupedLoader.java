/*
 * Runs a caller-supplied contact query and builds one ContactGrouped per result row, each carrying
 * related contact records, emails, a detail record, lookup contact records and a server uid
 * mapping. The cursor is read twice: the first pass registers every contactId as a key in five
 * LongSparseArray maps, the DAO's fetch methods are then given those maps, and the second pass
 * reads the scalar columns and picks each row's related data by contactId. Everything runs in one
 * transaction, so the main query and the related fetches see the same data.
 */
package app.database.dao;

import android.database.Cursor;

import androidx.annotation.NonNull;
import androidx.room.RoomDatabase;

import app.contact.filter.ServerContactUidToContactId;

import androidx.collection.LongSparseArray;

import com.privatia.shield.core.data.database.model.ContactDetailRecord;
import com.privatia.shield.core.data.database.model.ContactEmailRecord;
import com.privatia.shield.core.data.database.model.ContactGrouped;
import com.privatia.shield.core.data.database.model.ContactRecord;

import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import androidx.sqlite.db.SupportSQLiteQuery;

public final class ContactGroupedLoader implements Callable<List<ContactGrouped>> {
    /**
     * Supplies both the RoomDatabase for the transaction and the fetch methods that resolve the
     * related records.
     */
    public final ContactDaoImpl database;
    /**
     * The first pass reads contactId with no -1 check, so this query must return a contactId
     * column.
     */
    public final SupportSQLiteQuery statement;

    public ContactGroupedLoader(ContactDaoImpl contactDaoImpl, SupportSQLiteQuery query) {
        this.database = contactDaoImpl;
        this.statement = query;
    }

    @Override // java.util.concurrent.Callable
    @NonNull
    public final List<ContactGrouped> call() throws Exception {
        RoomDatabase roomDatabase = this.database.database;
        roomDatabase.beginTransaction();
        try {
            Cursor cursorB = DBUtil.query(roomDatabase, this.statement, true);
            try {
                // getColumnIndex returns -1 for a missing column; the second pass turns -1 into 0L
                // or null instead of reading it.
                int columnIndex = CursorUtil.getColumnIndex(cursorB, "contactId");
                int columnIndex2 = CursorUtil.getColumnIndex(cursorB, "aggregateName");
                int columnIndex3 = CursorUtil.getColumnIndex(cursorB, "firstName");
                int columnIndex4 = CursorUtil.getColumnIndex(cursorB, "lastName");
                int columnIndex5 = CursorUtil.getColumnIndex(cursorB, "premiumLookupKey");
                int columnIndex6 = CursorUtil.getColumnIndex(cursorB, "lookupKey");
                int columnIndex7 = CursorUtil.getColumnIndex(cursorB, "city");
                int columnIndex8 = CursorUtil.getColumnIndex(cursorB, "cityId");
                int columnIndex9 = CursorUtil.getColumnIndex(cursorB, "streetAddress");
                int columnIndex10 = CursorUtil.getColumnIndex(cursorB, "zip");
                // The three list maps hold one-to-many relations; the detail and server uid maps
                // hold at most one value per contact and start with null placeholders.
                LongSparseArray<ArrayList<ContactRecord>> longSparseMap = new LongSparseArray<>();
                LongSparseArray<ArrayList<ContactEmailRecord>> longSparseMap2 = new LongSparseArray<>();
                LongSparseArray<ContactDetailRecord> longSparseMap3 = new LongSparseArray<>();
                LongSparseArray<ArrayList<ContactRecord>> longSparseMap4 = new LongSparseArray<>();
                LongSparseArray<ServerContactUidToContactId> longSparseMap5 = new LongSparseArray<>();
                // First pass collects the contact ids so the related records can be loaded in bulk.
                while (cursorB.moveToNext()) {
                    long j = cursorB.getLong(columnIndex);
                    // The containsKey guard keeps a contactId that appears on several rows from
                    // replacing its list, so duplicate rows share one list.
                    if (!longSparseMap.containsKey(j)) {
                        longSparseMap.put(j, new ArrayList<>());
                    }
                    long j2 = cursorB.getLong(columnIndex);
                    if (!longSparseMap2.containsKey(j2)) {
                        longSparseMap2.put(j2, new ArrayList<>());
                    }
                    // put with null only registers the key; a repeated contactId just overwrites
                    // null with null.
                    longSparseMap3.put(cursorB.getLong(columnIndex), null);
                    long j3 = cursorB.getLong(columnIndex);
                    if (!longSparseMap4.containsKey(j3)) {
                        longSparseMap4.put(j3, new ArrayList<>());
                    }
                    longSparseMap5.put(cursorB.getLong(columnIndex), null);
                }
                // Rewinds to before the first row so the second pass starts from the top of the
                // same result.
                cursorB.moveToPosition(-1);
                // These fetches must run after the key pass and before the build pass, because the
                // build pass reads their results from the maps.
                this.database.fetchContactRecords(longSparseMap);
                this.database.fetchContactEmails(longSparseMap2);
                this.database.fetchContactDetails(longSparseMap3);
                this.database.fetchLookupContactRecords(longSparseMap4);
                this.database.fetchServerContactUids(longSparseMap5);
                // Sized to the row count, since each row yields exactly one ContactGrouped.
                ArrayList arrayList = new ArrayList(cursorB.getCount());
                while (cursorB.moveToNext()) {
                    // An absent column and SQL NULL both become null, or 0L for contactId.
                    long j4 = columnIndex == -1 ? 0L : cursorB.getLong(columnIndex);
                    String string = columnIndex2 == -1 ? null : cursorB.isNull(columnIndex2) ? null : cursorB.getString(columnIndex2);
                    String string2 = columnIndex3 == -1 ? null : cursorB.isNull(columnIndex3) ? null : cursorB.getString(columnIndex3);
                    String string3 = columnIndex4 == -1 ? null : cursorB.isNull(columnIndex4) ? null : cursorB.getString(columnIndex4);
                    String string4 = columnIndex5 == -1 ? null : cursorB.isNull(columnIndex5) ? null : cursorB.getString(columnIndex5);
                    String string5 = columnIndex6 == -1 ? null : cursorB.isNull(columnIndex6) ? null : cursorB.getString(columnIndex6);
                    String string6 = columnIndex7 == -1 ? null : cursorB.isNull(columnIndex7) ? null : cursorB.getString(columnIndex7);
                    String string7 = columnIndex8 == -1 ? null : cursorB.isNull(columnIndex8) ? null : cursorB.getString(columnIndex8);
                    String string8 = columnIndex9 == -1 ? null : cursorB.isNull(columnIndex9) ? null : cursorB.getString(columnIndex9);
                    String string9 = columnIndex10 == -1 ? null : cursorB.isNull(columnIndex10) ? null : cursorB.getString(columnIndex10);
                    // Related data is looked up by contactId with null as the fallback; for
                    // example two rows with contactId 7 both receive the same list stored under
                    // key 7.
                    arrayList.add(new ContactGrouped(j4, string, string2, string3, string4, string5, string6, string7, string8, string9, longSparseMap.get(cursorB.getLong(columnIndex), null), longSparseMap2.get(cursorB.getLong(columnIndex), null), longSparseMap3.get(cursorB.getLong(columnIndex), null), longSparseMap4.get(cursorB.getLong(columnIndex), null), longSparseMap5.get(cursorB.getLong(columnIndex), null)));
                }
                // Commits only after the whole list is built; an exception skips this, and
                // endTransaction then rolls back.
                roomDatabase.setTransactionSuccessful();
                return arrayList;
            } finally {
                // The cursor is closed in this inner finally, before the transaction ends in the
                // outer one.
                cursorB.close();
            }
        } finally {
            roomDatabase.endTransaction();
        }
    }
}
