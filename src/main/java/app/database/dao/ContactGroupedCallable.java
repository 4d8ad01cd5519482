/*
 * Loads a single ContactGrouped: the first row of a contact query, together with five related sets
 * keyed by that row's first column. Everything runs inside one database transaction. The rows are
 * first scanned to register each key in five LongSparseArrays, then the dao's fetch methods fill
 * those arrays in bulk, and finally the first row is read into the result with its related values
 * attached. The query is released at the end of the call, so each instance serves one call.
 */
package app.database.dao;

import android.database.Cursor;

import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;

import com.privatia.shield.core.data.database.model.ContactDetailRecord;
import com.privatia.shield.core.data.database.model.ContactEmailRecord;
import com.privatia.shield.core.data.database.model.ContactGrouped;
import com.privatia.shield.core.data.database.model.ContactRecord;

import java.util.ArrayList;
import java.util.concurrent.Callable;

import androidx.collection.LongSparseArray;
import androidx.room.util.DBUtil;
import app.contact.filter.ServerContactUidToContactId;

public final class ContactGroupedCallable implements Callable<ContactGrouped> {
    public final ContactDaoImpl dao;
    public final RoomSQLiteQuery statement;

    public ContactGroupedCallable(ContactDaoImpl contactDaoImpl, RoomSQLiteQuery roomSQLiteQuery) {
        this.dao = contactDaoImpl;
        this.statement = roomSQLiteQuery;
    }

    @Override
    public final ContactGrouped call() throws Exception {
        RoomSQLiteQuery statement = this.statement;
        ContactDaoImpl dao = this.dao;
        RoomDatabase database = dao.database;
        // Holding one transaction across the main query and the five fetches makes them all read
        // the same database state.
        database.beginTransaction();
        ContactGrouped grouped;
        try {
            Cursor cursor = DBUtil.query(database, statement, true);
            try {
                // All five maps are keyed by column 0; list relations start with an empty list and
                // single-valued ones with a null placeholder.
                LongSparseArray<ArrayList<ContactRecord>> contactRecords = new LongSparseArray<>();
                LongSparseArray<ArrayList<ContactEmailRecord>> contactEmails = new LongSparseArray<>();
                LongSparseArray<ContactDetailRecord> contactDetails = new LongSparseArray<>();
                LongSparseArray<ArrayList<ContactRecord>> linkedContactRecords = new LongSparseArray<>();
                LongSparseArray<ServerContactUidToContactId> uniqueJunctions = new LongSparseArray<>();
                // Collect the keys of every relation first, then load the related rows in bulk
                while (cursor.moveToNext()) {
                    long recordsKey = cursor.getLong(0);
                    if (!contactRecords.containsKey(recordsKey)) {
                        contactRecords.put(recordsKey, new ArrayList<>());
                    }
                    long emailsKey = cursor.getLong(0);
                    if (!contactEmails.containsKey(emailsKey)) {
                        contactEmails.put(emailsKey, new ArrayList<>());
                    }
                    // A single-valued relation gets a null placeholder so its fetch sees the key;
                    // a duplicate key only rewrites null with null.
                    contactDetails.put(cursor.getLong(0), null);
                    long linkedKey = cursor.getLong(0);
                    if (!linkedContactRecords.containsKey(linkedKey)) {
                        linkedContactRecords.put(linkedKey, new ArrayList<>());
                    }
                    uniqueJunctions.put(cursor.getLong(0), null);
                }
                cursor.moveToPosition(-1);
                dao.fetchContactRecords(contactRecords);
                dao.fetchContactEmails(contactEmails);
                dao.fetchContactDetails(contactDetails);
                dao.fetchLookupContactRecords(linkedContactRecords);
                dao.fetchServerContactUids(uniqueJunctions);
                // Only the first row becomes the result; an empty result returns null and still
                // commits the transaction.
                if (cursor.moveToFirst()) {
                    long id = cursor.getLong(0);
                    String column1 = cursor.isNull(1) ? null : cursor.getString(1);
                    String column2 = cursor.isNull(2) ? null : cursor.getString(2);
                    String column3 = cursor.isNull(3) ? null : cursor.getString(3);
                    String column4 = cursor.isNull(4) ? null : cursor.getString(4);
                    String column5 = cursor.isNull(5) ? null : cursor.getString(5);
                    String column6 = cursor.isNull(6) ? null : cursor.getString(6);
                    String column7 = cursor.isNull(7) ? null : cursor.getString(7);
                    String column8 = cursor.isNull(8) ? null : cursor.getString(8);
                    String column9 = cursor.isNull(9) ? null : cursor.getString(9);
                    // The list relations are never null here, because every key was registered in
                    // the scan; detail and junction stay null unless their fetch filled them.
                    ArrayList<ContactRecord> records = contactRecords.get(cursor.getLong(0), null);
                    ArrayList<ContactEmailRecord> emails = contactEmails.get(cursor.getLong(0), null);
                    ContactDetailRecord detail = contactDetails.get(cursor.getLong(0), null);
                    ArrayList<ContactRecord> linkedRecords = linkedContactRecords.get(cursor.getLong(0), null);
                    ServerContactUidToContactId junction = uniqueJunctions.get(cursor.getLong(0), null);
                    grouped = new ContactGrouped(id, column1, column2, column3, column4, column5, column6, column7, column8, column9, records, emails, detail, linkedRecords, junction);
                } else {
                    grouped = null;
                }
                // The transaction is marked successful only after the result is built, so an
                // exception before this point makes endTransaction roll back.
                database.setTransactionSuccessful();
            } finally {
                // The cursor and the query are released whether or not reading threw.
                cursor.close();
                statement.release();
            }
        } finally {
            database.endTransaction();
        }
        return grouped;
    }
}
