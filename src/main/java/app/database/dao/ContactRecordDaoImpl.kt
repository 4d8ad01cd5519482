/*
 * Reads and writes contact aggregate rows and their lookup relations through Room, and wraps each
 * write in a database transaction. The class holds one Room database and several statement and
 * insert-adapter helpers built from it. Suspend methods hand their work to CoroutinesRoom.execute
 * as Callables. The plain methods run on the caller's thread after asserting that no suspending
 * transaction is open. Queries are acquired from Room's pool, bound, run and released in finally
 * blocks, and deletes over id sets build their IN list at call time.
 */
package app.database.dao

import android.os.CancellationSignal
import app.contact.filter.ContactAggregateRecord
import app.contact.filter.ContactIdPair
import com.privatia.shield.core.data.database.StmlDatabase
import java.util.concurrent.Callable

/**
 * Every helper field is built from the same database argument, so all statements and transactions
 * here act on that one database.
 */
class ContactRecordDaoImpl(
    database: StmlDatabase
) : BlockingRecordDao {
    /**
     * Typed as the base RoomDatabase so transaction, compile and query calls go through Room's
     * API.
     */
    @JvmField val __db: androidx.room.RoomDatabase = database
    @JvmField val __insertionAdapterOfContactAggregateRecord = ContactAggregateInsertAdapter(database)
    @JvmField val __upsertionAdapterOfContactAggregateRecord = ContactAggregateInsertAdapter(database)
    @JvmField val __insertionAdapterOfContactIdPair = ContactLookupRelationInsertAdapter(database)
    @JvmField val __preparedStmtOfDeleteContactById = ContactLookupDeleteQuery(database)
    @JvmField val __preparedStmtOfupdateContactDetails = AggregateUpdateQuery(database)
    @JvmField val __preparedStmtOfDeleteAggregateById = DeleteAggregateStatement(database)
    @JvmField val relationInsertAdapter = UpdateDisplayNameStatement(database)

    /**
     * Inserts every pair in one transaction. If any insert throws, setTransactionSuccessful is
     * skipped and endTransaction rolls back all the pairs, so no partial set is kept. An empty
     * vararg opens and commits an empty transaction.
     */
    override fun insertAggregates(vararg aggregates: ContactIdPair) {
        // Throws when called from within a suspending Room transaction, because this blocking call
        // would run outside that transaction's coroutine context.
        this.__db.assertNotSuspendingTransaction()
        this.__db.beginTransaction()

        try {
            this.__insertionAdapterOfContactIdPair.insert(aggregates)
            this.__db.setTransactionSuccessful()
        } finally {
            this.__db.endTransaction()
        }
    }

    /**
     * Returns the row matching the id, or null when none matches. Columns are looked up by name,
     * so the table's column order does not affect the mapping.
     */
    override fun getContactById(id: Long): ContactAggregateRecord? {
        val stringConcat = androidx.room.RoomSQLiteQuery.acquire("SELECT * FROM CONTACTAGGREGATERECORD where id = ?", 1)

        // Index 1 is the single ? in the SQL, and the query was acquired with room for exactly one
        // argument.
        stringConcat.bindLong(1, id)

        this.__db.assertNotSuspendingTransaction()

        // The false argument asks for a plain cursor, without first copying the rows into memory.
        val query = androidx.room.util.query(
            this.__db,
            stringConcat,
            false
        )

        try {
            // getColumnIndexOrThrow raises an exception if a named column is missing, instead of
            // returning -1 and reading the wrong data.
            val column0 = androidx.room.util.getColumnIndexOrThrow(query, "id")
            val column1 = androidx.room.util.getColumnIndexOrThrow(query, "photoUri")
            val column2 = androidx.room.util.getColumnIndexOrThrow(query, "photoThumbnailUri")
            val column3 = androidx.room.util.getColumnIndexOrThrow(query, "lastUpdateTimestamp")
            val column4 = androidx.room.util.getColumnIndexOrThrow(query, "lookupKey")
            val column5 = androidx.room.util.getColumnIndexOrThrow(query, "displayName")
            val column6 = androidx.room.util.getColumnIndexOrThrow(query, "firstName")
            val column7 = androidx.room.util.getColumnIndexOrThrow(query, "lastName")
            val column8 = androidx.room.util.getColumnIndexOrThrow(query, "premiumLookupKey")
            val column9 = androidx.room.util.getColumnIndexOrThrow(query, "nameNormalized")
            val column10 = androidx.room.util.getColumnIndexOrThrow(query, "city")
            val column11 = androidx.room.util.getColumnIndexOrThrow(query, "cityId")
            val column12 = androidx.room.util.getColumnIndexOrThrow(query, "zip")
            val column13 = androidx.room.util.getColumnIndexOrThrow(query, "streetAddress")
            val column14 = androidx.room.util.getColumnIndexOrThrow(query, "visibleContact")

            // Only the first row is read. On an empty result, moveToFirst returns false and the
            // result is null.
            val middleItem: ContactAggregateRecord? = if (query.moveToFirst()) {
                // Nullable text columns turn SQL NULL into null. visibleContact is stored as an
                // integer: 0 gives false, and any other value, such as 1, gives true.
                ContactAggregateRecord(
                    id = query.getLong(column0),
                    photoUri = if (query.isNull(column1)) {
                        null
                    } else {
                        query.getString(column1)
                    },
                    photoThumbnailUri = if (query.isNull(column2)) {
                        null
                    } else {
                        query.getString(column2)
                    },
                    lastUpdateTimestamp = query.getLong(column3),
                    lookupKey = if (query.isNull(column4)) {
                        null
                    } else {
                        query.getString(column4)
                    },
                    displayName = if (query.isNull(column5)) {
                        null
                    } else {
                        query.getString(column5)
                    },
                    firstName = if (query.isNull(column6)) {
                        null
                    } else {
                        query.getString(column6)
                    },
                    lastName = if (query.isNull(column7)) {
                        null
                    } else {
                        query.getString(column7)
                    },
                    premiumLookupKey = if (query.isNull(column8)) {
                        null
                    } else {
                        query.getString(column8)
                    },
                    nameNormalized = if (query.isNull(column9)) {
                        null
                    } else {
                        query.getString(column9)
                    },
                    city = if (query.isNull(column10)) {
                        null
                    } else {
                        query.getString(column10)
                    },
                    cityId = if (query.isNull(column11)) {
                        null
                    } else {
                        query.getString(column11)
                    },
                    zip = if (query.isNull(column12)) {
                        null
                    } else {
                        query.getString(column12)
                    },
                    streetAddress = if (query.isNull(column13)) {
                        null
                    } else {
                        query.getString(column13)
                    },
                    visibleContact = query.getInt(column14) != 0
                )
            } else null

            return middleItem
        } finally {
            // The cursor is closed and the query is returned to Room's pool even when mapping
            // throws. A released query must not be used again.
            query.close()
            stringConcat.release()
        }
    }

    /**
     * The true flag runs the callable in Room's transaction context, and the callable also opens
     * its own nested transaction. If the insert throws, the whole write rolls back.
     */
    override suspend fun upsertContact(record: ContactAggregateRecord) {
        androidx.room.CoroutinesRoom.execute(
            this.__db, true,
            object : Callable<Unit> {
                override fun call() {
                    this@ContactRecordDaoImpl.__db.beginTransaction()

                    try {
                        this@ContactRecordDaoImpl.__upsertionAdapterOfContactAggregateRecord.insert(record)
                        this@ContactRecordDaoImpl.__db.setTransactionSuccessful()
                    } finally {
                        this@ContactRecordDaoImpl.__db.endTransaction()
                    }
                }
            }
        )
    }

    /**
     * Binds the id to the statement's only parameter and runs it as an update/delete. The release
     * sits in the outer finally, so the statement is handed back even when beginTransaction itself
     * throws.
     */
    override suspend fun deleteContactById(id: Long) {
        androidx.room.CoroutinesRoom.execute(
            this.__db, true,
            object : Callable<Unit> {
                override fun call() {
                    val acquired = this@ContactRecordDaoImpl.__preparedStmtOfDeleteContactById.acquire()

                    acquired.bindLong(1, id)

                    try {
                        this@ContactRecordDaoImpl.__db.beginTransaction()

                        try {
                            acquired.executeUpdateDelete()
                            this@ContactRecordDaoImpl.__db.setTransactionSuccessful()
                        } finally {
                            this@ContactRecordDaoImpl.__db.endTransaction()
                        }
                    } finally {
                        this@ContactRecordDaoImpl.__preparedStmtOfDeleteContactById.release(acquired)
                    }
                }
            }
        )
    }

    /**
     * BulkInsertTransaction does the insert and its transaction handling, and it receives this DAO
     * and the whole array.
     */
    override suspend fun insertContacts(vararg contacts: ContactAggregateRecord) {
        androidx.room.CoroutinesRoom.execute(
            this.__db, true,
            BulkInsertTransaction(this, contacts)
        )
    }

    /**
     * Looks up the id of a row whose lookupKey equals the argument. The false flag keeps the read
     * outside a transaction, and the fresh CancellationSignal lets Room cancel the query together
     * with the coroutine.
     */
    override suspend fun findContactByUri(uri: String): Long? {
        val stringConcat = androidx.room.RoomSQLiteQuery.acquire("SELECT id FROM CONTACTAGGREGATERECORD where lookupKey = ?", 1)

        if (uri == null) {
            stringConcat.bindNull(1)
        } else {
            stringConcat.bindString(1, uri)
        }

        // The callable's result is cast to a list of nullable ids and only its first element is
        // kept, so an empty list yields null.
        return (androidx.room.CoroutinesRoom.execute(
            this.__db,
            false,
            CancellationSignal(),
            QueryTimestampsCallable(this, stringConcat)
        ) as List<Long?>).firstOrNull()
    }

    /**
     * Blocking update of the three name fields for one id, run in a single transaction. Parameters
     * 1 to 3 carry displayName, firstName and lastName, and parameter 4 carries the id, so the
     * statement's SQL must list its placeholders in that order.
     */
    override fun updateContactDetails(
        id: Long,
        displayName: String,
        firstName: String,
        lastName: String,
    ) {
        this.__db.assertNotSuspendingTransaction()

        val acquired = this.__preparedStmtOfupdateContactDetails.acquire()

        if (displayName == null) {
            acquired.bindNull(1)
        } else {
            acquired.bindString(1, displayName)
        }

        if (firstName == null) {
            acquired.bindNull(2)
        } else {
            acquired.bindString(2, firstName)
        }

        if (lastName == null) {
            acquired.bindNull(3)
        } else {
            acquired.bindString(3, lastName)
        }

        acquired.bindLong(4, id)

        try {
            this.__db.beginTransaction()

            try {
                acquired.executeUpdateDelete()
                this.__db.setTransactionSuccessful()
            } finally {
                this.__db.endTransaction()
            }
        } finally {
            // Released in the outer finally, after endTransaction, so the statement is handed back
            // even when the update throws.
            this.__preparedStmtOfupdateContactDetails.release(acquired)
        }
    }

    /**
     * UpdateDisplayNameCallable does the binding of name and id and the execution, within Room's
     * transaction context.
     */
    override suspend fun updateDisplayName(
        name: String,
        id: Long,
    ) {
        androidx.room.CoroutinesRoom.execute(
            this.__db, true,
            UpdateDisplayNameCallable(
                this, name, id,
            )
        )
    }

    /**
     * Follows the same acquire, bind, execute and release pattern as deleteContactById, using the
     * aggregate delete statement with the id as parameter 1.
     */
    override suspend fun deleteAggregateById(id: Long) {
        androidx.room.CoroutinesRoom.execute(
            this.__db, true,
            object : Callable<Unit> {
                override fun call() {
                    val acquired = this@ContactRecordDaoImpl.__preparedStmtOfDeleteAggregateById.acquire()

                    acquired.bindLong(1, id)

                    try {
                        this@ContactRecordDaoImpl.__db.beginTransaction()

                        try {
                            acquired.executeUpdateDelete()
                            this@ContactRecordDaoImpl.__db.setTransactionSuccessful()
                        } finally {
                            this@ContactRecordDaoImpl.__db.endTransaction()
                        }
                    } finally {
                        this@ContactRecordDaoImpl.__preparedStmtOfDeleteAggregateById.release(acquired)
                    }
                }
            }
        )
    }

    /**
     * Deletes, in one SQL statement, the relation rows whose contactId is in the set. For example,
     * {4, 9} builds "... contactId in (?,?)", then binds 4 to index 1 and 9 to index 2.
     */
    override suspend fun deleteContactsByAggregateIds(contactIds: Set<Long>) {
        androidx.room.CoroutinesRoom.execute(
            this.__db, true,
            object : Callable<Unit> {
                override fun call() {
                    val builder = java.lang.StringBuilder(
                        "DELETE FROM CONTACT_LOOKUP_RELATION WHERE contactId in ("
                    )

                    // One placeholder per id
                    androidx.room.util.appendPlaceholders(builder, contactIds.size)
                    builder.append(")")

                    // A new statement is compiled on each call because the number of placeholders
                    // depends on the set size.
                    val compiled = this@ContactRecordDaoImpl.__db.compileStatement(
                        builder.toString()
                    )
                    // SQLite parameter indexes start at 1. Values are bound in the set's iteration
                    // order, counting upward from there.
                    var index = 1

                    for (id in contactIds) {
                        if (id == null) {
                            compiled.bindNull(index)
                        } else {
                            compiled.bindLong(index, id)
                        }
                        index++
                    }

                    // The statement is compiled and bound before the transaction begins, and only
                    // its execution runs inside it.
                    this@ContactRecordDaoImpl.__db.beginTransaction()

                    try {
                        compiled.executeUpdateDelete()
                        this@ContactRecordDaoImpl.__db.setTransactionSuccessful()
                    } finally {
                        this@ContactRecordDaoImpl.__db.endTransaction()
                    }
                }
            }
        )
    }

    /**
     * Works like deleteContactsByAggregateIds but deletes from CONTACTAGGREGATERECORD by id. An
     * empty set gives "in ()", which SQLite accepts and which matches no row.
     */
    override suspend fun deleteContactsByIds(type: Set<Long>) {
        androidx.room.CoroutinesRoom.execute(
            this.__db, true,
            object : Callable<Unit> {
                override fun call() {
                    val builder = java.lang.StringBuilder(
                        "DELETE FROM CONTACTAGGREGATERECORD WHERE id in ("
                    )

                    // One placeholder per id
                    androidx.room.util.appendPlaceholders(builder, type.size)
                    builder.append(")")

                    val compiled = this@ContactRecordDaoImpl.__db.compileStatement(
                        builder.toString()
                    )
                    var index = 1

                    for (id in type) {
                        if (id == null) {
                            compiled.bindNull(index)
                        } else {
                            compiled.bindLong(index, id)
                        }
                        index++
                    }

                    this@ContactRecordDaoImpl.__db.beginTransaction()

                    try {
                        compiled.executeUpdateDelete()
                        this@ContactRecordDaoImpl.__db.setTransactionSuccessful()
                    } finally {
                        this@ContactRecordDaoImpl.__db.endTransaction()
                    }
                }
            }
        )
    }

    /**
     * Returns MIN(id) over CONTACTAGGREGATERECORD as a Long, or null when the table has no rows.
     */
    override suspend fun getMaxTimestamp(): Long? {
        // Acquired with zero arguments because the SQL has no placeholders.
        val stringConcat = androidx.room.RoomSQLiteQuery.acquire("SELECT MIN(id) FROM CONTACTAGGREGATERECORD", 0)

        return androidx.room.CoroutinesRoom.execute(
            this.__db,
            false,
            CancellationSignal(),
            object : Callable<Long?> {
                override fun call(): Long? {
                    val query = androidx.room.util.query(
                        this@ContactRecordDaoImpl.__db,
                        stringConcat,
                        false
                    )

                    try {
                        // An aggregate query yields one row even on an empty table, so the isNull
                        // check is what detects no data. For example, ids 3 and 7 give 3.
                        val middleItem: Long? = if (
                            query.moveToFirst() && !query.isNull(0)
                        ) {
                            query.getLong(0)
                        } else null

                        return middleItem
                    } finally {
                        // The query is released inside the callable, after it has run, because the
                        // callable may run on another thread after this method has handed it off.
                        query.close()
                        stringConcat.release()
                    }
                }
            }
        )
    }
}
