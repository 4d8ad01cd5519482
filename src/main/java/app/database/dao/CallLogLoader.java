/*
 * Runs a call-log query inside one Room transaction and turns each row into a CallLogGroupedRecord
 * that bundles the call-log row with its related rows. The same cursor is read twice. The first
 * pass gathers every distinct relation key into six maps whose values start as empty lists. The
 * DAO's loader methods then receive those maps. The second pass builds the records and looks up
 * the lists by the same keys. The query, the relation loads and the row reading all run in the one
 * transaction, and the cursor is closed before the transaction ends.
 */
package app.database.dao;

import android.database.Cursor;

import androidx.annotation.NonNull;
import androidx.room.RoomDatabase;

import app.contact.filter.CallLogGroupedRecord;
import app.contact.filter.CallLogRecord;
import app.contact.filter.ContactRecordWithAggregateContact;
import app.contact.filter.FilterRecord;

import androidx.collection.LongSparseArray;
import androidx.collection.ArrayMap;

import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;

import java.util.ArrayList;
import java.util.concurrent.Callable;

import androidx.sqlite.db.SupportSQLiteQuery;

public final class CallLogLoader implements Callable {
    /**
     * Supplies the database handle and the loader methods that receive the key maps between the
     * two passes.
     */
    public final CallLogDao dao;
    /**
     * Query for the call-log rows. It is not released here, unlike the RoomSQLiteQuery-based
     * loaders.
     */
    public final SupportSQLiteQuery query;

    public CallLogLoader(CallLogDao callLogDao, SupportSQLiteQuery sqlQuery) {
        this.dao = callLogDao;
        this.query = sqlQuery;
    }

