/*
 * Implements a Room data access object for contact email rows and their linked contact detail
 * rows, on top of one shared RoomDatabase. Each read runs its SQL and first walks the cursor to
 * gather the distinct contactId values. It then fills those contacts' ContactDetailRecord values
 * in one batched query through loadContactDetails, rewinds, and pairs each email row with its
 * detail as an EmailWithDetail. Writes bind arguments into per-instance reusable statements or
 * freshly compiled ones and run inside a transaction. Two of the writes are suspending calls that
 * Room's coroutine helper executes and resumes through the given Continuation.
 */
package app.database.dao;

import androidx.collection.LongSparseArray;

import kotlin.coroutines.Continuation;

import android.database.Cursor;

import androidx.annotation.NonNull;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;

import app.contact.filter.EmailWithDetail;

import com.privatia.shield.core.data.database.StmlDatabase;
import com.privatia.shield.core.data.database.model.ContactDetailRecord;
import com.privatia.shield.core.data.database.model.ContactEmailRecord;

import java.util.ArrayList;
import java.util.Set;
import java.util.TreeMap;
import java.util.concurrent.Callable;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

import stml.shield.stmlsmscommon.data.model.BlockingState;
import stml.shield.stmlsmscommon.data.model.Origin;
import stml.shield.stmlsmscommon.data.model.Severity;
import stml.shield.stmlsmscommon.data.model.Type;

public final class ContactEmailDaoImpl implements ContactEmailDao {
    /**
     * Every query, statement and transaction below goes through this one database, so they all see
     * the same connection state.
     */
    public final RoomDatabase database;
    /**
     * The statement holders below are built once in the constructor and reused; each use acquires
     * a statement, binds it, and gives it back in a finally block.
     */
    public final ContactEmailUpdateQuery emailDeleteByEmailAndContact;
    public final ContactEmailDeleteQuery emailDeleteByEmailAndUserDefined;
    public final ContactEmailDeleteByContactQuery emailDeleteById;
    public final UpdateContactNameQuery emailDeleteByContactId;
    public final ContactEmailRecordInsertAdapter emailInserter;

    /**
     * All helpers are created against the same database instance passed in here, so their
     * statements compile against the tables this DAO reads.
     */
    public ContactEmailDaoImpl(@NonNull StmlDatabase stmlDatabase) {
        this.database = stmlDatabase;
        this.emailInserter = new ContactEmailRecordInsertAdapter(stmlDatabase);
        this.emailDeleteByEmailAndContact = new ContactEmailUpdateQuery(stmlDatabase);
        this.emailDeleteByEmailAndUserDefined = new ContactEmailDeleteQuery(stmlDatabase);
        this.emailDeleteById = new ContactEmailDeleteByContactQuery(stmlDatabase);
        this.emailDeleteByContactId = new UpdateContactNameQuery(stmlDatabase);
    }

