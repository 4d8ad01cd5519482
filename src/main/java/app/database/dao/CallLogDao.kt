/*
 * Reads and writes call log rows in a Room database and assembles the related filter, contact,
 * aggregate and detail rows that hang off them. Suspend methods hand their work to
 * CoroutinesRoom.execute, and write paths wrap their statement in beginTransaction,
 * setTransactionSuccessful and endTransaction, so a thrown exception rolls the write back. The
 * Flow methods re-run their query whenever Room reports a change to one of the listed tables. The
 * relation loaders take a caller's map whose keys are lookup values, run one IN query per batch
 * and fill the map in place. The contact loaders read in two passes: they gather contactIds, fill
 * aggregate and detail maps, then pair each contact row with its entries. The companion functions
 * turn stored enum names back into enum constants and throw on any other text.
 */
package app.database.dao

import android.os.CancellationSignal
import androidx.collection.ArrayMap
import androidx.collection.LongSparseArray
import androidx.room.CoroutinesRoom
import androidx.room.RoomDatabase
import androidx.room.RoomSQLiteQuery
import androidx.room.util.appendPlaceholders
import androidx.room.util.getColumnIndex
import androidx.room.util.getColumnIndexOrThrow
import androidx.room.util.query
import androidx.room.util.recursiveFetchArrayMap
import androidx.room.util.recursiveFetchLongSparseArray
import androidx.sqlite.db.SupportSQLiteQuery
import blocking.BlockingCategory
import blocking.BlockingSource
import com.privatia.shield.core.data.database.StmlDatabase
import com.privatia.shield.core.data.database.model.ContactDetailRecord
import com.privatia.shield.core.data.database.model.ContactRecord
import app.contact.filter.CallLogRecord
import app.contact.filter.ContactAggregateRecord
import app.contact.filter.ContactRecordWithAggregateContact
import app.contact.filter.FilterRecord
import java.util.concurrent.Callable
import kotlinx.coroutines.flow.Flow
import stml.shield.stmlsmscommon.data.model.BlockingState
import stml.shield.stmlsmscommon.data.model.Origin
import stml.shield.stmlsmscommon.data.model.Severity
import stml.shield.stmlsmscommon.data.model.Type

/**
 * Implements ContactStore on top of the StmlDatabase passed in, which every query and statement
 * below runs against.
 */
class CallLogDao(database: StmlDatabase) : ContactStore {

    @JvmField val database: RoomDatabase = database

    /**
     * insertContact uses this adapter, calling insertAndReturnId on one record.
     */
    val callLogRecordInsertionAdapter = CallLogRecordInsert(database)

    /**
     * insertAll uses this adapter; the vararg parameter arrives as an array and is handed over
     * whole in a single insert call.
     */
    val callLogRecordArrayInsertionAdapter = CallLogRecordInsertAdapter(database)

    init {
        CallLogRecordUpdate(database)
    }

    @JvmField val updateStatement = CallLogParentIdUpdateQuery(database)

    @JvmField val deleteStatement = CallLogParentIdClearQuery(database)

    /**
     * Returns the row id that the adapter reports for the insert. Passing true to
     * CoroutinesRoom.execute marks the block as a transaction.
     */
    override suspend fun insertContact(contact: CallLogRecord): Long {
        return CoroutinesRoom.execute(database, true, Callable<Long> {
            // The explicit transaction means that, if the insert throws, setTransactionSuccessful
            // is skipped and endTransaction rolls the change back.
            database.beginTransaction()
            try {
                val id = callLogRecordInsertionAdapter.insertAndReturnId(contact)
                // This must run after the insert and before endTransaction; only then does
                // endTransaction commit rather than discard.
                database.setTransactionSuccessful()
                id
            } finally {
                // Runs on both the success and the failure path, so the transaction opened above
                // is always closed on this thread.
                database.endTransaction()
            }
        })
    }

    /**
     * Inserts every element within one transaction, so either all of the records are written or,
     * if one insert throws, none are.
     */
    override suspend fun insertAll(vararg elements: CallLogRecord) {
        CoroutinesRoom.execute(database, true, Callable<Unit> {
            database.beginTransaction()
            try {
                // One adapter call covers the whole array, so this path makes no per-element round
                // trips.
                callLogRecordArrayInsertionAdapter.insert(elements)
                database.setTransactionSuccessful()
            } finally {
                database.endTransaction()
            }
        })
    }

    /**
     * Looks up one row whose id column equals the argument and maps it to a CallLogRecord, or
     * returns null when no row matches.
     */
    override suspend fun findByNumber(number: String?): CallLogRecord? {
        val stmt = RoomSQLiteQuery.acquire("select * from call_log_record where id = ?", 1)
        // A null argument is bound as SQL NULL; "id = NULL" is never true in SQLite, so a null
        // argument always yields no row and a null result.
        if (number == null) {
            stmt.bindNull(1)
        } else {
            stmt.bindString(1, number)
        }
        // The cancellation signal lets CoroutinesRoom abort the running query when the calling
        // coroutine is cancelled.
        val cancellationSignal = CancellationSignal()
        // The false argument runs this as a plain read outside a transaction.
        return CoroutinesRoom.execute(database, false, cancellationSignal, Callable<CallLogRecord?> {
            // The false flag asks Room not to copy the cursor into memory, because this method
            // reads at most the first row.
            val _cursor = query(database, stmt, false)
            try {
                // getColumnIndexOrThrow throws if the result set lacks a column, so a schema that
                // no longer has one of these fourteen names fails here rather than producing a
                // half-filled record.
                val idIndex = getColumnIndexOrThrow(_cursor, "id")
                val nameIndex = getColumnIndexOrThrow(_cursor, "name")
                val numberIndex = getColumnIndexOrThrow(_cursor, "number")
                val callTypeIndex = getColumnIndexOrThrow(_cursor, "callType")
                val dateIndex = getColumnIndexOrThrow(_cursor, "date")
                val durationIndex = getColumnIndexOrThrow(_cursor, "duration")
                val parentIdIndex = getColumnIndexOrThrow(_cursor, "parentId")
                val lookupUriIndex = getColumnIndexOrThrow(_cursor, "lookupUri")
                val contactIdIndex = getColumnIndexOrThrow(_cursor, "contactId")
                val photoUriIndex = getColumnIndexOrThrow(_cursor, "photoUri")
                val matchedNumberIndex = getColumnIndexOrThrow(_cursor, "matchedNumber")
                val formattedNumberIndex = getColumnIndexOrThrow(_cursor, "formattedNumber")
                val nationalNumberIndex = getColumnIndexOrThrow(_cursor, "nationalNumber")
                val lastModifiedIndex = getColumnIndexOrThrow(_cursor, "lastModified")
                // Only the first row is used; because id is matched by equality, further rows are
                // not read.
                if (_cursor.moveToFirst()) {
                    // Columns that can hold NULL are checked with isNull first and mapped to
                    // Kotlin null. id, callType, date, duration, contactId and lastModified are
                    // read directly, so a NULL integer comes back as 0.
                    CallLogRecord(
                        _cursor.getString(idIndex),
                        if (_cursor.isNull(nameIndex)) null else _cursor.getString(nameIndex),
                        if (_cursor.isNull(numberIndex)) null else _cursor.getString(numberIndex),
                        _cursor.getString(callTypeIndex),
                        _cursor.getLong(dateIndex),
                        _cursor.getLong(durationIndex),
                        if (_cursor.isNull(parentIdIndex)) null else _cursor.getString(parentIdIndex),
                        if (_cursor.isNull(lookupUriIndex)) null else _cursor.getString(lookupUriIndex),
                        _cursor.getLong(contactIdIndex),
                        if (_cursor.isNull(photoUriIndex)) null else _cursor.getString(photoUriIndex),
                        if (_cursor.isNull(matchedNumberIndex)) null else _cursor.getString(matchedNumberIndex),
                        if (_cursor.isNull(formattedNumberIndex)) null else _cursor.getString(formattedNumberIndex),
                        if (_cursor.isNull(nationalNumberIndex)) null else _cursor.getString(nationalNumberIndex),
                        _cursor.getLong(lastModifiedIndex)
                    )
                } else {
                    null
                }
            } finally {
                // The cursor is closed before the statement is released, and both steps sit in
                // finally so an exception during mapping still frees them.
                _cursor.close()
                stmt.release()
            }
        })
    }