    @Override // java.util.concurrent.Callable
    @NonNull
    public final Object call() throws Exception {
        RoomDatabase roomDatabase = this.dao.database;
        // The transaction is begun before the query, so the main rows and every relation lookup
        // read one database state.
        roomDatabase.beginTransaction();
        try {
            // The cursor is read twice, so the rewind with moveToPosition(-1) below must work on
            // whatever cursor DBUtil returns.
            Cursor cursor = DBUtil.query(roomDatabase, this.query, true);
            try {
                // getColumnIndex gives -1 for a column absent from the result, which is why the
                // row constructor below checks each index against -1 and falls back to null or 0L.
                int idIndex = CursorUtil.getColumnIndex(cursor, "id");
                int nameIndex = CursorUtil.getColumnIndex(cursor, "name");
                int numberIndex = CursorUtil.getColumnIndex(cursor, "number");
                int callTypeIndex = CursorUtil.getColumnIndex(cursor, "callType");
                int dateIndex = CursorUtil.getColumnIndex(cursor, "date");
                int durationIndex = CursorUtil.getColumnIndex(cursor, "duration");
                int parentIdIndex = CursorUtil.getColumnIndex(cursor, "parentId");
                int lookupUriIndex = CursorUtil.getColumnIndex(cursor, "lookupUri");
                int contactIdIndex = CursorUtil.getColumnIndex(cursor, "contactId");
                int photoUriIndex = CursorUtil.getColumnIndex(cursor, "photoUri");
                int matchedNumberIndex = CursorUtil.getColumnIndex(cursor, "matchedNumber");
                int formattedNumberIndex = CursorUtil.getColumnIndex(cursor, "formattedNumber");
                int nationalNumberIndex = CursorUtil.getColumnIndex(cursor, "nationalNumber");
                int lastModifiedIndex = CursorUtil.getColumnIndex(cursor, "lastModified");
                // Each map is keyed by one column value and holds one list per distinct key.
                // number feeds stringArrayMap2, 4 and 5, nationalNumber feeds stringArrayMap3, id
                // feeds stringArrayMap, and contactId feeds longSparseMap.
                ArrayMap<String, ArrayList<CallLogRecord>> stringArrayMap = new ArrayMap<>();
                LongSparseArray<ArrayList<ContactRecordWithAggregateContact>> longSparseMap = new LongSparseArray<>();
                ArrayMap<String, ArrayList<ContactRecordWithAggregateContact>> stringArrayMap2 = new ArrayMap<>();
                ArrayMap<String, ArrayList<ContactRecordWithAggregateContact>> stringArrayMap3 = new ArrayMap<>();
                ArrayMap<String, ArrayList<ContactRecordWithAggregateContact>> stringArrayMap4 = new ArrayMap<>();
                ArrayMap<String, ArrayList<FilterRecord>> stringArrayMap5 = new ArrayMap<>();
                // First pass collects the relation keys, which are loaded before the rows are read
                while (cursor.moveToNext()) {
                    String string = cursor.isNull(idIndex) ? null : cursor.getString(idIndex);
                    // Null ids get no entry. The containsKey guard keeps the first list for a key,
                    // so every row with the same id later gets that same list object.
                    if (string != null && !stringArrayMap.containsKey(string)) {
                        stringArrayMap.put(string, new ArrayList());
                    }
                    long j = cursor.getLong(contactIdIndex);
                    if (!longSparseMap.containsKey(j)) {
                        longSparseMap.put(j, new ArrayList());
                    }
                    String string2 = cursor.isNull(numberIndex) ? null : cursor.getString(numberIndex);
                    if (string2 != null && !stringArrayMap2.containsKey(string2)) {
                        stringArrayMap2.put(string2, new ArrayList());
                    }
                    String string3 = cursor.isNull(nationalNumberIndex) ? null : cursor.getString(nationalNumberIndex);
                    if (string3 != null && !stringArrayMap3.containsKey(string3)) {
                        stringArrayMap3.put(string3, new ArrayList());
                    }
                    String string4 = cursor.isNull(numberIndex) ? null : cursor.getString(numberIndex);
                    if (string4 != null && !stringArrayMap4.containsKey(string4)) {
                        stringArrayMap4.put(string4, new ArrayList());
                    }
                    String string5 = cursor.isNull(numberIndex) ? null : cursor.getString(numberIndex);
                    if (string5 != null && !stringArrayMap5.containsKey(string5)) {
                        stringArrayMap5.put(string5, new ArrayList());
                    }
                }
                // Rewinds to before the first row so the second loop starts again at row 0.
                // Without it, moveToNext would return false at once and the result would be empty.
                cursor.moveToPosition(-1);
                // The loaders must run between the passes. They receive the maps whose keys are
                // already collected, and the second pass hands out whatever lists the maps hold
                // afterwards.
                this.dao.loadCallLogChildrenInto(stringArrayMap);
                this.dao.loadContactsByContactId(longSparseMap);
                // The same phone-number loader is called twice, first with the number-keyed map
                // and then with the nationalNumber-keyed map.
                this.dao.loadContactsByPhoneNumber(stringArrayMap2);
                this.dao.loadContactsByPhoneNumber(stringArrayMap3);
                this.dao.loadContactsByNormalizedNumber(stringArrayMap4);
                this.dao.loadFilterRecordsInto(stringArrayMap5);
                // Presized to the row count so the list does not grow while it fills.
                ArrayList arrayList = new ArrayList(cursor.getCount());
                while (cursor.moveToNext()) {
                    // Text columns become null when their index is -1 or the value is SQL NULL.
                    // date, duration, contactId and lastModified fall back to 0L only when the
                    // column is absent.
                    CallLogRecord callLogRecord = new CallLogRecord(idIndex != -1 ? cursor.isNull(idIndex) ? null : cursor.getString(idIndex) : null, nameIndex != -1 ? cursor.isNull(nameIndex) ? null : cursor.getString(nameIndex) : null, numberIndex != -1 ? cursor.isNull(numberIndex) ? null : cursor.getString(numberIndex) : null, callTypeIndex != -1 ? cursor.isNull(callTypeIndex) ? null : cursor.getString(callTypeIndex) : null, dateIndex != -1 ? cursor.getLong(dateIndex) : 0L, durationIndex != -1 ? cursor.getLong(durationIndex) : 0L, parentIdIndex != -1 ? cursor.isNull(parentIdIndex) ? null : cursor.getString(parentIdIndex) : null, lookupUriIndex != -1 ? cursor.isNull(lookupUriIndex) ? null : cursor.getString(lookupUriIndex) : null, contactIdIndex != -1 ? cursor.getLong(contactIdIndex) : 0L, photoUriIndex != -1 ? cursor.isNull(photoUriIndex) ? null : cursor.getString(photoUriIndex) : null, matchedNumberIndex != -1 ? cursor.isNull(matchedNumberIndex) ? null : cursor.getString(matchedNumberIndex) : null, formattedNumberIndex != -1 ? cursor.isNull(formattedNumberIndex) ? null : cursor.getString(formattedNumberIndex) : null, nationalNumberIndex != -1 ? cursor.isNull(nationalNumberIndex) ? null : cursor.getString(nationalNumberIndex) : null, lastModifiedIndex != -1 ? cursor.getLong(lastModifiedIndex) : 0L);
                    String string6 = cursor.isNull(idIndex) ? null : cursor.getString(idIndex);
                    // A row with a null id gets its own new empty list. Any other row gets the
                    // list created for its id in the first pass, and that list is shared with
                    // every row of the same id.
                    ArrayList<CallLogRecord> arrayList2 = string6 != null ? stringArrayMap.getOrDefault(string6, null) : new ArrayList<>();
                    long j2 = cursor.getLong(contactIdIndex);
                    // The contactId key was always registered in the first pass, so this looks up
                    // the list filled for that contact id.
                    ArrayList arrayList3 = (ArrayList) longSparseMap.get(j2, null);
                    String string7 = cursor.isNull(numberIndex) ? null : cursor.getString(numberIndex);
                    ArrayList<ContactRecordWithAggregateContact> list3 = string7 != null ? stringArrayMap2.getOrDefault(string7, null) : new ArrayList<>();
                    String string8 = cursor.isNull(nationalNumberIndex) ? null : cursor.getString(nationalNumberIndex);
                    ArrayList<ContactRecordWithAggregateContact> list4 = string8 != null ? stringArrayMap3.getOrDefault(string8, null) : new ArrayList<>();
                    String string9 = cursor.isNull(numberIndex) ? null : cursor.getString(numberIndex);
                    ArrayList<ContactRecordWithAggregateContact> list5 = string9 != null ? stringArrayMap4.getOrDefault(string9, null) : new ArrayList<>();
                    String string10 = cursor.isNull(numberIndex) ? null : cursor.getString(numberIndex);
                    ArrayList<FilterRecord> list6 = string10 != null ? stringArrayMap5.getOrDefault(string10, null) : new ArrayList<>();
                    // Argument order: children by id, contacts by contactId, by number, by
                    // nationalNumber, by number through the normalized-number loader, then filter
                    // records.
                    arrayList.add(new CallLogGroupedRecord(callLogRecord, arrayList2, arrayList3, list3, list4, list5, list6));
                }
                // Reached only after every row is built. If anything throws earlier,
                // endTransaction runs without this mark and the transaction is not committed.
                roomDatabase.setTransactionSuccessful();
                return arrayList;
            } finally {
                // The cursor is closed in the inner finally, so it is closed before endTransaction
                // runs in the outer one.
                cursor.close();
            }
        } finally {
            roomDatabase.endTransaction();
        }
    }
}