    /**
     * Fills the values of a map whose keys are contact ids, in place, and returns nothing. Keys
     * with no matching ContactDetailRecord row keep the null the callers put in. The map must be
     * mutable and must already hold every wanted key.
     */
    public final void loadContactDetails(@NonNull LongSparseArray<ContactDetailRecord> longSparseMap) {
        // An empty map means there is nothing to look up, so no query is built or run.
        if (longSparseMap.isEmpty()) {
            return;
        }
        // Above 999 keys the map is not bound in a single statement, since SQLite's default limit
        // on bound parameters has long been 999. It is handed to RelationUtil.recursiveFetchLongSparseArray with a callback that
        // re-enters this method, so each call that reaches the query below has at most 999 keys.
        if (longSparseMap.size() > 999) {
            androidx.room.util.RelationUtil.recursiveFetchLongSparseArray(longSparseMap, false, new Function1() {
                @Override // kotlin.jvm.functions.Function1
                public final Object invoke(Object obj) {
                    loadContactDetails((LongSparseArray<ContactDetailRecord>) obj);
                    // Function1 must return a value, so the callback returns Unit after filling
                    // its chunk.
                    return Unit.INSTANCE;
                }
            });
            return;
        }
        // The column order here fixes the positions 0 to 7 that the row mapping below reads by
        // index, so any change to this list must be matched there.
        StringBuilder builder = new StringBuilder("SELECT `contactId`,`origin`,`type`,`severity`,`additionalInfo`,`isPremiumLookup`,`isUserDefined`,`blockingState` FROM `ContactDetailRecord` WHERE `contactId` IN (");
        int count = longSparseMap.size();
        // Writes count comma-separated question marks; for three keys the statement ends in "IN
        // (?,?,?)" once the closing parenthesis is added.
        androidx.room.util.StringUtil.appendPlaceholders(builder, count);
        builder.append(")");
        String sql = builder.toString();
        TreeMap<Integer, RoomSQLiteQuery> treeMap = RoomSQLiteQuery.queryPool;
        // Takes a pooled query object sized for count bound arguments.
        RoomSQLiteQuery query = RoomSQLiteQuery.acquire(sql, count);
        // Bind positions are 1-based while map positions are 0-based, so keyAt(0) is bound to
        // position 1, keyAt(1) to position 2, and so on.
        int i = 1;
        for (int i2 = 0; i2 < longSparseMap.size(); i2++) {
            query.bindLong(i, longSparseMap.keyAt(i2));
            i++;
        }
        Cursor cursor = androidx.room.util.DBUtil.query(this.database, query, false);
        try {
            // If the contactId column were missing, no value would be filled and every detail
            // would stay null; the finally block still closes the cursor.
            int contactIdIndex = androidx.room.util.CursorUtil.getColumnIndex(cursor, "contactId");
            if (contactIdIndex == -1) {
                return;
            }
            while (cursor.moveToNext()) {
                long contactId = cursor.getLong(contactIdIndex);
                // The containsKey check means only requested ids are written and put never adds a
                // new key; if two rows share a contactId, the later row replaces the earlier one.
                if (longSparseMap.containsKey(contactId)) {
                    // Columns 1 to 4 may be SQL NULL and then give null fields; columns 5 and 6
                    // become true for any nonzero int, so a stored 0 gives false and 1 gives true.
                    longSparseMap.put(contactId, new ContactDetailRecord(cursor.getLong(0), cursor.isNull(1) ? null : toEnumOrigin(cursor.getString(1)), cursor.isNull(2) ? null : toEnumType(cursor.getString(2)), cursor.isNull(3) ? null : toEnumSeverity(cursor.getString(3)), cursor.isNull(4) ? null : cursor.getString(4), cursor.getInt(5) != 0, cursor.getInt(6) != 0, toEnumBlockingState(cursor.getString(7))));
                }
            }
        } finally {
            cursor.close();
        }
    }

    // Maps the stored column values to their enum constants.
    private static Origin toEnumOrigin(String value) {
        // The match is exact and case-sensitive, so "PERSON" maps but "person" throws. The
        // IllegalArgumentException leaves loadContactDetails through its finally block, so the
        // cursor is closed and the whole read fails.
        switch (value) {
            case "PERSON":
                return Origin.PERSON;
            case "UNKNOWN":
                return Origin.UNKNOWN;
            case "COMPANY":
                return Origin.COMPANY;
            default:
                throw new IllegalArgumentException("Can't convert value to enum, unknown value: ".concat(value));
        }
    }

    /**
     * Same exact-match rule as for Origin; for example "SCAM" gives Type.SCAM and any other
     * spelling throws.
     */
    private static Type toEnumType(String value) {
        switch (value) {
            case "SURVEY":
                return Type.SURVEY;
            case "SCAM":
                return Type.SCAM;
            case "OTHER":
                return Type.OTHER;
            case "SALES":
                return Type.SALES;
            default:
                throw new IllegalArgumentException("Can't convert value to enum, unknown value: ".concat(value));
        }
    }

    /**
     * Only the three listed strings are accepted; anything else stops the surrounding read with an
     * IllegalArgumentException.
     */
    private static Severity toEnumSeverity(String value) {
        switch (value) {
            case "AVERAGE":
                return Severity.AVERAGE;
            case "UNKNOWN":
                return Severity.UNKNOWN;
            case "DANGEROUS":
                return Severity.DANGEROUS;
            default:
                throw new IllegalArgumentException("Can't convert value to enum, unknown value: ".concat(value));
        }
    }