    /**
     * Blocking counterpart of the suspend readers: it returns the row with the greatest
     * lastModified, or null when the table is empty. Among rows with equal lastModified values,
     * SQLite's order decides which one is returned.
     */
    override fun getCurrent(): CallLogRecord? {
        val stmt = RoomSQLiteQuery.acquire("select * from CALL_LOG_RECORD order by lastModified desc limit 1", 0)
        // Room's check rejects a blocking call made from inside a suspending transaction's
        // coroutine context, which could otherwise touch the database on the wrong thread.
        database.assertNotSuspendingTransaction()
        // The query runs directly on the calling thread, so callers must keep it off the main
        // thread themselves.
        val _cursor = query(database, stmt, false)
        try {
            val idIndex = getColumnIndexOrThrow(_cursor, "id")
            val nameIndex = getColumnIndexOrThrow(_cursor, "name")
            val numberIndex = getColumnIndexOrThrow(_cursor, "number")
            val callTypeIndex = getColumnIndexOrThrow(_cursor, "callType")
            val dateIndex = getColumnIndexOrThrow(_cursor, "date")
            val durationIndex = getColumnIndexOrThrow(_cursor, "duration")
            val parentIdIndex = getColumnIndexOrThrow(_cursor, "parentId")
            val lookupUriIndex = getColumnIndexOrThrow(_cursor, "lookupUri")
            val contactIdIndex = getColumnIndexOrThrow(_cursor, "contactId")
            val photoUriIndex = getColumnIndexOrThrow(_cursor, "photoUri")
            val matchedNumberIndex = getColumnIndexOrThrow(_cursor, "matchedNumber")
            val formattedNumberIndex = getColumnIndexOrThrow(_cursor, "formattedNumber")
            val nationalNumberIndex = getColumnIndexOrThrow(_cursor, "nationalNumber")
            val lastModifiedIndex = getColumnIndexOrThrow(_cursor, "lastModified")
            // With limit 1 there is at most one row; an empty table gives a cursor where
            // moveToFirst fails, and the method returns null.
            return if (_cursor.moveToFirst()) {
                CallLogRecord(
                    _cursor.getString(idIndex),
                    if (_cursor.isNull(nameIndex)) null else _cursor.getString(nameIndex),
                    if (_cursor.isNull(numberIndex)) null else _cursor.getString(numberIndex),
                    _cursor.getString(callTypeIndex),
                    _cursor.getLong(dateIndex),
                    _cursor.getLong(durationIndex),
                    if (_cursor.isNull(parentIdIndex)) null else _cursor.getString(parentIdIndex),
                    if (_cursor.isNull(lookupUriIndex)) null else _cursor.getString(lookupUriIndex),
                    _cursor.getLong(contactIdIndex),
                    if (_cursor.isNull(photoUriIndex)) null else _cursor.getString(photoUriIndex),
                    if (_cursor.isNull(matchedNumberIndex)) null else _cursor.getString(matchedNumberIndex),
                    if (_cursor.isNull(formattedNumberIndex)) null else _cursor.getString(formattedNumberIndex),
                    if (_cursor.isNull(nationalNumberIndex)) null else _cursor.getString(nationalNumberIndex),
                    _cursor.getLong(lastModifiedIndex)
                )
            } else {
                null
            }
        } finally {
            _cursor.close()
            stmt.release()
        }
    }

    /**
     * Returns a single record, the one with the latest date value, and not a list; an empty table
     * gives null.
     */
    override suspend fun loadAll(): CallLogRecord? {
        // This orders by date, whereas getCurrent orders by lastModified, so the two can return
        // different rows. For example, a row with date 50 and lastModified 10 wins here against a
        // row with date 40 and lastModified 90, which would win in getCurrent.
        val stmt = RoomSQLiteQuery.acquire("select * from CALL_LOG_RECORD order by date desc limit 1", 0)
        val cancellationSignal = CancellationSignal()
        // Row mapping matches findByNumber column for column; only the SQL differs.
        return CoroutinesRoom.execute(database, false, cancellationSignal, Callable<CallLogRecord?> {
            val _cursor = query(database, stmt, false)
            try {
                val idIndex = getColumnIndexOrThrow(_cursor, "id")
                val nameIndex = getColumnIndexOrThrow(_cursor, "name")
                val numberIndex = getColumnIndexOrThrow(_cursor, "number")
                val callTypeIndex = getColumnIndexOrThrow(_cursor, "callType")
                val dateIndex = getColumnIndexOrThrow(_cursor, "date")
                val durationIndex = getColumnIndexOrThrow(_cursor, "duration")
                val parentIdIndex = getColumnIndexOrThrow(_cursor, "parentId")
                val lookupUriIndex = getColumnIndexOrThrow(_cursor, "lookupUri")
                val contactIdIndex = getColumnIndexOrThrow(_cursor, "contactId")
                val photoUriIndex = getColumnIndexOrThrow(_cursor, "photoUri")
                val matchedNumberIndex = getColumnIndexOrThrow(_cursor, "matchedNumber")
                val formattedNumberIndex = getColumnIndexOrThrow(_cursor, "formattedNumber")
                val nationalNumberIndex = getColumnIndexOrThrow(_cursor, "nationalNumber")
                val lastModifiedIndex = getColumnIndexOrThrow(_cursor, "lastModified")
                if (_cursor.moveToFirst()) {
                    CallLogRecord(
                        _cursor.getString(idIndex),
                        if (_cursor.isNull(nameIndex)) null else _cursor.getString(nameIndex),
                        if (_cursor.isNull(numberIndex)) null else _cursor.getString(numberIndex),
                        _cursor.getString(callTypeIndex),
                        _cursor.getLong(dateIndex),
                        _cursor.getLong(durationIndex),
                        if (_cursor.isNull(parentIdIndex)) null else _cursor.getString(parentIdIndex),
                        if (_cursor.isNull(lookupUriIndex)) null else _cursor.getString(lookupUriIndex),
                        _cursor.getLong(contactIdIndex),
                        if (_cursor.isNull(photoUriIndex)) null else _cursor.getString(photoUriIndex),
                        if (_cursor.isNull(matchedNumberIndex)) null else _cursor.getString(matchedNumberIndex),
                        if (_cursor.isNull(formattedNumberIndex)) null else _cursor.getString(formattedNumberIndex),
                        if (_cursor.isNull(nationalNumberIndex)) null else _cursor.getString(nationalNumberIndex),
                        _cursor.getLong(lastModifiedIndex)
                    )
                } else {
                    null
                }
            } finally {
                _cursor.close()
                stmt.release()
            }
        })
    }

    /**
     * Returns a Flow that re-runs the caller's query whenever Room invalidates any of the five
     * tables below, so a change to contacts or filters re-emits even when call log rows are
     * unchanged.
     */
    override fun observeQuery(query: SupportSQLiteQuery): Flow<*> {
        // These names must cover every table the supplied query reads; a table left out here would
        // not trigger a new emission when it changes.
        val tables = arrayOf(
            "CALL_LOG_RECORD",
            "ContactAggregateRecord",
            "ContactDetailRecord",
            "CONTACT_RECORD",
            "FILTER_RECORD"
        )
        // The true argument runs each re-query inside a transaction, so joined reads over the five
        // tables see one consistent state. CallLogLoader receives this DAO and the query.
        return CoroutinesRoom.createFlow(database, true, tables, CallLogLoader(this, query))
    }

    /**
     * The note and the id are passed to UpdateByTwoKeysCallable in that order, and the call runs
     * as a transaction through CoroutinesRoom.
     */
    override suspend fun updateNote(id: String, note: String): Any {
        return CoroutinesRoom.execute(database, true, UpdateByTwoKeysCallable(this, note, id))
    }

    /**
     * Despite the name, this only reads: it selects the id of the earliest-dated row whose
     * parentId equals the argument. A null argument binds NULL, and "parentId = NULL" matches no
     * row.
     */
    override suspend fun deleteByNumber(number: String?): String? {
        // Ordering by date ascending with limit 1 picks the oldest child. For example, children
        // dated 30, 10 and 20 yield the id of the one dated 10.
        val stmt = RoomSQLiteQuery.acquire("SELECT id FROM CALL_LOG_RECORD where parentId = ? order by date asc limit 1", 1)
        if (number == null) {
            stmt.bindNull(1)
        } else {
            stmt.bindString(1, number)
        }
        val cancellationSignal = CancellationSignal()
        // FirstStringQuery receives the prepared statement and reads the result on Room's query
        // executor, honouring the cancellation signal.
        return CoroutinesRoom.execute(database, false, cancellationSignal, FirstStringQuery(this, stmt))
    }

