/*
 * Runs a prepared Room query over contact rows and turns each row into a ContactWithDetail that
 * pairs a ContactRecord with its ContactDetailRecord. call reads the cursor twice. The first pass
 * gathers the distinct contact ids and hands them to dao.fetchContactDetails in one batch. The
 * second pass builds each record and looks up its detail by contactId. The query is released when
 * call ends, whether it returns or throws.
 */
package app.database.dao;

import android.database.Cursor;

import androidx.annotation.NonNull;
import androidx.collection.LongSparseArray;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;

import com.privatia.shield.core.data.database.model.ContactDetailRecord;
import com.privatia.shield.core.data.database.model.ContactRecord;

import app.contact.filter.ContactWithDetail;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

public final class ContactRecordsCallable implements Callable<List<ContactWithDetail>> {
    /**
     * Supplies both the database the query runs on and the batch fetch of details.
     */
    public final ContactDaoImpl dao;
    /**
     * Arrives with its arguments already bound; because it is released at the end of call, one
     * instance supports a single call.
     */
    public final RoomSQLiteQuery query;

    public ContactRecordsCallable(ContactDaoImpl dao, RoomSQLiteQuery query) {
        this.dao = dao;
        this.query = query;
    }

    @Override
    @NonNull
    public final List<ContactWithDetail> call() throws Exception {
        ContactDaoImpl dao = this.dao;
        RoomDatabase database = dao.database;
        RoomSQLiteQuery query = this.query;
        Cursor cursor = DBUtil.query(database, query, true);
        ArrayList list;
        try {
            // Each index is resolved once, before any row is read, and the lookup throws if the
            // result lacks a column with that name, so a query missing any of these eighteen
            // columns fails here.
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
            // First pass collects the contact ids whose detail records are loaded before mapping rows
            LongSparseArray<ContactDetailRecord> details = new LongSparseArray<>();
            while (cursor.moveToNext()) {
                // Keys are unique, so rows that share a contact id collapse: contact ids 5, 5 and
                // 9 leave the keys 5 and 9, each holding null.
                details.put(cursor.getLong(contactIdIndex), null);
            }
            // Rewinds to before the first row so the mapping loop's first moveToNext lands on row
            // zero again; without it that loop would find no rows.
            cursor.moveToPosition(-1);
            // The per-row lookup later reads whatever this call stores under each key; a key still
            // holding null yields a null detail.
            dao.fetchContactDetails(details);
            // Sized to the row count rather than the number of distinct ids, since every row adds
            // one entry.
            list = new ArrayList<>(cursor.getCount());
            while (cursor.moveToNext()) {
                long id = cursor.getLong(idIndex);
                // Nullable columns are checked with isNull first, so SQL NULL becomes Java null
                // instead of being read as 0.
                Long userDefinedId = cursor.isNull(userDefinedIdIndex) ? null : Long.valueOf(cursor.getLong(userDefinedIdIndex));
                long contactId = cursor.getLong(contactIdIndex);
                long rawContactId = cursor.getLong(rawContactIdIndex);
                String phoneNumber = cursor.isNull(phoneNumberIndex) ? null : cursor.getString(phoneNumberIndex);
                String idMatcher = cursor.isNull(idMatcherIndex) ? null : cursor.getString(idMatcherIndex);
                String name = cursor.isNull(nameIndex) ? null : cursor.getString(nameIndex);
                Integer type = cursor.isNull(typeIndex) ? null : Integer.valueOf(cursor.getInt(typeIndex));
                String image = cursor.isNull(imageIndex) ? null : cursor.getString(imageIndex);
                String normalizedNumber = cursor.isNull(normalizedNumberIndex) ? null : cursor.getString(normalizedNumberIndex);
                String nationalNumber = cursor.isNull(nationalNumberIndex) ? null : cursor.getString(nationalNumberIndex);
                String systemUri = cursor.isNull(systemUriIndex) ? null : cursor.getString(systemUriIndex);
                String lookupKey;
                if (cursor.isNull(lookupKeyIndex)) {
                    lookupKey = null;
                } else {
                    lookupKey = cursor.getString(lookupKeyIndex);
                }
                boolean premiumLookup;
                // Any non-zero integer counts as true: stored values 1 and 2 both give true, and
                // only 0 gives false.
                if (cursor.getInt(premiumLookupIndex) != 0) {
                    premiumLookup = true;
                } else {
                    premiumLookup = false;
                }
                boolean visibleContact;
                if (cursor.getInt(visibleContactIndex) != 0) {
                    visibleContact = true;
                } else {
                    visibleContact = false;
                }
                boolean userDefined;
                if (cursor.getInt(userDefinedIndex) != 0) {
                    userDefined = true;
                } else {
                    userDefined = false;
                }
                // Read as a plain long with no null check, like id, contactId and rawContactId.
                long lastUpdateTimestamp = cursor.getLong(lastUpdateTimestampIndex);
                String premiumLookupId;
                if (cursor.isNull(premiumLookupIdIndex)) {
                    premiumLookupId = null;
                } else {
                    premiumLookupId = cursor.getString(premiumLookupIdIndex);
                }
                ContactRecord record = new ContactRecord(id, userDefinedId, contactId, rawContactId, phoneNumber,
                        idMatcher, name, type, image, normalizedNumber, nationalNumber, systemUri, lookupKey,
                        premiumLookup, visibleContact, userDefined, lastUpdateTimestamp, premiumLookupId);
                // Looks up the detail by the row's contactId, read from the cursor again; the
                // default null covers ids for which no detail was stored.
                ContactDetailRecord detail = details.get(cursor.getLong(contactIdIndex), null);
                list.add(new ContactWithDetail(record, detail));
            }
        } finally {
            // Runs on success and on exception: it closes the cursor and returns the query to
            // Room's pool, so neither may be used after call.
            cursor.close();
            query.release();
        }
        return list;
    }
}