    /**
     * Used for column 7, which is read without a null check, unlike columns 1 to 3.
     */
    private static BlockingState toEnumBlockingState(String value) {
        switch (value) {
            case "NOT_SET":
                return BlockingState.NOT_SET;
            case "BLACKLISTED":
                return BlockingState.BLACKLISTED;
            case "WHITELISTED":
                return BlockingState.WHITELISTED;
            default:
                throw new IllegalArgumentException("Can't convert value to enum, unknown value: ".concat(value));
        }
    }

    @Override // app.database.dao.ContactEmailDao
    public void insertEmails(ContactEmailRecord... records) {
        // Room check that this blocking call is not made from inside a suspending transaction.
        this.database.assertNotSuspendingTransaction();
        // If any insert throws, setTransactionSuccessful is skipped and endTransaction rolls the
        // batch back, so the records are stored all together or not at all.
        this.database.beginTransaction();
        try {
            this.emailInserter.insert(records);
            this.database.setTransactionSuccessful();
        } finally {
            this.database.endTransaction();
        }
    }

    @Override // app.database.dao.ContactEmailDao
    public ArrayList getAllEmailRecords() {
        TreeMap<Integer, RoomSQLiteQuery> treeMap = RoomSQLiteQuery.queryPool;
        RoomSQLiteQuery query = RoomSQLiteQuery.acquire("SELECT * FROM CONTACTEMAILRECORD CER inner join CONTACTDETAILRECORD CDR on CER.contactId = CDR.contactId where CER.userDefined = 1", 0);
        this.database.assertNotSuspendingTransaction();
        // The true flag lets Room copy the result into memory, and the cursor is walked twice
        // below.
        Cursor cursor = androidx.room.util.DBUtil.query(this.database, query, true);
        try {
            // Each getColumnIndexOrThrow fails with IllegalArgumentException if the joined result
            // lacks that column name, before any row is read.
            int idIndex = androidx.room.util.CursorUtil.getColumnIndexOrThrow(cursor, "id");
            int userDefinedIdIndex = androidx.room.util.CursorUtil.getColumnIndexOrThrow(cursor, "userDefinedId");
            int contactIdIndex = androidx.room.util.CursorUtil.getColumnIndexOrThrow(cursor, "contactId");
            int emailIndex = androidx.room.util.CursorUtil.getColumnIndexOrThrow(cursor, "email");
            int userDefinedIndex = androidx.room.util.CursorUtil.getColumnIndexOrThrow(cursor, "userDefined");
            // The first pass only collects keys, so duplicate ids collapse; rows with contactIds
            // 7, 7 and 9 give the keys {7, 9}, and two ids are bound in the detail query.
            LongSparseArray<ContactDetailRecord> longSparseMap = new LongSparseArray<>();
            while (cursor.moveToNext()) {
                longSparseMap.put(cursor.getLong(contactIdIndex), null);
            }
            // Rewinds to before the first row; without it the second loop's first moveToNext would
            // return false and the list would come back empty.
            cursor.moveToPosition(-1);
            // Must run after the key pass and before the build pass, since the build pass reads
            // the values this call fills in.
            loadContactDetails(longSparseMap);
            // The row count is only a capacity hint; the list gets one entry per cursor row,
            // duplicates included.
            ArrayList arrayList = new ArrayList(cursor.getCount());
            while (cursor.moveToNext()) {
                String id = cursor.isNull(idIndex) ? null : cursor.getString(idIndex);
                Long userDefinedId = cursor.isNull(userDefinedIdIndex) ? null : Long.valueOf(cursor.getLong(userDefinedIdIndex));
                long contactId = cursor.getLong(contactIdIndex);
                String email = cursor.isNull(emailIndex) ? null : cursor.getString(emailIndex);
                Integer userDefinedValue = cursor.isNull(userDefinedIndex) ? null : Integer.valueOf(cursor.getInt(userDefinedIndex));
                // SQL NULL stays null, 0 becomes false and any other int becomes true, so a stored
                // 2 also reads as true.
                Boolean userDefined = userDefinedValue == null ? null : Boolean.valueOf(userDefinedValue.intValue() != 0);
                ContactEmailRecord contactEmailRecord = new ContactEmailRecord(id, userDefinedId, contactId, email, userDefined);
                // Gives null when loadContactDetails found no ContactDetailRecord for this id.
                ContactDetailRecord contactDetailRecord = longSparseMap.get(cursor.getLong(contactIdIndex), null);
                arrayList.add(new EmailWithDetail(contactEmailRecord, contactDetailRecord));
            }
            return arrayList;
        } finally {
            // Closing the cursor and releasing the pooled query happen in finally, so both occur
            // even when mapping throws; the query must not be touched after release.
            cursor.close();
            query.release();
        }
    }