    /**
     * Wraps the caller's query, the database and the same five table names as observeQuery in a
     * CallLogGroupedQuery; nothing is executed at this point.
     */
    override fun rawQuery(query: SupportSQLiteQuery): CallLogGroupedQuery {
        val tables = arrayOf(
            "CALL_LOG_RECORD",
            "ContactAggregateRecord",
            "ContactDetailRecord",
            "CONTACT_RECORD",
            "FILTER_RECORD"
        )
        // The spread operator passes the table array as the trailing vararg of
        // CallLogGroupedQuery.
        return CallLogGroupedQuery(this, query, database, *tables)
    }

    /**
     * Emits three counts over the open interval between rangeStart and rangeEnd: all calls, calls
     * with callType 6, and distinct calls whose number matches an active filter. The flow re-emits
     * whenever CALL_LOG_RECORD or FILTER_RECORD changes.
     */
    override fun observeRange(rangeStart: Long, rangeEnd: Long): Flow<*> {
        // UNION ALL keeps all three count rows, even when two counts are equal; plain UNION would
        // merge equal rows and shift the positions the reader relies on.
        val sql = "select count(*) \n" +
                "                    from CALL_LOG_RECORD \n" +
                "                    where date > ? AND date < ?\n" +
                "                    UNION ALL \n" +
                "                        select count(*) \n" +
                "                        from CALL_LOG_RECORD \n" +
                "                        where callType == 6 AND date > ? AND date < ?\n" +
                "                    UNION ALL \n" +
                "                        select count(distinct CLR.id) \n" +
                "                        from CALL_LOG_RECORD CLR \n" +
                "                            inner join FILTER_RECORD FR on CLR.number = '+' || FR.value\n" +
                "                            where FR.active = 1 AND CLR.date > ? AND CLR.date <? "

        // There are six placeholders because each of the three subqueries has its own pair of date
        // bounds.
        val stmt = RoomSQLiteQuery.acquire(sql, 6)
        // Bounds are bound as start/end pairs in SQL order. For example, with rangeStart 100 and
        // rangeEnd 200 the values bound are 100, 200, 100, 200, 100, 200. Both comparisons are
        // strict, so rows dated exactly 100 or 200 are not counted.
        stmt.bindLong(1, rangeStart)
        stmt.bindLong(2, rangeEnd)
        stmt.bindLong(3, rangeStart)
        stmt.bindLong(4, rangeEnd)
        stmt.bindLong(5, rangeStart)
        stmt.bindLong(6, rangeEnd)
        // Only these two tables are watched, matching the two tables the SQL reads.
        val tables = arrayOf("CALL_LOG_RECORD", "FILTER_RECORD")
        // IntegerColumnLoader receives the prepared statement. The third count joins on CLR.number
        // equal to '+' followed by FR.value, so a filter value "123" matches the number "+123"
        // only.
        return CoroutinesRoom.createFlow(database, false, tables, IntegerColumnLoader(this, stmt))
    }

    /**
     * Returns the ID column of every row, in no guaranteed order; an empty table gives an empty
     * list.
     */
    override suspend fun getAllNumbers(): List<String?> {
        val stmt = RoomSQLiteQuery.acquire("SELECT ID from call_log_record", 0)
        val cancellationSignal = CancellationSignal()
        return CoroutinesRoom.execute(database, false, cancellationSignal, Callable<List<String?>> {
            val _cursor = query(database, stmt, false)
            try {
                // Sizing the list to the cursor's row count up front avoids regrowing it while
                // rows are read.
                val list = ArrayList<String?>(_cursor.count)
                while (_cursor.moveToNext()) {
                    // The query has a single column, so index 0 is read; a NULL value is kept as a
                    // null entry rather than skipped.
                    list.add(if (_cursor.isNull(0)) null else _cursor.getString(0))
                }
                list
            } finally {
                _cursor.close()
                stmt.release()
            }
        })
    }

    /**
     * Counts rows with no parent whose date is strictly later than the date of the row with the
     * given id. For example, with top-level rows dated 10, 20 and 30 and the id pointing at the
     * row dated 20, the result is 1.
     */
    override suspend fun countForId(id: Long): Int? {
        // When no row has the given id, the subquery yields NULL, the comparison is never true and
        // the count is 0. Rows that have a parentId are never counted.
        val stmt = RoomSQLiteQuery.acquire(
            "select count(*) from CALL_LOG_RECORD CLR WHERE parentId IS NULL AND CLR.date > (select date from CALL_LOG_RECORD where id = ?)",
            1
        )
        // The id is bound as an integer and compared against the id column that the other methods
        // bind as text, so matching relies on SQLite's type affinity for that column.
        stmt.bindLong(1, id)
        val cancellationSignal = CancellationSignal()
        return CoroutinesRoom.execute(database, false, cancellationSignal, Callable<Int?> {
            val _cursor = query(database, stmt, false)
            try {
                // count(*) always returns one row, so the null branch applies only if the cursor
                // gives no row or a NULL in column 0.
                if (_cursor.moveToFirst() && !_cursor.isNull(0)) _cursor.getInt(0) else null
            } finally {
                _cursor.close()
                stmt.release()
            }
        })
    }

    /**
     * Returns each parentId that points at no existing row id, that is, child rows whose parent
     * row is gone.
     */
    override suspend fun getBlockingStates(): List<String> {
        // GROUP BY lists each dangling parentId once. For example, two rows with parentId "p" and
        // no row with id "p" yield ["p"], not ["p", "p"].
        val stmt = RoomSQLiteQuery.acquire(
            "SELECT parentId FROM CALL_LOG_RECORD WHERE parentId IS NOT NULL AND parentId not in (SELECT ID FROM CALL_LOG_RECORD) GROUP BY parentId",
            0
        )
        val cancellationSignal = CancellationSignal()
        // StringListQuery receives the statement and reads the column into the returned list on
        // Room's query executor.
        return CoroutinesRoom.execute(database, false, cancellationSignal, StringListQuery(this, stmt))
    }

    /**
     * Delegates the work to ExecuteUpdateTransaction, run through CoroutinesRoom with the
     * transaction flag set.
     */
    override suspend fun clearByFilter() {
        CoroutinesRoom.execute(database, true, ExecuteUpdateTransaction(this))
    }

    /**
     * Deletes all rows whose ID is in the list, inside one transaction.
     */
    override suspend fun deleteByIds(ids: List<String>) {
        CoroutinesRoom.execute(database, true, Callable<Unit> {
            val stringBuilder = StringBuilder()
            stringBuilder.append("DELETE FROM CALL_LOG_RECORD WHERE ID in (")
            // Appends one "?" per id, separated by commas; three ids give "DELETE FROM
            // CALL_LOG_RECORD WHERE ID in (?,?,?)".
            appendPlaceholders(stringBuilder, ids.size)
            stringBuilder.append(")")
            // The statement is compiled on each call because its text depends on the list size.
            val stmt = database.compileStatement(stringBuilder.toString())
            var _argIndex = 1
            // Binding starts at index 1, because SQLite parameter indices are 1-based, and follows
            // the list order, so each id fills its own placeholder.
            for (_item in ids) {
                if (_item == null) {
                    stmt.bindNull(_argIndex)
                } else {
                    stmt.bindString(_argIndex, _item)
                }
                _argIndex++
            }
            // The delete runs in its own transaction; if executeUpdateDelete throws,
            // setTransactionSuccessful is skipped and no rows are removed.
            database.beginTransaction()
            try {
                stmt.executeUpdateDelete()
                database.setTransactionSuccessful()
            } finally {
                database.endTransaction()
            }
        })
    }

