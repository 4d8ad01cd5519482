/*
 * Turns one page of grouped call-log rows into CallLogGroupedRecord objects, each carrying its
 * related rows. Paging and the LIMIT/OFFSET query come from LimitOffsetPagingSource, which hands
 * each page's cursor to convertRows. convertRows reads the cursor twice: the first pass registers
 * every relation key with an empty list, the dao's load methods then fill those lists in bulk, and
 * the second pass builds each record and attaches the lists found under its keys. Rows sharing a
 * key receive the same list instance.
 */
package app.database.dao;

import android.database.Cursor;

import androidx.annotation.NonNull;
import androidx.room.RoomDatabase;

import java.util.ArrayList;

import androidx.collection.LongSparseArray;
import androidx.collection.ArrayMap;
import androidx.room.util.CursorUtil;
import app.contact.filter.CallLogGroupedRecord;
import app.contact.filter.CallLogRecord;
import app.contact.filter.ContactRecordWithAggregateContact;
import app.contact.filter.FilterRecord;
import androidx.room.paging.LimitOffsetPagingSource;

public final class CallLogGroupedQuery extends LimitOffsetPagingSource<CallLogGroupedRecord> {
    /**
     * Supplies the bulk relation loaders that fill the key maps during convertRows.
     */
    public final CallLogDao dao;

    /**
     * The table-name varargs go to the paging source, which watches those tables to invalidate
     * loaded pages.
     */
    public CallLogGroupedQuery(CallLogDao callLogDao, androidx.sqlite.db.SupportSQLiteQuery query, RoomDatabase roomDatabase, String... strArr) {
        super(query, roomDatabase, strArr);
        this.dao = callLogDao;
    }