    @Override // app.database.dao.ContactEmailDao
    public EmailWithDetail getEmailRecord(String str) {
        TreeMap<Integer, RoomSQLiteQuery> treeMap = RoomSQLiteQuery.queryPool;
        RoomSQLiteQuery query = RoomSQLiteQuery.acquire("SELECT * FROM ContactEmailRecord where email = ?", 1);
        if (str == null) {
            query.bindNull(1);
        } else {
            query.bindString(1, str);
        }
        this.database.assertNotSuspendingTransaction();
        Cursor cursor = androidx.room.util.DBUtil.query(this.database, query, true);
        try {
            int idIndex = androidx.room.util.CursorUtil.getColumnIndexOrThrow(cursor, "id");
            int userDefinedIdIndex = androidx.room.util.CursorUtil.getColumnIndexOrThrow(cursor, "userDefinedId");
            int contactIdIndex = androidx.room.util.CursorUtil.getColumnIndexOrThrow(cursor, "contactId");
            int emailIndex = androidx.room.util.CursorUtil.getColumnIndexOrThrow(cursor, "email");
            int userDefinedIndex = androidx.room.util.CursorUtil.getColumnIndexOrThrow(cursor, "userDefined");
            LongSparseArray<ContactDetailRecord> longSparseMap = new LongSparseArray<>();
            while (cursor.moveToNext()) {
                longSparseMap.put(cursor.getLong(contactIdIndex), null);
            }
            cursor.moveToPosition(-1);
            loadContactDetails(longSparseMap);
            EmailWithDetail emailWithDetail = null;
            // Only the first row becomes the result, and with no ORDER BY the choice among rows
            // that share the email is left to SQLite. An empty result returns null.
            if (cursor.moveToFirst()) {
                String id = cursor.isNull(idIndex) ? null : cursor.getString(idIndex);
                Long userDefinedId = cursor.isNull(userDefinedIdIndex) ? null : Long.valueOf(cursor.getLong(userDefinedIdIndex));
                long contactId = cursor.getLong(contactIdIndex);
                String email = cursor.isNull(emailIndex) ? null : cursor.getString(emailIndex);
                Integer userDefinedValue = cursor.isNull(userDefinedIndex) ? null : Integer.valueOf(cursor.getInt(userDefinedIndex));
                Boolean userDefined = userDefinedValue == null ? null : Boolean.valueOf(userDefinedValue.intValue() != 0);
                ContactEmailRecord contactEmailRecord = new ContactEmailRecord(id, userDefinedId, contactId, email, userDefined);
                ContactDetailRecord contactDetailRecord = longSparseMap.get(cursor.getLong(contactIdIndex), null);
                emailWithDetail = new EmailWithDetail(contactEmailRecord, contactDetailRecord);
            }
            return emailWithDetail;
        } finally {
            cursor.close();
            query.release();
        }
    }

    @Override // app.database.dao.ContactEmailDao
    public void deleteEmail(String str, Long l) {
        this.database.assertNotSuspendingTransaction();
        SharedSQLiteStatement statement = this.emailDeleteByEmailAndUserDefined;
        // A SharedSQLiteStatement hands back its cached compiled statement when it is free, so it
        // must be released after use.
        androidx.sqlite.db.SupportSQLiteStatement stmt = statement.acquire();
        if (str == null) {
            stmt.bindNull(1);
        } else {
            stmt.bindString(1, str);
        }
        if (l == null) {
            stmt.bindNull(2);
        } else {
            stmt.bindLong(2, l.longValue());
        }
        try {
            this.database.beginTransaction();
            try {
                stmt.executeUpdateDelete();
                this.database.setTransactionSuccessful();
            } finally {
                this.database.endTransaction();
            }
        } finally {
            // Release sits in the outer finally so the statement is returned even if the
            // transaction itself throws.
            statement.release(stmt);
        }
    }