    /**
     * Fills the caller's map, whose keys are normalized values, with the FILTER_RECORD rows whose
     * normalizedValue equals each key. Rows are appended to the list already stored under that
     * key, so the caller must supply a list for every key.
     */
    fun loadFilterRecordsInto(map: ArrayMap<String, ArrayList<FilterRecord>>) {
        // An empty map would produce "IN ()", so the method returns at once and leaves nothing to
        // fill.
        if (map.isEmpty()) {
            return
        }
        // SQLite limits the bound parameters per statement. A larger map is split into sub-maps of
        // at most MAX_BIND_PARAMETER_CNT keys, and each sub-map recurses here. With the flag true
        // the sub-maps share the same list objects, so rows added to them land in the caller's map
        // without copying back.
        if (map.size > RoomDatabase.MAX_BIND_PARAMETER_CNT) {
            // Query the data in chunks, then map the results into the given map.
            recursiveFetchArrayMap(map, true) { map2 ->
                loadFilterRecordsInto(map2)
            }
            return
        }
        val stringBuilder = StringBuilder()
        // The column order here fixes the indices read below: 0 is id, 10 is value, 11 is
        // normalizedValue and 18 is blockingState. Reordering the list means renumbering every
        // read.
        stringBuilder.append("SELECT `id`,`holderFirstName`,`holderLastName`,`ownerFirstName`,`ownerLastName`,`type`,`origin`,`severity`,`category`,`source`,`value`,`normalizedValue`,`nationalNumber`,`updatedAt`,`active`,`nameNormalized`,`topSpammer`,`userDefined`,`blockingState` FROM `FILTER_RECORD` WHERE `normalizedValue` IN (")
        val count = map.size
        appendPlaceholders(stringBuilder, count)
        stringBuilder.append(")")
        // The statement is acquired with exactly as many arguments as placeholders, one per map
        // key.
        val stmt = RoomSQLiteQuery.acquire(stringBuilder.toString(), count)
        var _argIndex = 1
        // Keys are bound in the map's iteration order; SQL IN ignores order, so rows are matched
        // back by their key column below and not by position.
        for (_item in map.keys) {
            if (_item == null) {
                stmt.bindNull(_argIndex)
            } else {
                stmt.bindString(_argIndex, _item)
            }
            _argIndex++
        }
        // The false flag asks Room for no in-memory copy, because the rows are read in a single
        // forward pass.
        val _cursor = query(database, stmt, false)
        try {
            // getColumnIndex returns -1 instead of throwing when the column is absent; in that
            // case the method returns early and every list stays as it was.
            val _itemKeyIndex = getColumnIndex(_cursor, "normalizedValue")
            if(_itemKeyIndex == -1) {
                return
            }

            while(_cursor.moveToNext()) {
                val _key = if (_cursor.isNull(_itemKeyIndex)) null else _cursor.getString(_itemKeyIndex)
                // A NULL normalizedValue, or one that is not a key, gives no target list, and the
                // row is skipped.
                val _tmpRelation = if (_key == null) null else map[_key]
                // Any row that reaches this point is appended to its key's list. Several filter
                // rows with the same normalizedValue therefore all end up in that one list, in
                // cursor order.
                if (null != _tmpRelation) {
                    val _item_1: FilterRecord
                    val _tmpId: String?
                    if (_cursor.isNull(0)) {
                        _tmpId = null
                    } else {
                        _tmpId = _cursor.getString(0)
                    }
                    val _tmpHolderFirstName: String?
                    if (_cursor.isNull(1)) {
                        _tmpHolderFirstName = null
                    } else {
                        _tmpHolderFirstName = _cursor.getString(1)
                    }
                    val _tmpHolderLastName: String?
                    if (_cursor.isNull(2)) {
                        _tmpHolderLastName = null
                    } else {
                        _tmpHolderLastName = _cursor.getString(2)
                    }
                    val _tmpOwnerFirstName: String?
                    if (_cursor.isNull(3)) {
                        _tmpOwnerFirstName = null
                    } else {
                        _tmpOwnerFirstName = _cursor.getString(3)
                    }
                    val _tmpOwnerLastName: String?
                    if (_cursor.isNull(4)) {
                        _tmpOwnerLastName = null
                    } else {
                        _tmpOwnerLastName = _cursor.getString(4)
                    }
                    val _tmpType: Type?
                    if (_cursor.isNull(5)) {
                        _tmpType = null
                    } else {
                        // Stored enum columns hold the constant's name. A NULL stays null, and any
                        // other text not known to the converter throws IllegalArgumentException,
                        // which aborts the whole load.
                        _tmpType = __Type_stringToEnum(_cursor.getString(5))
                    }
                    val _tmpOrigin: Origin?
                    if (_cursor.isNull(6)) {
                        _tmpOrigin = null
                    } else {
                        _tmpOrigin = __Origin_stringToEnum(_cursor.getString(6))
                    }
                    val _tmpSeverity: Severity?
                    if (_cursor.isNull(7)) {
                        _tmpSeverity = null
                    } else {
                        _tmpSeverity = __Severity_stringToEnum(_cursor.getString(7))
                    }
                    val _tmpCategory: BlockingCategory?
                    if (_cursor.isNull(8)) {
                        _tmpCategory = null
                    } else {
                        _tmpCategory = __BlockingCategory_stringToEnum(_cursor.getString(8))
                    }
                    val _tmpSource: BlockingSource?
                    if (_cursor.isNull(9)) {
                        _tmpSource = null
                    } else {
                        _tmpSource = __BlockingSource_stringToEnum(_cursor.getString(9))
                    }
                    val _tmpValue: String?
                    if (_cursor.isNull(10)) {
                        _tmpValue = null
                    } else {
                        _tmpValue = _cursor.getString(10)
                    }
                    val _tmpNormalizedValue: String?
                    if (_cursor.isNull(11)) {
                        _tmpNormalizedValue = null
                    } else {
                        _tmpNormalizedValue = _cursor.getString(11)
                    }
                    val _tmpNationalNumber: String?
                    if (_cursor.isNull(12)) {
                        _tmpNationalNumber = null
                    } else {
                        _tmpNationalNumber = _cursor.getString(12)
                    }
                    val _tmpUpdatedAt: Long
                    // updatedAt is read without a null check, so a NULL value becomes 0.
                    _tmpUpdatedAt = _cursor.getLong(13)
                    val _tmpActive: Boolean
                    val _tmp: Int
                    _tmp = _cursor.getInt(14)
                    // Any nonzero integer counts as true; for example, 1 and 2 both map to true
                    // and only 0 maps to false.
                    _tmpActive = _tmp != 0
                    val _tmpNameNormalized: String?
                    if (_cursor.isNull(15)) {
                        _tmpNameNormalized = null
                    } else {
                        _tmpNameNormalized = _cursor.getString(15)
                    }
                    val _tmpTopSpammer: Boolean?
                    val _tmp_1: Int?
                    if (_cursor.isNull(16)) {
                        _tmp_1 = null
                    } else {
                        _tmp_1 = _cursor.getInt(16)
                    }
                    val _tmp_2 = _tmp_1
                    // topSpammer keeps three states: NULL stays null, 0 becomes false, and any
                    // other value becomes true.
                    _tmpTopSpammer = if (_tmp_2 == null) {
                        null
                    } else {
                        _tmp_2 != 0
                    }
                    val _tmpUserDefined: Boolean?
                    val _tmp_3: Int?
                    if (_cursor.isNull(17)) {
                        _tmp_3 = null
                    } else {
                        _tmp_3 = _cursor.getInt(17)
                    }
                    val _tmp_4 = _tmp_3
                    _tmpUserDefined = if (_tmp_4 == null) {
                        null
                    } else {
                        _tmp_4 != 0
                    }
                    val _tmpBlockingState: BlockingState
                    // blockingState is read with no isNull check, so a NULL there does not reach
                    // the non-null converter parameter as a valid name.
                    _tmpBlockingState = __BlockingState_stringToEnum(_cursor.getString(18))
                    // The !! on id and value throws NullPointerException when either column is
                    // NULL, so those two columns must always be filled for rows reachable through
                    // this loader.
                    _item_1 = FilterRecord(_tmpId!!, _tmpHolderFirstName, _tmpHolderLastName, _tmpOwnerFirstName, _tmpOwnerLastName, _tmpType, _tmpOrigin, _tmpSeverity, _tmpCategory, _tmpSource, _tmpValue!!, _tmpNormalizedValue, _tmpNationalNumber, _tmpUpdatedAt, _tmpActive, _tmpNameNormalized, _tmpTopSpammer, _tmpUserDefined, _tmpBlockingState)
                    _tmpRelation.add(_item_1)
                }
            }
        } finally {
            _cursor.close()
        }
    }

