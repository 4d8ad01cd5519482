/*
 * Loads contact rows from a Room query and pairs each ContactRecord with the aggregate and detail
 * records that share its contactId. A first pass over the cursor registers every contactId as a
 * key in two LongSparseArrays. The DAO's fetch methods then receive those arrays. A second pass
 * builds the records and reads the values by contactId. No transaction is opened here. The cursor
 * is closed and the query released whether call returns or throws.
 */
package app.database.dao;

import android.database.Cursor;

import androidx.annotation.NonNull;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;

import app.contact.filter.ContactAggregateRecord;
import app.contact.filter.ContactRecordWithAggregateContact;

import androidx.collection.LongSparseArray;

import com.privatia.shield.core.data.database.model.ContactDetailRecord;
import com.privatia.shield.core.data.database.model.ContactRecord;

import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;

import java.util.ArrayList;
import java.util.concurrent.Callable;

public final class ContactListQuery implements Callable {
    public final ContactDaoImpl dao;
    public final RoomSQLiteQuery query;

    public ContactListQuery(ContactDaoImpl contactDaoImpl, RoomSQLiteQuery query) {
        this.dao = contactDaoImpl;
        this.query = query;
    }

    @Override // java.util.concurrent.Callable
    @NonNull
    public final Object call() throws Exception {
        RoomDatabase roomDatabase = this.dao.database;
        RoomSQLiteQuery roomSQLiteQuery = this.query;
        Cursor cursor = DBUtil.query(roomDatabase, roomSQLiteQuery, true);
        try {
            // getColumnIndexOrThrow throws when a column is missing. This lets the row code below
            // index the cursor directly, with no -1 checks as in CallLogLoader.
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
            // Only the keys matter until the fetch methods run, so values start as null. A
            // contactId seen on several rows becomes one key, so those rows get the same aggregate
            // and detail objects.
            LongSparseArray<ContactAggregateRecord> longSparseMap = new LongSparseArray<>();
            LongSparseArray<ContactDetailRecord> longSparseMap2 = new LongSparseArray<>();
            // First pass collects the contact ids whose relations are loaded before the rows are read
            while (cursor.moveToNext()) {
                longSparseMap.put(cursor.getLong(contactIdIndex), null);
                longSparseMap2.put(cursor.getLong(contactIdIndex), null);
            }
            // Rewinds so the second loop reads from row 0 again; otherwise no records would be
            // built.
            cursor.moveToPosition(-1);
            // Called after every key is registered. The second pass reads whatever values these
            // arrays hold afterwards, and a key still holding null yields a null aggregate or
            // detail.
            this.dao.fetchContactAggregates(longSparseMap);
            this.dao.fetchContactDetails(longSparseMap2);
            ArrayList arrayList = new ArrayList(cursor.getCount());
            while (cursor.moveToNext()) {
                // Nullable columns map to null on SQL NULL. userDefinedId and type are boxed to
                // Long and Integer for this. premiumLookup, visibleContact and userDefined are
                // stored as integers, and any non-zero value reads as true.
                ContactRecord contactRecord = new ContactRecord(cursor.getLong(idIndex), cursor.isNull(userDefinedIdIndex) ? null : Long.valueOf(cursor.getLong(userDefinedIdIndex)), cursor.getLong(contactIdIndex), cursor.getLong(rawContactIdIndex), cursor.isNull(phoneNumberIndex) ? null : cursor.getString(phoneNumberIndex), cursor.isNull(idMatcherIndex) ? null : cursor.getString(idMatcherIndex), cursor.isNull(nameIndex) ? null : cursor.getString(nameIndex), cursor.isNull(typeIndex) ? null : Integer.valueOf(cursor.getInt(typeIndex)), cursor.isNull(imageIndex) ? null : cursor.getString(imageIndex), cursor.isNull(normalizedNumberIndex) ? null : cursor.getString(normalizedNumberIndex), cursor.isNull(nationalNumberIndex) ? null : cursor.getString(nationalNumberIndex), cursor.isNull(systemUriIndex) ? null : cursor.getString(systemUriIndex), cursor.isNull(lookupKeyIndex) ? null : cursor.getString(lookupKeyIndex), cursor.getInt(premiumLookupIndex) != 0, cursor.getInt(visibleContactIndex) != 0, cursor.getInt(userDefinedIndex) != 0, cursor.getLong(lastUpdateTimestampIndex), cursor.isNull(premiumLookupIdIndex) ? null : cursor.getString(premiumLookupIdIndex));
                // The null default and a stored null both give null here.
                ContactAggregateRecord aggregateRecord = longSparseMap.get(cursor.getLong(contactIdIndex), null);
                ContactDetailRecord detailRecord = longSparseMap2.get(cursor.getLong(contactIdIndex), null);
                arrayList.add(new ContactRecordWithAggregateContact(contactRecord, aggregateRecord, detailRecord));
            }
            return arrayList;
        } finally {
            cursor.close();
            this.query.release();
        }
    }
}