    @Override // app.database.dao.ContactEmailDao
    public boolean hasEmailForIds(String str, Set<Long> set) {
        boolean result = false;
        StringBuilder builder = new StringBuilder("SELECT count(*) FROM ContactEmailRecord where contactId not in (");
        int size = set.size();
        androidx.room.util.StringUtil.appendPlaceholders(builder, size);
        builder.append(") AND email = ");
        builder.append("?");
        String sql = builder.toString();
        // size + 1 is both the total parameter count and the position of the email placeholder,
        // which comes after all the ids; for a set of two ids the email goes to position 3.
        int i = size + 1;
        TreeMap<Integer, RoomSQLiteQuery> treeMap = RoomSQLiteQuery.queryPool;
        RoomSQLiteQuery query = RoomSQLiteQuery.acquire(sql, i);
        int i2 = 1;
        // Ids take positions 1 to size in the set's iteration order, which does not matter for a
        // NOT IN list.
        for (Long l : set) {
            if (l == null) {
                query.bindNull(i2);
            } else {
                query.bindLong(i2, l.longValue());
            }
            i2++;
        }
        if (str == null) {
            query.bindNull(i);
        } else {
            query.bindString(i, str);
        }
        this.database.assertNotSuspendingTransaction();
        Cursor cursor = androidx.room.util.DBUtil.query(this.database, query, false);
        try {
            // No row or a count of 0 both return false; any positive count returns true.
            if (cursor.moveToFirst()) {
                if (cursor.getInt(0) == 0) {
                    return result;
                }
                result = true;
            }
            return result;
        } finally {
            cursor.close();
            query.release();
        }
    }

    @Override // app.database.dao.ContactEmailDao
    public void deleteEmailById(long j) {
        this.database.assertNotSuspendingTransaction();
        SharedSQLiteStatement statement = this.emailDeleteById;
        androidx.sqlite.db.SupportSQLiteStatement stmt = statement.acquire();
        stmt.bindLong(1, j);
        try {
            this.database.beginTransaction();
            try {
                stmt.executeUpdateDelete();
                this.database.setTransactionSuccessful();
            } finally {
                this.database.endTransaction();
            }
        } finally {
            statement.release(stmt);
        }
    }

    @Override // app.database.dao.ContactEmailDao
    public Object updateEmailRecord(final String str, final Long l, final String str2, Continuation<? super Unit> continuation) {
        return androidx.room.CoroutinesRoom.execute(this.database, true, new Callable<Unit>() {
            @Override // java.util.concurrent.Callable
            @NonNull
            public Unit call() throws Exception {
                SharedSQLiteStatement withEmail = ContactEmailDaoImpl.this.emailDeleteByEmailAndContact;
                RoomDatabase viewModel = ContactEmailDaoImpl.this.database;
                androidx.sqlite.db.SupportSQLiteStatement remove = withEmail.acquire();
                // Parameter order differs from argument order: str2 goes to position 1, str to
                // position 2 and l to position 3.
                String str3 = str2;
                if (str3 == null) {
                    remove.bindNull(1);
                } else {
                    remove.bindString(1, str3);
                }
                String str4 = str;
                if (str4 == null) {
                    remove.bindNull(2);
                } else {
                    remove.bindString(2, str4);
                }
                Long l2 = l;
                if (l2 == null) {
                    remove.bindNull(3);
                } else {
                    remove.bindLong(3, l2.longValue());
                }
                try {
                    viewModel.beginTransaction();
                    try {
                        remove.executeUpdateDelete();
                        viewModel.setTransactionSuccessful();
                        // Returning inside the try still runs endTransaction and then the
                        // statement release before Unit reaches the caller.
                        return Unit.INSTANCE;
                    } finally {
                        viewModel.endTransaction();
                    }
                } finally {
                    withEmail.release(remove);
                }
            }
        }, continuation);
    }