    /**
     * Fills the caller's map, whose keys are parent ids, with the CALL_LOG_RECORD rows whose
     * parentId equals each key, appending each row to the list under its parent. The shape matches
     * loadFilterRecordsInto: split oversized maps, bind the keys, then match rows back by key.
     */
    fun loadCallLogChildrenInto(map: ArrayMap<String, ArrayList<CallLogRecord>>) {
        if (map.isEmpty()) {
            return
        }
        if (map.size > RoomDatabase.MAX_BIND_PARAMETER_CNT) {
            // Query the data in chunks, then map the results into the given map.
            recursiveFetchArrayMap(map, true) { map2 ->
                loadCallLogChildrenInto(map2)
            }
            return
        }
        val stringBuilder = StringBuilder()
        // Column indices 0 to 13 below follow this list; parentId is index 6 and also serves as
        // the match key.
        stringBuilder.append("SELECT `id`,`name`,`number`,`callType`,`date`,`duration`,`parentId`,`lookupUri`,`contactId`,`photoUri`,`matchedNumber`,`formattedNumber`,`nationalNumber`,`lastModified` FROM `CALL_LOG_RECORD` WHERE `parentId` IN (")
        val count = map.size
        appendPlaceholders(stringBuilder, count)
        stringBuilder.append(")")
        val stmt = RoomSQLiteQuery.acquire(stringBuilder.toString(), count)
        var _argIndex = 1
        for (_item in map.keys) {
            if (_item == null) {
                stmt.bindNull(_argIndex)
            } else {
                stmt.bindString(_argIndex, _item)
            }
            _argIndex++
        }
        val _cursor = query(database, stmt, false)
        try {
            // parentId is looked up by name even though it is also column 6, so the key read does
            // not depend on the list's order.
            val _itemKeyIndex = getColumnIndex(_cursor, "parentId")
            if(_itemKeyIndex == -1) {
                return
            }

            while(_cursor.moveToNext()) {
                val _key = if (_cursor.isNull(_itemKeyIndex)) null else _cursor.getString(_itemKeyIndex)
                // Rows are grouped by parent; a parent with three children ends with three records
                // in its list, in cursor order.
                val _tmpRelation = if (_key == null) null else map[_key]
                if (null != _tmpRelation) {
                    val _item_1: CallLogRecord
                    val _tmpId: String?
                    if (_cursor.isNull(0)) {
                        _tmpId = null
                    } else {
                        _tmpId = _cursor.getString(0)
                    }
                    val _tmpName: String?
                    if (_cursor.isNull(1)) {
                        _tmpName = null
                    } else {
                        _tmpName = _cursor.getString(1)
                    }
                    val _tmpNumber: String?
                    if (_cursor.isNull(2)) {
                        _tmpNumber = null
                    } else {
                        _tmpNumber = _cursor.getString(2)
                    }
                    val _tmpCallType: String?
                    if (_cursor.isNull(3)) {
                        _tmpCallType = null
                    } else {
                        _tmpCallType = _cursor.getString(3)
                    }
                    val _tmpDate: Long
                    _tmpDate = _cursor.getLong(4)
                    val _tmpDuration: Long
                    _tmpDuration = _cursor.getLong(5)
                    val _tmpParentId: String?
                    if (_cursor.isNull(6)) {
                        _tmpParentId = null
                    } else {
                        _tmpParentId = _cursor.getString(6)
                    }
                    val _tmpLookupUri: String?
                    if (_cursor.isNull(7)) {
                        _tmpLookupUri = null
                    } else {
                        _tmpLookupUri = _cursor.getString(7)
                    }
                    val _tmpContactId: Long
                    _tmpContactId = _cursor.getLong(8)
                    val _tmpPhotoUri: String?
                    if (_cursor.isNull(9)) {
                        _tmpPhotoUri = null
                    } else {
                        _tmpPhotoUri = _cursor.getString(9)
                    }
                    val _tmpMatchedNumber: String?
                    if (_cursor.isNull(10)) {
                        _tmpMatchedNumber = null
                    } else {
                        _tmpMatchedNumber = _cursor.getString(10)
                    }
                    val _tmpFormattedNumber: String?
                    if (_cursor.isNull(11)) {
                        _tmpFormattedNumber = null
                    } else {
                        _tmpFormattedNumber = _cursor.getString(11)
                    }
                    val _tmpNationalNumber: String?
                    if (_cursor.isNull(12)) {
                        _tmpNationalNumber = null
                    } else {
                        _tmpNationalNumber = _cursor.getString(12)
                    }
                    val _tmpLastModified: Long
                    _tmpLastModified = _cursor.getLong(13)
                    // The !! on id and callType throws when either column is NULL, which the
                    // nullable reads above allow to happen.
                    _item_1 = CallLogRecord(_tmpId!!, _tmpName, _tmpNumber, _tmpCallType!!, _tmpDate, _tmpDuration, _tmpParentId, _tmpLookupUri, _tmpContactId, _tmpPhotoUri, _tmpMatchedNumber, _tmpFormattedNumber, _tmpNationalNumber, _tmpLastModified)
                    _tmpRelation.add(_item_1)
                }
            }
        } finally {
            _cursor.close()
        }
    }

    /**
     * Fills the caller's map, whose keys are contactIds, with contact rows plus each row's
     * aggregate and detail records. The sparse array's keys are longs, so they are bound with
     * bindLong and there is no null branch.
     */
    fun loadContactsByContactId(map: LongSparseArray<ArrayList<ContactRecordWithAggregateContact>>) {
        if (map.isEmpty()) {
            return
        }
        // The true flag means the sub-arrays share the caller's list objects, as in the ArrayMap
        // loaders.
        if (map.size() > RoomDatabase.MAX_BIND_PARAMETER_CNT) {
            recursiveFetchLongSparseArray(map, true) { map2 ->
                loadContactsByContactId(map2)
            }
            return
        }
        val stringBuilder = StringBuilder()
        // The key column contactId is index 2 here, which is why the passes below read getLong(2).
        stringBuilder.append("SELECT `id`,`userDefinedId`,`contactId`,`rawContactId`,`phoneNumber`,`idMatcher`,`name`,`type`,`image`,`normalizedNumber`,`nationalNumber`,`systemUri`,`lookupKey`,`premiumLookup`,`visibleContact`,`userDefined`,`lastUpdateTimestamp`,`premiumLookupId` FROM `CONTACT_RECORD` WHERE `contactId` IN (")
        val count = map.size()
        appendPlaceholders(stringBuilder, count)
        stringBuilder.append(")")
        val stmt = RoomSQLiteQuery.acquire(stringBuilder.toString(), count)
        var _argIndex = 1
        // LongSparseArray has no iterable key set, so keys are visited by position from 0 to size
        // minus 1.
        for (i in 0 until map.size()) {
            val _item = map.keyAt(i)
            stmt.bindLong(_argIndex, _item)
            _argIndex++
        }
        // The true flag asks Room to copy a large windowed result into memory, which keeps the
        // rewind and the second pass below reading the same rows as the first.
        val _cursor = query(database, stmt, true)
        try {
            val _itemKeyIndex = getColumnIndex(_cursor, "contactId")
            if(_itemKeyIndex == -1) {
                return
            }

            // Two side maps, both keyed by contactId, are filled by loadContactAggregates and
            // loadContactDetails before any ContactRecord is built.
            val parentMap =
                LongSparseArray<ContactAggregateRecord?>()
            val entityMap =
                LongSparseArray<ContactDetailRecord?>()

            // The first pass only collects keys. A contactId seen on several rows is put only
            // once, because put on an existing key just replaces its null value.
            while (_cursor.moveToNext()) {
                val _key = _cursor.getLong(2)
                parentMap.put(_key, null)
                entityMap.put(_key, null)
            }

            // Rewinding to position -1 makes the next moveToNext land on the first row again for
            // the second pass.
            _cursor.moveToPosition(-1)

            // Both loaders must run before the second pass, or every pair built below would carry
            // null for the aggregate and the detail.
            loadContactAggregates(parentMap)
            loadContactDetails(entityMap)

            // The second pass builds one ContactRecord per row and attaches it to the caller's
            // list for its contactId.
            while (_cursor.moveToNext()) {
                // contactId is read without a null check, so a NULL key becomes 0 and only matches
                // if the caller supplied key 0.
                val key = _cursor.getLong(_itemKeyIndex)
                val _tmpRelation = map[key]
                if (null != _tmpRelation) {
                    val _item_1: ContactRecord
                    val _tmpId: Long
                    _tmpId = _cursor.getLong(0)
                    val _tmpUserDefinedId: Long?
                    if (_cursor.isNull(1)) _tmpUserDefinedId = null else _tmpUserDefinedId =
                        _cursor.getLong(1)
                    val _tmpContactId: Long
                    _tmpContactId = _cursor.getLong(2)
                    val _tmpRawContactId: Long
                    _tmpRawContactId = _cursor.getLong(3)
                    val _tmpPhoneNumber: String?
                    if (_cursor.isNull(4)) _tmpPhoneNumber = null else _tmpPhoneNumber =
                        _cursor.getString(4)
                    val _tmpIdMatcher: String?
                    if (_cursor.isNull(5)) _tmpIdMatcher = null else _tmpIdMatcher =
                        _cursor.getString(5)
                    val _tmpName: String?
                    if (_cursor.isNull(6)) _tmpName = null else _tmpName = _cursor.getString(6)
                    val _tmpType: Int?
                    if (_cursor.isNull(7)) _tmpType = null else _tmpType = _cursor.getInt(7)
                    val _tmpImage: String?
                    if (_cursor.isNull(8)) _tmpImage = null else _tmpImage = _cursor.getString(8)
                    val _tmpNormalizedNumber: String?
                    if (_cursor.isNull(9)) _tmpNormalizedNumber = null else _tmpNormalizedNumber =
                        _cursor.getString(9)
                    val _tmpNationalNumber: String?
                    if (_cursor.isNull(10)) _tmpNationalNumber = null else _tmpNationalNumber =
                        _cursor.getString(10)
                    val _tmpSystemUri: String?
                    if (_cursor.isNull(11)) _tmpSystemUri = null else _tmpSystemUri =
                        _cursor.getString(11)
                    val _tmpLookupKey: String?
                    if (_cursor.isNull(12)) _tmpLookupKey = null else _tmpLookupKey =
                        _cursor.getString(12)
                    val _tmpPremiumLookup: Boolean
                    val _tmp: Int
                    _tmp = _cursor.getInt(13)
                    _tmpPremiumLookup = _tmp != 0
                    val _tmpVisibleContact: Boolean
                    val _tmp_1: Int
                    _tmp_1 = _cursor.getInt(14)
                    _tmpVisibleContact = _tmp_1 != 0
                    val _tmpUserDefined: Boolean
                    val _tmp_2: Int
                    _tmp_2 = _cursor.getInt(15)
                    _tmpUserDefined = _tmp_2 != 0
                    val _tmpLastUpdateTimestamp: Long
                    _tmpLastUpdateTimestamp = _cursor.getLong(16)
                    val _tmpPremiumLookupId: String?
                    if (_cursor.isNull(17)) _tmpPremiumLookupId = null else _tmpPremiumLookupId =
                        _cursor.getString(17)
                    _item_1 = ContactRecord(
                        _tmpId,
                        _tmpUserDefinedId,
                        _tmpContactId,
                        _tmpRawContactId,
                        _tmpPhoneNumber,
                        _tmpIdMatcher,
                        _tmpName,
                        _tmpType,
                        _tmpImage,
                        _tmpNormalizedNumber,
                        _tmpNationalNumber,
                        _tmpSystemUri,
                        _tmpLookupKey,
                        _tmpPremiumLookup,
                        _tmpVisibleContact,
                        _tmpUserDefined,
                        _tmpLastUpdateTimestamp,
                        _tmpPremiumLookupId
                    )

                    // Aggregate and detail are looked up by the row's contactId. Either one comes
                    // back null when its table has no row for that id, since LongSparseArray.get
                    // returns null for a missing or null-valued key.
                    _tmpRelation.add(
                        ContactRecordWithAggregateContact(
                            _item_1,
                            parentMap[_cursor.getLong(2)],
                            entityMap[_cursor.getLong(2)]
                        )
                    )

                }
            }
        } finally {
            _cursor.close()
        }
    }