    @Override
    @NonNull
    public final ArrayList<CallLogGroupedRecord> convertRows(@NonNull Cursor cursor) {
        // CursorUtil.getColumnIndex returns -1 for a column the query did not select; the build
        // pass checks for -1 before reading each record field.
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
        // Text keys use ArrayMap and contact ids use LongSparseArray. Each key gets an empty
        // list before loading, so a key with no matches maps to an empty list. Null text keys are
        // never registered.
        ArrayMap<String, ArrayList<CallLogRecord>> childrenById = new ArrayMap<>();
        LongSparseArray<ArrayList<ContactRecordWithAggregateContact>> contactsByContactId = new LongSparseArray<>();
        ArrayMap<String, ArrayList<ContactRecordWithAggregateContact>> contactsByNumber = new ArrayMap<>();
        ArrayMap<String, ArrayList<ContactRecordWithAggregateContact>> contactsByNationalNumber = new ArrayMap<>();
        ArrayMap<String, ArrayList<ContactRecordWithAggregateContact>> contactsByNormalizedNumber = new ArrayMap<>();
        ArrayMap<String, ArrayList<FilterRecord>> filtersByNumber = new ArrayMap<>();
        // Collect the keys of every relation first, then load the related rows in bulk
        while (cursor.moveToNext()) {
            String id;
            if (cursor.isNull(idIndex)) {
                id = null;
            } else {
                id = cursor.getString(idIndex);
            }
            // A null id registers nothing here; the second pass gives such a row a new empty child
            // list instead.
            if (id != null && !childrenById.containsKey(id)) {
                childrenById.put(id, new ArrayList<>());
            }
            // The contact id is read as a primitive long with no null check, so every row
            // registers a key in the sparse array.
            long contactId = cursor.getLong(contactIdIndex);
            if (!contactsByContactId.containsKey(contactId)) {
                contactsByContactId.put(contactId, new ArrayList<>());
            }
            String number;
            if (cursor.isNull(numberIndex)) {
                number = null;
            } else {
                number = cursor.getString(numberIndex);
            }
            // Example: two rows with number "555" register the single key "555", and in the second
            // pass both rows receive the same loaded list.
            if (number != null && !contactsByNumber.containsKey(number)) {
                contactsByNumber.put(number, new ArrayList<>());
            }
            String nationalNumber;
            if (cursor.isNull(nationalNumberIndex)) {
                nationalNumber = null;
            } else {
                nationalNumber = cursor.getString(nationalNumberIndex);
            }
            if (nationalNumber != null && !contactsByNationalNumber.containsKey(nationalNumber)) {
                contactsByNationalNumber.put(nationalNumber, new ArrayList<>());
            }
            // The normalized-number and filter maps are keyed by the same number column as
            // contactsByNumber; only the loader that fills each one differs.
            String normalizedKey;
            if (cursor.isNull(numberIndex)) {
                normalizedKey = null;
            } else {
                normalizedKey = cursor.getString(numberIndex);
            }
            if (normalizedKey != null && !contactsByNormalizedNumber.containsKey(normalizedKey)) {
                contactsByNormalizedNumber.put(normalizedKey, new ArrayList<>());
            }
            String filterKey;
            if (cursor.isNull(numberIndex)) {
                filterKey = null;
            } else {
                filterKey = cursor.getString(numberIndex);
            }
            if (filterKey != null && !filtersByNumber.containsKey(filterKey)) {
                filtersByNumber.put(filterKey, new ArrayList<>());
            }
        }
        // Rewinding to -1 lets the second moveToNext loop start again at the first row; without it
        // the build loop would see no rows at all.
        cursor.moveToPosition(-1);
        CallLogDao dao = this.dao;
        // Each loader fills the lists already in its map in place, so every key has to be
        // registered before this point. Numbers and national numbers both go through
        // loadContactsByPhoneNumber, each with its own map.
        dao.loadCallLogChildrenInto(childrenById);
        dao.loadContactsByContactId(contactsByContactId);
        dao.loadContactsByPhoneNumber(contactsByNumber);
        dao.loadContactsByPhoneNumber(contactsByNationalNumber);
        dao.loadContactsByNormalizedNumber(contactsByNormalizedNumber);
        dao.loadFilterRecordsInto(filtersByNumber);
        // The capacity is the page's row count, since each row yields exactly one grouped record.
        ArrayList<CallLogGroupedRecord> list = new ArrayList<>(cursor.getCount());
        while (cursor.moveToNext()) {
            // A column absent from the query (index -1) gives null for text fields and 0 for date,
            // duration, contactId and lastModified.
            String id = idIndex == -1 || cursor.isNull(idIndex) ? null : cursor.getString(idIndex);
            String name = nameIndex == -1 || cursor.isNull(nameIndex) ? null : cursor.getString(nameIndex);
            String number = numberIndex == -1 || cursor.isNull(numberIndex) ? null : cursor.getString(numberIndex);
            String callType = callTypeIndex == -1 || cursor.isNull(callTypeIndex) ? null : cursor.getString(callTypeIndex);
            // lastModified stays 0 unless the column is present in the query.
            long lastModified = 0L;
            long date = dateIndex == -1 ? 0L : cursor.getLong(dateIndex);
            long duration = durationIndex == -1 ? 0L : cursor.getLong(durationIndex);
            String parentId = parentIdIndex == -1 || cursor.isNull(parentIdIndex) ? null : cursor.getString(parentIdIndex);
            String lookupUri = lookupUriIndex == -1 || cursor.isNull(lookupUriIndex) ? null : cursor.getString(lookupUriIndex);
            long contactId = contactIdIndex == -1 ? 0L : cursor.getLong(contactIdIndex);
            String photoUri = photoUriIndex == -1 || cursor.isNull(photoUriIndex) ? null : cursor.getString(photoUriIndex);
            String matchedNumber = matchedNumberIndex == -1 || cursor.isNull(matchedNumberIndex) ? null : cursor.getString(matchedNumberIndex);
            String formattedNumber = formattedNumberIndex == -1 || cursor.isNull(formattedNumberIndex) ? null : cursor.getString(formattedNumberIndex);
            String nationalNumber = nationalNumberIndex == -1 || cursor.isNull(nationalNumberIndex) ? null : cursor.getString(nationalNumberIndex);
            if (lastModifiedIndex != -1) {
                lastModified = cursor.getLong(lastModifiedIndex);
            }
            CallLogRecord record = new CallLogRecord(id, name, number, callType, date, duration, parentId, lookupUri, contactId, photoUri, matchedNumber, formattedNumber, nationalNumber, lastModified);
            String idKey;
            if (cursor.isNull(idIndex)) {
                idKey = null;
            } else {
                idKey = cursor.getString(idIndex);
            }
            // A non-null id always finds the list registered in the first pass, possibly still
            // empty after loading; a null id gets a new empty list that no loader touched.
            ArrayList<CallLogRecord> children = idKey != null ? childrenById.getOrDefault(idKey, null) : new ArrayList<>();
            // Every row's contact id was registered in the first pass, so this lookup finds that
            // row's loaded list.
            ArrayList<ContactRecordWithAggregateContact> contactsById = contactsByContactId.get(cursor.getLong(contactIdIndex), null);
            String numberKey;
            if (cursor.isNull(numberIndex)) {
                numberKey = null;
            } else {
                numberKey = cursor.getString(numberIndex);
            }
            // The number-keyed lookups below follow the same rule: a null key gives a new empty
            // list, otherwise the shared list filled by the loader.
            ArrayList<ContactRecordWithAggregateContact> contactsForNumber = numberKey != null ? contactsByNumber.getOrDefault(numberKey, null) : new ArrayList<>();
            String nationalNumberKey;
            if (cursor.isNull(nationalNumberIndex)) {
                nationalNumberKey = null;
            } else {
                nationalNumberKey = cursor.getString(nationalNumberIndex);
            }
            ArrayList<ContactRecordWithAggregateContact> contactsForNationalNumber = nationalNumberKey != null ? contactsByNationalNumber.getOrDefault(nationalNumberKey, null) : new ArrayList<>();
            String normalizedKey;
            if (cursor.isNull(numberIndex)) {
                normalizedKey = null;
            } else {
                normalizedKey = cursor.getString(numberIndex);
            }
            ArrayList<ContactRecordWithAggregateContact> contactsForNormalizedNumber = normalizedKey != null ? contactsByNormalizedNumber.getOrDefault(normalizedKey, null) : new ArrayList<>();
            String filterKey;
            if (cursor.isNull(numberIndex)) {
                filterKey = null;
            } else {
                filterKey = cursor.getString(numberIndex);
            }
            ArrayList<FilterRecord> filters = filterKey != null ? filtersByNumber.getOrDefault(filterKey, null) : new ArrayList<>();
            // The grouped record holds the row plus its six related lists, in the order the
            // CallLogGroupedRecord constructor takes them.
            list.add(new CallLogGroupedRecord(record, children, contactsById, contactsForNumber, contactsForNationalNumber, contactsForNormalizedNumber, filters));
        }
        return list;
    }
}