    @Override // app.database.dao.ContactEmailDao
    public ArrayList getEmailRecords() {
        TreeMap<Integer, RoomSQLiteQuery> treeMap = RoomSQLiteQuery.queryPool;
        RoomSQLiteQuery query = RoomSQLiteQuery.acquire("SELECT * FROM CONTACTEMAILRECORD CER inner join CONTACTDETAILRECORD CDR on CER.contactId = CDR.contactId where CDR.blockingState <> 'NOT_SET'", 0);
        this.database.assertNotSuspendingTransaction();
        Cursor cursor = androidx.room.util.DBUtil.query(this.database, query, true);
        try {
            int idIndex = androidx.room.util.CursorUtil.getColumnIndexOrThrow(cursor, "id");
            int userDefinedIdIndex = androidx.room.util.CursorUtil.getColumnIndexOrThrow(cursor, "userDefinedId");
            int contactIdIndex = androidx.room.util.CursorUtil.getColumnIndexOrThrow(cursor, "contactId");
            int emailIndex = androidx.room.util.CursorUtil.getColumnIndexOrThrow(cursor, "email");
            int userDefinedIndex = androidx.room.util.CursorUtil.getColumnIndexOrThrow(cursor, "userDefined");
            LongSparseArray<ContactDetailRecord> longSparseMap = new LongSparseArray<>();
            while (cursor.moveToNext()) {
                longSparseMap.put(cursor.getLong(contactIdIndex), null);
            }
            cursor.moveToPosition(-1);
            loadContactDetails(longSparseMap);
            ArrayList arrayList = new ArrayList(cursor.getCount());
            while (cursor.moveToNext()) {
                String id = cursor.isNull(idIndex) ? null : cursor.getString(idIndex);
                Long userDefinedId = cursor.isNull(userDefinedIdIndex) ? null : Long.valueOf(cursor.getLong(userDefinedIdIndex));
                long contactId = cursor.getLong(contactIdIndex);
                String email = cursor.isNull(emailIndex) ? null : cursor.getString(emailIndex);
                Integer userDefinedValue = cursor.isNull(userDefinedIndex) ? null : Integer.valueOf(cursor.getInt(userDefinedIndex));
                Boolean userDefined = userDefinedValue == null ? null : Boolean.valueOf(userDefinedValue.intValue() != 0);
                ContactEmailRecord contactEmailRecord = new ContactEmailRecord(id, userDefinedId, contactId, email, userDefined);
                ContactDetailRecord contactDetailRecord = longSparseMap.get(cursor.getLong(contactIdIndex), null);
                arrayList.add(new EmailWithDetail(contactEmailRecord, contactDetailRecord));
            }
            return arrayList;
        } finally {
            cursor.close();
            query.release();
        }
    }

    @Override // app.database.dao.ContactEmailDao
    public Object deleteEmailsByIds(final Set<Long> set, Continuation<? super Unit> continuation) {
        return androidx.room.CoroutinesRoom.execute(this.database, true, new Callable<Unit>() {
            @Override // java.util.concurrent.Callable
            @NonNull
            public Unit call() throws Exception {
                // The placeholder count depends on the set size, so the SQL is built per call and
                // compiled directly instead of using a shared statement; for ids {5, 6, 8} it
                // reads "in (?,?,?)".
                StringBuilder builder = new StringBuilder("DELETE FROM CONTACTEMAILRECORD WHERE contactId in (");
                androidx.room.util.StringUtil.appendPlaceholders(builder, set.size());
                builder.append(")");
                String sql = builder.toString();
                ContactEmailDaoImpl contactEmailDaoImpl = ContactEmailDaoImpl.this;
                androidx.sqlite.db.SupportSQLiteStatement compiledStatement = contactEmailDaoImpl.database.compileStatement(sql);
                int i = 1;
                // Binding follows the set's iteration order, which does not change which rows an
                // IN list matches.
                for (Long l : set) {
                    if (l == null) {
                        compiledStatement.bindNull(i);
                    } else {
                        compiledStatement.bindLong(i, l.longValue());
                    }
                    i++;
                }
                contactEmailDaoImpl.database.beginTransaction();
                try {
                    compiledStatement.executeUpdateDelete();
                    contactEmailDaoImpl.database.setTransactionSuccessful();
                    return Unit.INSTANCE;
                } finally {
                    contactEmailDaoImpl.database.endTransaction();
                }
            }
        }, continuation);
    }