    /**
     * Same two-pass flow as loadContactsByContactId, but the caller's keys are phoneNumber
     * strings. The side maps are still keyed by each row's contactId, read from column 2.
     */
    fun loadContactsByPhoneNumber(map: ArrayMap<String, ArrayList<ContactRecordWithAggregateContact>>) {
        if (map.isEmpty()) {
            return
        }
        if (map.size > RoomDatabase.MAX_BIND_PARAMETER_CNT) {
            // Query the data in chunks, then map the results into the given map.
            recursiveFetchArrayMap(map, true) { map2 ->
                loadContactsByPhoneNumber(map2)
            }
            return
        }
        var stringBuilder = StringBuilder()
        stringBuilder.append("SELECT `id`,`userDefinedId`,`contactId`,`rawContactId`,`phoneNumber`,`idMatcher`,`name`,`type`,`image`,`normalizedNumber`,`nationalNumber`,`systemUri`,`lookupKey`,`premiumLookup`,`visibleContact`,`userDefined`,`lastUpdateTimestamp`,`premiumLookupId` FROM `CONTACT_RECORD` WHERE `phoneNumber` IN (")
        val count = map.size
        appendPlaceholders(stringBuilder, count)
        stringBuilder.append(")")
        var stmt = RoomSQLiteQuery.acquire(stringBuilder.toString(), count)
        var _argIndex = 1
        for (_item in map.keys) {
            if (_item == null) {
                stmt.bindNull(_argIndex)
            } else {
                stmt.bindString(_argIndex, _item)
            }
            _argIndex++
        }
        var _cursor = query(database, stmt, true)
        try {
            // The key is read from the phoneNumber column, index 4, which is where rows are
            // matched back to the caller's lists.
            val itemKeyIndex = getColumnIndex(_cursor, "phoneNumber")
            if(itemKeyIndex == -1) {
                return
            }

            val parentMap =
                LongSparseArray<ContactAggregateRecord?>()
            val entityMap =
                LongSparseArray<ContactDetailRecord?>()

            // Keys gathered here come from contactId and not from the phone number, because
            // aggregates and details are found by contact id.
            while (_cursor.moveToNext()) {
                val _key = _cursor.getLong(2)
                parentMap.put(_key, null)
                entityMap.put(_key, null)
            }

            _cursor.moveToPosition(-1)

            loadContactAggregates(parentMap)
            loadContactDetails(entityMap)

            while (_cursor.moveToNext()) {
                // A NULL phoneNumber, or one not in the map, skips the row even though its
                // aggregate and detail may already have been loaded.
                val key = if (_cursor.isNull(itemKeyIndex)) null else _cursor.getString(itemKeyIndex)
                val _tmpRelation = if (key == null) null else map[key]
                if (null != _tmpRelation) {
                    val _item_1: ContactRecord
                    val _tmpId: Long
                    _tmpId = _cursor.getLong(0)
                    val _tmpUserDefinedId: Long?
                    if (_cursor.isNull(1)) _tmpUserDefinedId = null else _tmpUserDefinedId =
                        _cursor.getLong(1)
                    val _tmpContactId: Long
                    _tmpContactId = _cursor.getLong(2)
                    val _tmpRawContactId: Long
                    _tmpRawContactId = _cursor.getLong(3)
                    val _tmpPhoneNumber: String?
                    if (_cursor.isNull(4)) _tmpPhoneNumber = null else _tmpPhoneNumber =
                        _cursor.getString(4)
                    val _tmpIdMatcher: String?
                    if (_cursor.isNull(5)) _tmpIdMatcher = null else _tmpIdMatcher =
                        _cursor.getString(5)
                    val _tmpName: String?
                    if (_cursor.isNull(6)) _tmpName = null else _tmpName = _cursor.getString(6)
                    val _tmpType: Int?
                    if (_cursor.isNull(7)) _tmpType = null else _tmpType = _cursor.getInt(7)
                    val _tmpImage: String?
                    if (_cursor.isNull(8)) _tmpImage = null else _tmpImage = _cursor.getString(8)
                    val _tmpNormalizedNumber: String?
                    if (_cursor.isNull(9)) _tmpNormalizedNumber = null else _tmpNormalizedNumber =
                        _cursor.getString(9)
                    val _tmpNationalNumber: String?
                    if (_cursor.isNull(10)) _tmpNationalNumber = null else _tmpNationalNumber =
                        _cursor.getString(10)
                    val _tmpSystemUri: String?
                    if (_cursor.isNull(11)) _tmpSystemUri = null else _tmpSystemUri =
                        _cursor.getString(11)
                    val _tmpLookupKey: String?
                    if (_cursor.isNull(12)) _tmpLookupKey = null else _tmpLookupKey =
                        _cursor.getString(12)
                    val _tmpPremiumLookup: Boolean
                    val _tmp: Int
                    _tmp = _cursor.getInt(13)
                    _tmpPremiumLookup = _tmp != 0
                    val _tmpVisibleContact: Boolean
                    val _tmp_1: Int
                    _tmp_1 = _cursor.getInt(14)
                    _tmpVisibleContact = _tmp_1 != 0
                    val _tmpUserDefined: Boolean
                    val _tmp_2: Int
                    _tmp_2 = _cursor.getInt(15)
                    _tmpUserDefined = _tmp_2 != 0
                    val _tmpLastUpdateTimestamp: Long
                    _tmpLastUpdateTimestamp = _cursor.getLong(16)
                    val _tmpPremiumLookupId: String?
                    if (_cursor.isNull(17)) _tmpPremiumLookupId = null else _tmpPremiumLookupId =
                        _cursor.getString(17)
                    _item_1 = ContactRecord(
                        _tmpId,
                        _tmpUserDefinedId,
                        _tmpContactId,
                        _tmpRawContactId,
                        _tmpPhoneNumber,
                        _tmpIdMatcher,
                        _tmpName,
                        _tmpType,
                        _tmpImage,
                        _tmpNormalizedNumber,
                        _tmpNationalNumber,
                        _tmpSystemUri,
                        _tmpLookupKey,
                        _tmpPremiumLookup,
                        _tmpVisibleContact,
                        _tmpUserDefined,
                        _tmpLastUpdateTimestamp,
                        _tmpPremiumLookupId
                    )

                    // Two contact rows sharing a contactId get the same aggregate and detail
                    // objects from the side maps.
                    _tmpRelation.add(
                        ContactRecordWithAggregateContact(
                            _item_1,
                            parentMap[_cursor.getLong(2)],
                            entityMap[_cursor.getLong(2)]
                        )
                    )

                }
            }
        } finally {
            _cursor.close()
        }
    }

