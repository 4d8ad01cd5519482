/*
 * Loads grouped contacts and their related rows inside one transaction, in two passes over the
 * same cursor. The first pass registers every row's id from column 0 as a key in five
 * LongSparseArrays. The dao's fetch methods then fill those maps, each seeing every id at once.
 * The second pass builds one ContactGrouped per row from its columns and the filled maps. The
 * transaction is committed only after all rows are built, and cursor, query and transaction are
 * closed in nested finally blocks.
 */
package app.database.dao;

import android.database.Cursor;

import androidx.annotation.NonNull;

import com.privatia.shield.core.data.database.model.ContactDetailRecord;
import com.privatia.shield.core.data.database.model.ContactEmailRecord;
import com.privatia.shield.core.data.database.model.ContactGrouped;
import com.privatia.shield.core.data.database.model.ContactRecord;

import app.contact.filter.ServerContactUidToContactId;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import androidx.collection.LongSparseArray;
import androidx.room.util.DBUtil;

@SuppressWarnings("unchecked")
public final class ContactGroupedQuery implements Callable<List<ContactGrouped>> {
    public ContactGroupedQuery(ContactDaoImpl contactDaoImpl, androidx.room.RoomSQLiteQuery query) {
        this.dao = contactDaoImpl;
        this.query = query;
    }
    public final ContactDaoImpl dao;
    public final androidx.room.RoomSQLiteQuery query;

    @Override
    @NonNull
    public final List<ContactGrouped> call() throws Exception {
        // Opening the transaction before the main query keeps the contact rows and the related
        // rows read by the fetch calls consistent with one another.
        dao.database.beginTransaction();
        try {
            final Cursor cursor = DBUtil.query(dao.database, this.query, true);
            try {
                // The three list-valued maps start each id with an empty list. The two
                // single-valued maps start each id with a null placeholder.
                final LongSparseArray<ArrayList<ContactRecord>> longSparseMapcontactRecordsById = new LongSparseArray<>();
                final LongSparseArray<ArrayList<ContactEmailRecord>> longSparseMapcontactEmailRecordsById = new LongSparseArray<>();
                final LongSparseArray<ContactDetailRecord> longSparseMapcontactDetailRecordsById = new LongSparseArray<>();
                final LongSparseArray<ArrayList<ContactRecord>> longSparseMapmContactRecordsById = new LongSparseArray<>();
                final LongSparseArray<ServerContactUidToContactId> longSparseMapmServerContactUidsById = new LongSparseArray<>();
                while (cursor.moveToNext()) {
                    long recordsKey = cursor.getLong(0);
                    // The containsKey test keeps an existing list when an id repeats on several
                    // rows, so duplicate ids share one list.
                    if (!longSparseMapcontactRecordsById.containsKey(recordsKey)) {
                        longSparseMapcontactRecordsById.put(recordsKey, new ArrayList<>());
                    }
                    long emailsKey = cursor.getLong(0);
                    if (!longSparseMapcontactEmailRecordsById.containsKey(emailsKey)) {
                        longSparseMapcontactEmailRecordsById.put(emailsKey, new ArrayList<>());
                    }
                    // Putting null again for a repeated id just resets the same placeholder, so no
                    // check is needed before the fetch.
                    longSparseMapcontactDetailRecordsById.put(cursor.getLong(0), null);
                    long junctionKey = cursor.getLong(0);
                    if (!longSparseMapmContactRecordsById.containsKey(junctionKey)) {
                        longSparseMapmContactRecordsById.put(junctionKey, new ArrayList<>());
                    }
                    longSparseMapmServerContactUidsById.put(cursor.getLong(0), null);
                }
                // Rewinds to before the first row so that the second moveToNext loop starts again
                // at row 0.
                cursor.moveToPosition(-1);
                // These fetches must run after the first pass has registered every key and before
                // the second pass reads the maps.
                dao.fetchContactRecords(longSparseMapcontactRecordsById);
                dao.fetchContactEmails(longSparseMapcontactEmailRecordsById);
                dao.fetchContactDetails(longSparseMapcontactDetailRecordsById);
                dao.fetchLookupContactRecords(longSparseMapmContactRecordsById);
                dao.fetchServerContactUids(longSparseMapmServerContactUidsById);
                final ArrayList contacts = new ArrayList(cursor.getCount());
                while (cursor.moveToNext()) {
                    // Columns are read by position. The SELECT must put the id at 0 and the seven
                    // strings at 2 to 8; column 1 is never read.
                    long id = cursor.getLong(0);
                    String columnValue2 = cursor.isNull(2) ? null : cursor.getString(2);
                    String columnValue3 = cursor.isNull(3) ? null : cursor.getString(3);
                    String columnValue4 = cursor.isNull(4) ? null : cursor.getString(4);
                    String columnValue5 = cursor.isNull(5) ? null : cursor.getString(5);
                    String columnValue6 = cursor.isNull(6) ? null : cursor.getString(6);
                    String columnValue7 = cursor.isNull(7) ? null : cursor.getString(7);
                    String columnValue8 = cursor.isNull(8) ? null : cursor.getString(8);
                    // Every lookup uses the column-0 id, so rows with the same id get the same
                    // list and record objects.
                    final ArrayList contactRecords = longSparseMapcontactRecordsById.get(cursor.getLong(0), null);
                    final ArrayList emailRecords = longSparseMapcontactEmailRecordsById.get(cursor.getLong(0), null);
                    final ContactDetailRecord contactDetailRecord = longSparseMapcontactDetailRecordsById.get(cursor.getLong(0), null);
                    final ArrayList junctionContactRecords = longSparseMapmContactRecordsById.get(cursor.getLong(0), null);
                    final ServerContactUidToContactId serverContactUidToContactId = longSparseMapmServerContactUidsById.get(cursor.getLong(0), null);
                    // The second and sixth constructor arguments are always null here, whatever
                    // the query returns.
                    contacts.add(new ContactGrouped(id, null, columnValue2, columnValue3, columnValue4, null, columnValue5, columnValue6, columnValue7, columnValue8, contactRecords, emailRecords, contactDetailRecord, junctionContactRecords, serverContactUidToContactId));
                }
                // This is reached only if every row was built. An exception skips it, and
                // endTransaction then rolls back.
                dao.database.setTransactionSuccessful();
                return contacts;
            } finally {
                cursor.close();
                this.query.release();
            }
        } finally {
            // The transaction ends in the outer finally, after the cursor is closed and the query
            // released.
            dao.database.endTransaction();
        }
    }
}