    @Override // app.database.dao.ContactEmailDao
    public ArrayList getEmailsByIds(Set set) {
        StringBuilder builder = new StringBuilder("SELECT * FROM CONTACTEMAILRECORD CER inner join CONTACTDETAILRECORD CDR on CER.contactId = CDR.contactId where CDR.blockingState <> 'NOT_SET' AND CER.contactId in (");
        int size = set.size();
        androidx.room.util.StringUtil.appendPlaceholders(builder, size);
        builder.append(")");
        String sql = builder.toString();
        TreeMap<Integer, RoomSQLiteQuery> treeMap = RoomSQLiteQuery.queryPool;
        RoomSQLiteQuery query = RoomSQLiteQuery.acquire(sql, size);
        int i = 1;
        // The raw Set is cast on iteration, so an element that is not a Long fails with
        // ClassCastException here, before any query runs.
        for (Long l : (Set<Long>) set) {
            if (l == null) {
                query.bindNull(i);
            } else {
                query.bindLong(i, l.longValue());
            }
            i++;
        }
        this.database.assertNotSuspendingTransaction();
        Cursor cursor = androidx.room.util.DBUtil.query(this.database, query, true);
        try {
            int idIndex = androidx.room.util.CursorUtil.getColumnIndexOrThrow(cursor, "id");
            int userDefinedIdIndex = androidx.room.util.CursorUtil.getColumnIndexOrThrow(cursor, "userDefinedId");
            int contactIdIndex = androidx.room.util.CursorUtil.getColumnIndexOrThrow(cursor, "contactId");
            int emailIndex = androidx.room.util.CursorUtil.getColumnIndexOrThrow(cursor, "email");
            int userDefinedIndex = androidx.room.util.CursorUtil.getColumnIndexOrThrow(cursor, "userDefined");
            LongSparseArray<ContactDetailRecord> longSparseMap = new LongSparseArray<>();
            // Same two-pass pattern as the other list reads: collect ids, rewind, batch-load
            // details, then build the pairs.
            while (cursor.moveToNext()) {
                longSparseMap.put(cursor.getLong(contactIdIndex), null);
            }
            cursor.moveToPosition(-1);
            loadContactDetails(longSparseMap);
            ArrayList arrayList = new ArrayList(cursor.getCount());
            while (cursor.moveToNext()) {
                String id = cursor.isNull(idIndex) ? null : cursor.getString(idIndex);
                Long userDefinedId = cursor.isNull(userDefinedIdIndex) ? null : Long.valueOf(cursor.getLong(userDefinedIdIndex));
                long contactId = cursor.getLong(contactIdIndex);
                String email = cursor.isNull(emailIndex) ? null : cursor.getString(emailIndex);
                Integer userDefinedValue = cursor.isNull(userDefinedIndex) ? null : Integer.valueOf(cursor.getInt(userDefinedIndex));
                // Builds the record and its detail in one expression, mapping userDefined the same
                // way as the other reads: null stays null, 0 is false, and other values are true.
                arrayList.add(new EmailWithDetail(new ContactEmailRecord(id, userDefinedId, contactId, email, userDefinedValue == null ? null : Boolean.valueOf(userDefinedValue.intValue() != 0)), longSparseMap.get(cursor.getLong(contactIdIndex), null)));
            }
            return arrayList;
        } finally {
            cursor.close();
            query.release();
        }
    }

    @Override // app.database.dao.ContactEmailDao
    public void setEmailAddress(long j, String str) {
        this.database.assertNotSuspendingTransaction();
        SharedSQLiteStatement statement = this.emailDeleteByContactId;
        androidx.sqlite.db.SupportSQLiteStatement stmt = statement.acquire();
        if (str == null) {
            stmt.bindNull(1);
        } else {
            stmt.bindString(1, str);
        }
        stmt.bindLong(2, j);
        try {
            this.database.beginTransaction();
            try {
                stmt.executeUpdateDelete();
                this.database.setTransactionSuccessful();
            } finally {
                this.database.endTransaction();
            }
        } finally {
            statement.release(stmt);
        }
    }
}