    /**
     * Same flow as loadContactsByPhoneNumber, with the caller's keys matched against
     * normalizedNumber, which is column 9 in the SELECT list.
     */
    fun loadContactsByNormalizedNumber(map: ArrayMap<String, ArrayList<ContactRecordWithAggregateContact>>) {
        if (map.isEmpty()) {
            return
        }
        if (map.size > RoomDatabase.MAX_BIND_PARAMETER_CNT) {
            // Query the data in chunks, then map the results into the given map.
            recursiveFetchArrayMap(map, true) { map2 ->
                loadContactsByNormalizedNumber(map2)
            }
            return
        }
        var stringBuilder = StringBuilder()
        stringBuilder.append("SELECT `id`,`userDefinedId`,`contactId`,`rawContactId`,`phoneNumber`,`idMatcher`,`name`,`type`,`image`,`normalizedNumber`,`nationalNumber`,`systemUri`,`lookupKey`,`premiumLookup`,`visibleContact`,`userDefined`,`lastUpdateTimestamp`,`premiumLookupId` FROM `CONTACT_RECORD` WHERE `normalizedNumber` IN (")
        val count = map.size
        appendPlaceholders(stringBuilder, count)
        stringBuilder.append(")")
        var stmt = RoomSQLiteQuery.acquire(stringBuilder.toString(), count)
        var _argIndex = 1
        for (_item in map.keys) {
            if (_item == null) {
                stmt.bindNull(_argIndex)
            } else {
                stmt.bindString(_argIndex, _item)
            }
            _argIndex++
        }
        var _cursor = query(database, stmt, true)
        try {
            // Only the lookup column changes from the phone-number variant; the contactId
            // gathering and pairing below are the same.
            val itemKeyIndex = getColumnIndex(_cursor, "normalizedNumber")
            if(itemKeyIndex == -1) {
                return
            }

            val parentMap =
                LongSparseArray<ContactAggregateRecord?>()
            val entityMap =
                LongSparseArray<ContactDetailRecord?>()

            while (_cursor.moveToNext()) {
                val _key = _cursor.getLong(2)
                parentMap.put(_key, null)
                entityMap.put(_key, null)
            }

            _cursor.moveToPosition(-1)

            loadContactAggregates(parentMap)
            loadContactDetails(entityMap)

            // Rows are matched to the caller's lists by normalizedNumber. Aggregate and detail
            // entries are still found by contactId.
            while (_cursor.moveToNext()) {
                val key = if (_cursor.isNull(itemKeyIndex)) null else _cursor.getString(itemKeyIndex)
                val _tmpRelation = if (key == null) null else map[key]
                if (null != _tmpRelation) {
                    val _item_1: ContactRecord
                    val _tmpId: Long
                    _tmpId = _cursor.getLong(0)
                    val _tmpUserDefinedId: Long?
                    if (_cursor.isNull(1)) _tmpUserDefinedId = null else _tmpUserDefinedId =
                        _cursor.getLong(1)
                    val _tmpContactId: Long
                    _tmpContactId = _cursor.getLong(2)
                    val _tmpRawContactId: Long
                    _tmpRawContactId = _cursor.getLong(3)
                    val _tmpPhoneNumber: String?
                    if (_cursor.isNull(4)) _tmpPhoneNumber = null else _tmpPhoneNumber =
                        _cursor.getString(4)
                    val _tmpIdMatcher: String?
                    if (_cursor.isNull(5)) _tmpIdMatcher = null else _tmpIdMatcher =
                        _cursor.getString(5)
                    val _tmpName: String?
                    if (_cursor.isNull(6)) _tmpName = null else _tmpName = _cursor.getString(6)
                    val _tmpType: Int?
                    if (_cursor.isNull(7)) _tmpType = null else _tmpType = _cursor.getInt(7)
                    val _tmpImage: String?
                    if (_cursor.isNull(8)) _tmpImage = null else _tmpImage = _cursor.getString(8)
                    val _tmpNormalizedNumber: String?
                    if (_cursor.isNull(9)) _tmpNormalizedNumber = null else _tmpNormalizedNumber =
                        _cursor.getString(9)
                    val _tmpNationalNumber: String?
                    if (_cursor.isNull(10)) _tmpNationalNumber = null else _tmpNationalNumber =
                        _cursor.getString(10)
                    val _tmpSystemUri: String?
                    if (_cursor.isNull(11)) _tmpSystemUri = null else _tmpSystemUri =
                        _cursor.getString(11)
                    val _tmpLookupKey: String?
                    if (_cursor.isNull(12)) _tmpLookupKey = null else _tmpLookupKey =
                        _cursor.getString(12)
                    val _tmpPremiumLookup: Boolean
                    val _tmp: Int
                    _tmp = _cursor.getInt(13)
                    _tmpPremiumLookup = _tmp != 0
                    val _tmpVisibleContact: Boolean
                    val _tmp_1: Int
                    _tmp_1 = _cursor.getInt(14)
                    _tmpVisibleContact = _tmp_1 != 0
                    val _tmpUserDefined: Boolean
                    val _tmp_2: Int
                    _tmp_2 = _cursor.getInt(15)
                    _tmpUserDefined = _tmp_2 != 0
                    val _tmpLastUpdateTimestamp: Long
                    _tmpLastUpdateTimestamp = _cursor.getLong(16)
                    val _tmpPremiumLookupId: String?
                    if (_cursor.isNull(17)) _tmpPremiumLookupId = null else _tmpPremiumLookupId =
                        _cursor.getString(17)
                    _item_1 = ContactRecord(
                        _tmpId,
                        _tmpUserDefinedId,
                        _tmpContactId,
                        _tmpRawContactId,
                        _tmpPhoneNumber,
                        _tmpIdMatcher,
                        _tmpName,
                        _tmpType,
                        _tmpImage,
                        _tmpNormalizedNumber,
                        _tmpNationalNumber,
                        _tmpSystemUri,
                        _tmpLookupKey,
                        _tmpPremiumLookup,
                        _tmpVisibleContact,
                        _tmpUserDefined,
                        _tmpLastUpdateTimestamp,
                        _tmpPremiumLookupId
                    )

                    // Each list entry pairs a contact row with the aggregate and detail found
                    // under its contactId, either of which may be null.
                    _tmpRelation.add(
                        ContactRecordWithAggregateContact(
                            _item_1,
                            parentMap[_cursor.getLong(2)],
                            entityMap[_cursor.getLong(2)]
                        )
                    )

                }
            }
        } finally {
            _cursor.close()
        }
    }

    /**
     * Replaces each null placeholder in the map with the ContactAggregateRecord whose id equals
     * the key. Keys with no matching row keep their null value.
     */
    fun loadContactAggregates(map: LongSparseArray<ContactAggregateRecord?>) {
        if (map.isEmpty()) {
            return
        }
        if (map.size() > RoomDatabase.MAX_BIND_PARAMETER_CNT) {
            // The false flag makes the batch helper copy each sub-array's filled values back into
            // the caller's array, because values here are replaced rather than appended to a
            // shared list.
            recursiveFetchLongSparseArray(map, false) { map2 ->
                loadContactAggregates(map2)
            }
            return
        }
        val stringBuilder = StringBuilder()
        // The aggregate's own id is matched against the contactId keys gathered by the contact
        // loaders, so the two ids must share one numbering.
        stringBuilder.append("SELECT `id`,`photoUri`,`photoThumbnailUri`,`lastUpdateTimestamp`,`lookupKey`,`displayName`,`firstName`,`lastName`,`premiumLookupKey`,`nameNormalized`,`city`,`cityId`,`zip`,`streetAddress`,`visibleContact` FROM `ContactAggregateRecord` WHERE `id` IN (")
        val count = map.size()
        appendPlaceholders(stringBuilder, count)
        stringBuilder.append(")")
        val stmt = RoomSQLiteQuery.acquire(stringBuilder.toString(), count)
        var _argIndex = 1
        for (i in 0 until map.size()) {
            val _item = map.keyAt(i)
            stmt.bindLong(_argIndex, _item)
            _argIndex++
        }
        val _cursor = query(database, stmt, false)
        try {
            val itemKeyIndex = getColumnIndex(_cursor, "id")
            if(itemKeyIndex == -1) {
                return
            }

            while (_cursor.moveToNext()) {
                val key = _cursor.getLong(itemKeyIndex)
                // containsKey guards against rows that the IN clause returns but the caller did
                // not ask for; the put below only overwrites existing keys.
                if (map.containsKey(key)) {
                    var _item_1: ContactAggregateRecord
                    // The constructor arguments follow the SELECT order: id and
                    // lastUpdateTimestamp are read as longs, columns 1, 2 and 4 to 13 as nullable
                    // text, and visibleContact as an integer mapped to a boolean.
                    _item_1 = ContactAggregateRecord(
                        _cursor.getLong(0),
                        if (_cursor.isNull(1)) null else _cursor.getString(1),
                        if (_cursor.isNull(2)) null else _cursor.getString(2),
                        _cursor.getLong(3),
                        if (_cursor.isNull(4)) null else _cursor.getString(4),
                        if (_cursor.isNull(5)) null else _cursor.getString(5),
                        if (_cursor.isNull(6)) null else _cursor.getString(6),
                        if (_cursor.isNull(7)) null else _cursor.getString(7),
                        if (_cursor.isNull(8)) null else _cursor.getString(8),
                        if (_cursor.isNull(9)) null else _cursor.getString(9),
                        if (_cursor.isNull(10)) null else _cursor.getString(10),
                        if (_cursor.isNull(11)) null else _cursor.getString(11),
                        if (_cursor.isNull(12)) null else _cursor.getString(12),
                        if (_cursor.isNull(13)) null else _cursor.getString(13),
                        _cursor.getInt(14) != 0
                    )

                    // If two rows share an id, the later row in cursor order replaces the earlier
                    // one.
                    map.put(key, _item_1)
                }
            }
        } finally {
            _cursor.close()
        }
    }

    /**
     * Replaces each null placeholder with the ContactDetailRecord whose contactId equals the key,
     * using the same batching and copy-back rules as loadContactAggregates.
     */
    fun loadContactDetails(map: LongSparseArray<ContactDetailRecord?>) {
        if (map.isEmpty()) {
            return
        }
        if (map.size() > RoomDatabase.MAX_BIND_PARAMETER_CNT) {
            recursiveFetchLongSparseArray(map, false) { map2 ->
                loadContactDetails(map2)
            }
            return
        }
        val stringBuilder = StringBuilder()
        // contactId is column 0 and the match key. origin, type and severity at indices 1 to 3 go
        // through the enum converters.
        stringBuilder.append("SELECT `contactId`,`origin`,`type`,`severity`,`additionalInfo`,`isPremiumLookup`,`isUserDefined`,`blockingState` FROM `ContactDetailRecord` WHERE `contactId` IN (")
        val count = map.size()
        appendPlaceholders(stringBuilder, count)
        stringBuilder.append(")")
        val stmt = RoomSQLiteQuery.acquire(stringBuilder.toString(), count)
        var _argIndex = 1
        for (i in 0 until map.size()) {
            val _item = map.keyAt(i)
            stmt.bindLong(_argIndex, _item)
            _argIndex++
        }
        val _cursor = query(database, stmt, false)
        try {
            val itemKeyIndex = getColumnIndex(_cursor, "contactId")
            if(itemKeyIndex == -1) {
                return
            }

            while (_cursor.moveToNext()) {
                val key = _cursor.getLong(itemKeyIndex)
                // Keys not present in the map are ignored, and keys with no detail row stay null.
                if (map.containsKey(key)) {
                    var _item_1: ContactDetailRecord
                    // origin, type and severity are null-checked before conversion. blockingState
                    // at index 7 is converted without a check, and isPremiumLookup and
                    // isUserDefined treat any nonzero value as true.
                    _item_1 = ContactDetailRecord(
                        _cursor.getLong(0),
                        if (_cursor.isNull(1)) null else __Origin_stringToEnum(_cursor.getString(1)),
                        if (_cursor.isNull(2)) null else __Type_stringToEnum(_cursor.getString(2)),
                        if (_cursor.isNull(3)) null else __Severity_stringToEnum(
                            _cursor.getString(
                                3
                            )
                        ),
                        if (_cursor.isNull(4)) null else _cursor.getString(4),
                        _cursor.getInt(5) != 0,
                        _cursor.getInt(6) != 0,
                        __BlockingState_stringToEnum(_cursor.getString(7))
                    )

                    // A second detail row with the same contactId replaces the first.
                    map.put(key, _item_1)
                }
            }
        } finally {
            _cursor.close()
        }
    }

    /**
     * Each converter maps a stored constant name back to its enum by exact, case-sensitive text.
     * Any other text throws IllegalArgumentException with the rejected value in the message.
     */
    companion object {

        /**
         * Accepts exactly PERSON, COMPANY and UNKNOWN; lowercase "person" or any other spelling
         * throws.
         */
        @JvmStatic
        fun __Origin_stringToEnum(_value: String): Origin {
            return when (_value) {
                "PERSON" -> Origin.PERSON
                "COMPANY" -> Origin.COMPANY
                "UNKNOWN" -> Origin.UNKNOWN
                else -> throw java.lang.IllegalArgumentException("Can't convert value to enum, unknown value: " + _value)
            }
        }

        @JvmStatic
        fun __Severity_stringToEnum(_value: String): Severity {
            return when (_value) {
                "DANGEROUS" -> Severity.DANGEROUS
                "AVERAGE" -> Severity.AVERAGE
                "UNKNOWN" -> Severity.UNKNOWN
                else -> throw java.lang.IllegalArgumentException("Can't convert value to enum, unknown value: " + _value)
            }
        }

        @JvmStatic
        fun __Type_stringToEnum(_value: String): Type {
            return when (_value) {
                "OTHER" -> Type.OTHER
                "SCAM" -> Type.SCAM
                "SALES" -> Type.SALES
                "SURVEY" -> Type.SURVEY
                else -> throw java.lang.IllegalArgumentException("Can't convert value to enum, unknown value: " + _value)
            }
        }

        private fun __BlockingCategory_stringToEnum(_value: String): BlockingCategory {
            return when (_value) {
                "SMS" -> BlockingCategory.SMS
                "CALL" -> BlockingCategory.CALL
                "EMAIL" -> BlockingCategory.EMAIL
                else -> throw java.lang.IllegalArgumentException("Can't convert value to enum, unknown value: " + _value)
            }
        }

        /**
         * Covers eight source names; text outside that set throws, so any new stored source name
         * must be added here before rows carrying it can be loaded.
         */
        @JvmStatic
        fun __BlockingSource_stringToEnum(_value: String): BlockingSource {
            return when (_value) {
                "CALLER_NUMBER" -> BlockingSource.CALLER_NUMBER
                "EMAIL_SENDER" -> BlockingSource.EMAIL_SENDER
                "EMAIL_SUBJECT" -> BlockingSource.EMAIL_SUBJECT
                "EMAIL_URL" -> BlockingSource.EMAIL_URL
                "EMAIL_IP_ADDRESS" -> BlockingSource.EMAIL_IP_ADDRESS
                "EMAIL_TEXT" -> BlockingSource.EMAIL_TEXT
                "SMS_SENDER" -> BlockingSource.SMS_SENDER
                "SMS_TEXT" -> BlockingSource.SMS_TEXT
                else -> throw java.lang.IllegalArgumentException("Can't convert value to enum, unknown value: " + _value)
            }
        }

        /**
         * Accepts BLACKLISTED, WHITELISTED and NOT_SET; the filter and detail loaders both call
         * this for their blockingState column.
         */
        @JvmStatic
        fun __BlockingState_stringToEnum(_value: String): BlockingState {
            return when (_value) {
                "BLACKLISTED" -> BlockingState.BLACKLISTED
                "WHITELISTED" -> BlockingState.WHITELISTED
                "NOT_SET" -> BlockingState.NOT_SET
                else -> throw java.lang.IllegalArgumentException("Can't convert value to enum, unknown value: " + _value)
            }
        }
    }
}
