/*
 * Reads and writes contact data through Room: contact records, their detail rows, email rows,
 * aggregates, lookup relations and server UID mappings. Each query builds its SQL, binds its
 * arguments from index 1, and then does one of three things: it runs once through
 * CoroutinesRoom.execute, it runs blocking on the calling thread, or it becomes a Flow that
 * re-runs when a listed table changes. Related rows load in two passes. The main cursor's
 * contactIds become keys of a LongSparseArray, a fetch helper fills those keys in batches of at
 * most 999, and the rewound cursor then pairs each row with its fetched values. Writes made
 * through statements here run between beginTransaction and endTransaction and are marked
 * successful only after the statement finishes, so an exception rolls them back. The companion
 * converts the Origin, Type, Severity and BlockingState enums to and from their stored text.
 */
package app.database.dao

import android.database.Cursor
import android.os.CancellationSignal
import androidx.collection.LongSparseArray
import androidx.room.CoroutinesRoom
import androidx.room.RoomDatabase
import androidx.room.RoomSQLiteQuery
import androidx.room.util.appendPlaceholders
import androidx.room.util.getColumnIndex
import androidx.room.util.getColumnIndexOrThrow
import androidx.room.util.query
import androidx.room.util.recursiveFetchLongSparseArray
import androidx.room.withTransaction
import androidx.sqlite.db.SupportSQLiteQuery
import androidx.sqlite.db.SupportSQLiteStatement
import app.contact.filter.ContactAggregateRecord
import app.contact.filter.ContactRecordWithAggregateContact as ContactWithAggregate
import app.contact.filter.ContactWithDetail
import app.contact.filter.ServerContactUidToContactId as ServerContactUid
import com.privatia.shield.core.data.database.StmlDatabase
import com.privatia.shield.core.data.database.model.ContactDetailRecord
import com.privatia.shield.core.data.database.model.ContactEmailRecord
import com.privatia.shield.core.data.database.model.ContactGrouped
import com.privatia.shield.core.data.database.model.ContactRecord
import java.util.concurrent.Callable
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map
import stml.shield.stmlsmscommon.data.model.BlockingState
import stml.shield.stmlsmscommon.data.model.Origin
import stml.shield.stmlsmscommon.data.model.Severity
import stml.shield.stmlsmscommon.data.model.Type

/**
 * Most suspend methods pass their work to Room's coroutine executor and suspend until it finishes.
 * Most non-suspend methods run blocking on whatever thread calls them, after Room's check that
 * they are not running in a suspending transaction's context.
 */
class ContactDaoImpl(database: StmlDatabase) : ContactsDao {
    /**
     * Held as the plain RoomDatabase type. Every query, transaction and invalidation Flow in the
     * class goes through this one instance.
     */
    @JvmField val database: RoomDatabase = database
    /**
     * Adapters and shared statements are created once with the DAO and reused on every call. Each
     * method here that borrows a shared statement with acquire hands it back with release in a
     * finally block, so it returns for reuse even when execution throws.
     */
    @JvmField val contactRecordInsertAdapter = InsertContactRecordAdapter(database)
    /**
     * This adapter and the next are also handed this DAO instance, not only the database.
     */
    @JvmField val contactDetailInsertAdapter = ContactDetailInsertAdapter(this, database)
    @JvmField val contactDetailIdInsertAdapter = ContactDetailInsertOrReplaceAdapter(this, database)
    @JvmField val serverContactUidInsertAdapter = ServerUidMappingInsert(database)
    @JvmField val contactRecordUpdateAdapter = ContactDetailBlockingStateQuery(database)
    @JvmField val contactDetailUpdateAdapter = ContactDetailBlockingStateUpdateQuery(database)
    @JvmField val updateContactNameStatement = UpdateContactNameQuery(database)
    @JvmField val updateDisplayNameStatement = UpdateDisplayNameStatement(database)
    @JvmField val updateAdditionalInfoStatement = UpdateDetailAdditionalInfoQuery(database)
    @JvmField val updateContactFieldsStatement = UpdateContactPhoneNumber(database)
    /**
     * Only updateContactField uses this holder. It binds a string at index 1 and a nullable id at
     * index 2.
     */
    @JvmField val updateContactFieldStatement = DeleteContactRecord(database)
    @JvmField val deleteContactDetailStatement = ContactDetailDeleteQuery(database)
    @JvmField val deleteByContactIdStatement = DeleteDetailByContactIdStatement(database)

    /**
     * Returns contacts among the given contactIds whose detail row has a blockingState that is
     * neither NULL nor 'NOT_SET'. The inner join applies that filter, and the matching details are
     * then loaded a second time through fetchContactDetails. A contact with several CONTACT_RECORD
     * rows yields one result per row, and all of those results share the same detail object.
     */
    override suspend fun getContactsByIds(ids: Set<Long?>): List<ContactWithDetail> {
        val stringBuilder: StringBuilder = StringBuilder()
        // The literal 'NOT_SET' must equal the text blockingStateToString writes for
        // BlockingState.NOT_SET; if the two drift apart, unset rows would pass this filter.
        stringBuilder.append("SELECT * FROM CONTACT_RECORD CR inner join CONTACTDETAILRECORD CDR on CR.contactId = CDR.contactId where CDR.blockingState IS NOT NULL AND CDR.blockingState <> 'NOT_SET' AND CR.contactId in (")
        val _inputSize: Int = ids.size
        // appendPlaceholders writes one comma-separated ? per id, so ids {4, 9} end the SQL in 'in
        // (?,?)'. An empty set gives 'in ()', which SQLite accepts and which matches no row.
        appendPlaceholders(stringBuilder, _inputSize)
        stringBuilder.append(")")
        val _sql: String = stringBuilder.toString()
        // There is one bound argument per id and nothing else, so the statement size equals the
        // set size.
        val _statementSize: Int = _inputSize + 0
        // acquire takes a query object from Room's shared pool. It must go back with release,
        // which the callable does in its finally block after closing the cursor.
        val _statement: RoomSQLiteQuery = RoomSQLiteQuery.acquire(_sql, _statementSize)
        // SQLite bind indexes start at 1: the first id goes to ?1 and the last to ?n.
        var _argIndex: Int = 1
        for (_item: Long? in ids) {
            // A null id binds SQL NULL. IN never matches on NULL, so a null entry selects nothing
            // but still occupies one slot.
            if (_item == null) {
                _statement.bindNull(_argIndex)
            } else {
                _statement.bindLong(_argIndex, _item)
            }
            _argIndex++
        }
        // Handed to Room so that cancelling the calling coroutine can also cancel the running
        // SQLite query.
        val _cancellationSignal = CancellationSignal()
        // Runs the callable on Room's query executor without a transaction (false) and suspends
        // until the list is built.
        return CoroutinesRoom.execute(
            this@ContactDaoImpl.database, false, _cancellationSignal, object : Callable<List<ContactWithDetail>> {
                @Throws(Exception::class)
                override fun call(): List<ContactWithDetail> {
                    // The cursor is walked twice below, once to collect keys and once to build
                    // rows. The true flag allows Room to return an in-memory copy of the result
                    // for that.
                    val _cursor: Cursor = query(this@ContactDaoImpl.database, _statement, true)
                    try {
                        // Columns are found by name. getColumnIndexOrThrow throws
                        // IllegalArgumentException if the join's result lacks any of these
                        // eighteen names.
                        val _cursorIndexOfId: Int = getColumnIndexOrThrow(_cursor, "id")
                        val _cursorIndexOfUserDefinedId: Int = getColumnIndexOrThrow(_cursor, "userDefinedId")
                        val _cursorIndexOfContactId: Int = getColumnIndexOrThrow(_cursor, "contactId")
                        val _cursorIndexOfRawContactId: Int = getColumnIndexOrThrow(_cursor, "rawContactId")
                        val _cursorIndexOfPhoneNumber: Int = getColumnIndexOrThrow(_cursor, "phoneNumber")
                        val _cursorIndexOfIdMatcher: Int = getColumnIndexOrThrow(_cursor, "idMatcher")
                        val _cursorIndexOfName: Int = getColumnIndexOrThrow(_cursor, "name")
                        val _cursorIndexOfType: Int = getColumnIndexOrThrow(_cursor, "type")
                        val _cursorIndexOfImage: Int = getColumnIndexOrThrow(_cursor, "image")
                        val _cursorIndexOfNormalizedNumber: Int = getColumnIndexOrThrow(_cursor, "normalizedNumber")
                        val _cursorIndexOfNationalNumber: Int = getColumnIndexOrThrow(_cursor, "nationalNumber")
                        val _cursorIndexOfSystemUri: Int = getColumnIndexOrThrow(_cursor, "systemUri")
                        val _cursorIndexOfLookupKey: Int = getColumnIndexOrThrow(_cursor, "lookupKey")
                        val _cursorIndexOfPremiumLookup: Int = getColumnIndexOrThrow(_cursor, "premiumLookup")
                        val _cursorIndexOfVisibleContact: Int = getColumnIndexOrThrow(_cursor, "visibleContact")
                        val _cursorIndexOfUserDefined: Int = getColumnIndexOrThrow(_cursor, "userDefined")
                        val _cursorIndexOfLastUpdateTimestamp: Int = getColumnIndexOrThrow(_cursor, "lastUpdateTimestamp")
                        val _cursorIndexOfPremiumLookupId: Int = getColumnIndexOrThrow(_cursor, "premiumLookupId")
                        // First pass: each distinct contactId becomes a key with a null
                        // placeholder. Rows for the same contact collapse onto one key, so
                        // fetchContactDetails asks for each contact once.
                        val _collectionContactDetailRecord: LongSparseArray<ContactDetailRecord?> = LongSparseArray<ContactDetailRecord?>()
                        while (_cursor.moveToNext()) {
                            val _tmpKey: Long = _cursor.getLong(_cursorIndexOfContactId)
                            _collectionContactDetailRecord.put(_tmpKey, null)
                        }
                        // Rewinds to before the first row so the second loop's moveToNext starts
                        // at row 0 again. Without it the second loop would see no rows at all.
                        _cursor.moveToPosition(-1)
                        // Replaces each null placeholder with the ContactDetailRecord for that
                        // contactId. A key with no detail row keeps null.
                        this@ContactDaoImpl.fetchContactDetails(_collectionContactDetailRecord)
                        // Capacity equals the row count because exactly one ContactWithDetail is
                        // added per cursor row.
                        val _result: MutableList<ContactWithDetail> = ArrayList<ContactWithDetail>(_cursor.getCount())
                        while (_cursor.moveToNext()) {
                            val _item: ContactRecord
                            val _tmpId: Long = _cursor.getLong(_cursorIndexOfId)
                            // Nullable columns are tested with isNull first, because getLong and
                            // getString do not report NULL. Non-null columns such as id and
                            // contactId are read directly.
                            val _tmpUserDefinedId: Long?
                            if (_cursor.isNull(_cursorIndexOfUserDefinedId)) {
                                _tmpUserDefinedId = null
                            } else {
                                _tmpUserDefinedId = _cursor.getLong(_cursorIndexOfUserDefinedId)
                            }
                            val _tmpContactId: Long = _cursor.getLong(_cursorIndexOfContactId)
                            val _tmpRawContactId: Long = _cursor.getLong(_cursorIndexOfRawContactId)
                            val _tmpPhoneNumber: String?
                            if (_cursor.isNull(_cursorIndexOfPhoneNumber)) {
                                _tmpPhoneNumber = null
                            } else {
                                _tmpPhoneNumber = _cursor.getString(_cursorIndexOfPhoneNumber)
                            }
                            val _tmpIdMatcher: String?
                            if (_cursor.isNull(_cursorIndexOfIdMatcher)) {
                                _tmpIdMatcher = null
                            } else {
                                _tmpIdMatcher = _cursor.getString(_cursorIndexOfIdMatcher)
                            }
                            val _tmpName: String?
                            if (_cursor.isNull(_cursorIndexOfName)) {
                                _tmpName = null
                            } else {
                                _tmpName = _cursor.getString(_cursorIndexOfName)
                            }
                            val _tmpType: Int?
                            if (_cursor.isNull(_cursorIndexOfType)) {
                                _tmpType = null
                            } else {
                                _tmpType = _cursor.getInt(_cursorIndexOfType)
                            }
                            val _tmpImage: String?
                            if (_cursor.isNull(_cursorIndexOfImage)) {
                                _tmpImage = null
                            } else {
                                _tmpImage = _cursor.getString(_cursorIndexOfImage)
                            }
                            val _tmpNormalizedNumber: String?
                            if (_cursor.isNull(_cursorIndexOfNormalizedNumber)) {
                                _tmpNormalizedNumber = null
                            } else {
                                _tmpNormalizedNumber = _cursor.getString(_cursorIndexOfNormalizedNumber)
                            }
                            val _tmpNationalNumber: String?
                            if (_cursor.isNull(_cursorIndexOfNationalNumber)) {
                                _tmpNationalNumber = null
                            } else {
                                _tmpNationalNumber = _cursor.getString(_cursorIndexOfNationalNumber)
                            }
                            val _tmpSystemUri: String?
                            if (_cursor.isNull(_cursorIndexOfSystemUri)) {
                                _tmpSystemUri = null
                            } else {
                                _tmpSystemUri = _cursor.getString(_cursorIndexOfSystemUri)
                            }
                            val _tmpLookupKey: String?
                            if (_cursor.isNull(_cursorIndexOfLookupKey)) {
                                _tmpLookupKey = null
                            } else {
                                _tmpLookupKey = _cursor.getString(_cursorIndexOfLookupKey)
                            }
                            val _tmpPremiumLookup: Boolean
                            // Booleans are stored as integers: 0 reads as false and any other
                            // value as true.
                            val _tmp: Int = _cursor.getInt(_cursorIndexOfPremiumLookup)
                            _tmpPremiumLookup = _tmp != 0
                            val _tmpVisibleContact: Boolean
                            val _tmp_1: Int = _cursor.getInt(_cursorIndexOfVisibleContact)
                            _tmpVisibleContact = _tmp_1 != 0
                            val _tmpUserDefined: Boolean
                            val _tmp_2: Int = _cursor.getInt(_cursorIndexOfUserDefined)
                            _tmpUserDefined = _tmp_2 != 0
                            val _tmpLastUpdateTimestamp: Long = _cursor.getLong(_cursorIndexOfLastUpdateTimestamp)
                            val _tmpPremiumLookupId: String?
                            if (_cursor.isNull(_cursorIndexOfPremiumLookupId)) {
                                _tmpPremiumLookupId = null
                            } else {
                                _tmpPremiumLookupId = _cursor.getString(_cursorIndexOfPremiumLookupId)
                            }
                            // The eighteen values are positional and follow ContactRecord's
                            // constructor order. Adding a column means adding its index lookup,
                            // its read and its slot here together.
                            _item = ContactRecord(
                                _tmpId, _tmpUserDefinedId, _tmpContactId, _tmpRawContactId, _tmpPhoneNumber, _tmpIdMatcher, _tmpName, _tmpType, _tmpImage,
                                _tmpNormalizedNumber, _tmpNationalNumber, _tmpSystemUri, _tmpLookupKey, _tmpPremiumLookup, _tmpVisibleContact, _tmpUserDefined,
                                _tmpLastUpdateTimestamp, _tmpPremiumLookupId
                            )
                            val _tmpRelation: ContactDetailRecord?
                            val _tmpKey: Long = _cursor.getLong(_cursorIndexOfContactId)
                            // Looked up with the same contactId that served as the key in the
                            // first pass. A key whose detail query found nothing returns null.
                            _tmpRelation = _collectionContactDetailRecord.get(_tmpKey)
                            val _item_1 = ContactWithDetail(_item, _tmpRelation)
                            _result.add(_item_1)
                        }
                        return _result
                    } finally {
                        // Runs even when a column lookup or conversion throws, so the cursor is
                        // always closed and the pooled query always returned.
                        _cursor.close()
                        _statement.release()
                    }
                }
            })
    }

    /**
     * Emits records that match idMatcher, whose normalizedNumber equals number, or whose
     * phoneNumber equals any of the three numbers. The list is re-emitted after each change to
     * either table. Null arguments bind NULL, and since '= NULL' is never true in SQL they match
     * nothing.
     */
    override fun observeContactsByNumber(
        number: String?,
        secondNumber: String?,
        thirdNumber: String?,
        idMatcher: String?
    ): Flow<List<ContactWithDetail>> {
        // Five placeholders serve four parameters: number fills both ?2 (normalizedNumber) and ?3
        // (phoneNumber), then secondNumber takes ?4 and thirdNumber ?5.
        val _statement: RoomSQLiteQuery = RoomSQLiteQuery.acquire(
            "select * from CONTACT_RECORD where idMatcher = ? OR normalizedNumber = ? OR phoneNumber = ? OR phoneNumber = ? OR phoneNumber = ?",
            5
        )
        if (idMatcher == null) {
            _statement.bindNull(1)
        } else {
            _statement.bindString(1, idMatcher)
        }
        if (number == null) {
            _statement.bindNull(2)
        } else {
            _statement.bindString(2, number)
        }
        if (number == null) {
            _statement.bindNull(3)
        } else {
            _statement.bindString(3, number)
        }
        if (secondNumber == null) {
            _statement.bindNull(4)
        } else {
            _statement.bindString(4, secondNumber)
        }
        if (thirdNumber == null) {
            _statement.bindNull(5)
        } else {
            _statement.bindString(5, thirdNumber)
        }
        // Room's invalidation tracker re-runs the query whenever either table changes. A new join
        // or fetch that reads another table must be added here, or changes there will not re-emit.
        val _tableNames = arrayOf("ContactDetailRecord", "CONTACT_RECORD")
        // The statement goes to ContactWithDetailQuery for repeated runs and is not released in
        // this method.
        return CoroutinesRoom.createFlow(database, false, _tableNames, ContactWithDetailQuery(this, _statement))
    }

    /**
     * Returns the name column of every record whose normalizedNumber or phoneNumber is in numbers.
     * There is one entry per matching row, so a name can appear more than once and a NULL name
     * gives a null entry.
     */
    override suspend fun getNamesByNumbers(numbers: ArrayList<String?>): List<String?> {
        val _stringBuilder = StringBuilder()
        _stringBuilder.append("select name from CONTACT_RECORD where normalizedNumber in (")
        val _inputSize: Int = numbers.size
        appendPlaceholders(_stringBuilder, _inputSize)
        // The same list appears twice in the SQL, so it is bound twice, once per IN clause.
        _stringBuilder.append(") OR phoneNumber in (")
        val _inputSize_1: Int = numbers.size
        appendPlaceholders(_stringBuilder, _inputSize_1)
        _stringBuilder.append(")")
        val _sql: String = _stringBuilder.toString()
        // The argument count is twice the list size; for ['a', 'b'] that is 4 slots.
        val _statement: RoomSQLiteQuery = RoomSQLiteQuery.acquire(_sql, _inputSize_1 + _inputSize)
        var _argIndex = 1
        for (_item: String? in numbers) {
            if (_item == null) {
                _statement.bindNull(_argIndex)
            } else {
                _statement.bindString(_argIndex, _item)
            }
            _argIndex++
        }
        // The second copy starts right after the first. With 2 numbers the first loop fills ?1 and
        // ?2 and this one fills ?3 and ?4.
        _argIndex = _inputSize + 1
        for (_item: String? in numbers) {
            if (_item == null) {
                _statement.bindNull(_argIndex)
            } else {
                _statement.bindString(_argIndex, _item)
            }
            _argIndex++
        }
        val _cancellationSignal = CancellationSignal()
        return CoroutinesRoom.execute(database, false, _cancellationSignal, ContactAggregateNameListQuery(this, _statement))
    }

    /**
     * Runs a caller-built query on the calling thread and pairs each row with the aggregate whose
     * id equals its contactId and the detail with that contactId. A ContactRecord column the query
     * leaves out falls back to 0, false or null instead of failing. contactId itself must be
     * selected, because the key-gathering pass reads it without the -1 check.
     */
    override fun getContactsWithAggregate(rawQuery: SupportSQLiteQuery): ArrayList<ContactWithAggregate> {
        // Room's guard against making this blocking call from a coroutine context that belongs to
        // a suspending transaction.
        database.assertNotSuspendingTransaction()
        val _cursor: Cursor = query(database, rawQuery, true)
        try {
            // getColumnIndex returns -1 for an absent column instead of throwing, since the raw
            // query may select any subset of columns.
            val _cursorIndexOfId: Int = getColumnIndex(_cursor, "id")
            val _cursorIndexOfUserDefinedId: Int = getColumnIndex(_cursor, "userDefinedId")
            val _cursorIndexOfContactId: Int = getColumnIndex(_cursor, "contactId")
            val _cursorIndexOfRawContactId: Int = getColumnIndex(_cursor, "rawContactId")
            val _cursorIndexOfPhoneNumber: Int = getColumnIndex(_cursor, "phoneNumber")
            val _cursorIndexOfIdMatcher: Int = getColumnIndex(_cursor, "idMatcher")
            val _cursorIndexOfName: Int = getColumnIndex(_cursor, "name")
            val _cursorIndexOfType: Int = getColumnIndex(_cursor, "type")
            val _cursorIndexOfImage: Int = getColumnIndex(_cursor, "image")
            val _cursorIndexOfNormalizedNumber: Int = getColumnIndex(_cursor, "normalizedNumber")
            val _cursorIndexOfNationalNumber: Int = getColumnIndex(_cursor, "nationalNumber")
            val _cursorIndexOfSystemUri: Int = getColumnIndex(_cursor, "systemUri")
            val _cursorIndexOfLookupKey: Int = getColumnIndex(_cursor, "lookupKey")
            val _cursorIndexOfPremiumLookup: Int = getColumnIndex(_cursor, "premiumLookup")
            val _cursorIndexOfVisibleContact: Int = getColumnIndex(_cursor, "visibleContact")
            val _cursorIndexOfUserDefined: Int = getColumnIndex(_cursor, "userDefined")
            val _cursorIndexOfLastUpdateTimestamp: Int = getColumnIndex(_cursor, "lastUpdateTimestamp")
            val _cursorIndexOfPremiumLookupId: Int = getColumnIndex(_cursor, "premiumLookupId")
            // Both maps use the row's contactId as key. Aggregates are matched on
            // ContactAggregateRecord.id and details on ContactDetailRecord.contactId.
            val _collectionAggregate: LongSparseArray<ContactAggregateRecord?> = LongSparseArray<ContactAggregateRecord?>()
            val _collectionContactDetailRecord: LongSparseArray<ContactDetailRecord?> = LongSparseArray<ContactDetailRecord?>()
            while (_cursor.moveToNext()) {
                _collectionAggregate.put(_cursor.getLong(_cursorIndexOfContactId), null)
                _collectionContactDetailRecord.put(_cursor.getLong(_cursorIndexOfContactId), null)
            }
            _cursor.moveToPosition(-1)
            // Both fetches fill their maps in place. Afterwards a key still holds null when no
            // aggregate or detail row exists for it.
            fetchContactAggregates(_collectionAggregate)
            fetchContactDetails(_collectionContactDetailRecord)
            val _result = ArrayList<ContactWithAggregate>(_cursor.count)
            while (_cursor.moveToNext()) {
                // Fallback example: a query selecting only contactId and name yields records with
                // id 0, rawContactId 0 and lastUpdateTimestamp 0. Their three booleans are false
                // and every other nullable field is null.
                val _tmpId: Long = if (_cursorIndexOfId == -1) 0L else _cursor.getLong(_cursorIndexOfId)
                val _tmpUserDefinedId: Long? = if (_cursorIndexOfUserDefinedId == -1 || _cursor.isNull(_cursorIndexOfUserDefinedId)) null else _cursor.getLong(_cursorIndexOfUserDefinedId)
                val _tmpContactId: Long = if (_cursorIndexOfContactId == -1) 0L else _cursor.getLong(_cursorIndexOfContactId)
                val _tmpRawContactId: Long = if (_cursorIndexOfRawContactId == -1) 0L else _cursor.getLong(_cursorIndexOfRawContactId)
                val _tmpPhoneNumber: String? = if (_cursorIndexOfPhoneNumber == -1 || _cursor.isNull(_cursorIndexOfPhoneNumber)) null else _cursor.getString(_cursorIndexOfPhoneNumber)
                val _tmpIdMatcher: String? = if (_cursorIndexOfIdMatcher == -1 || _cursor.isNull(_cursorIndexOfIdMatcher)) null else _cursor.getString(_cursorIndexOfIdMatcher)
                val _tmpName: String? = if (_cursorIndexOfName == -1 || _cursor.isNull(_cursorIndexOfName)) null else _cursor.getString(_cursorIndexOfName)
                val _tmpType: Int? = if (_cursorIndexOfType == -1 || _cursor.isNull(_cursorIndexOfType)) null else _cursor.getInt(_cursorIndexOfType)
                val _tmpImage: String? = if (_cursorIndexOfImage == -1 || _cursor.isNull(_cursorIndexOfImage)) null else _cursor.getString(_cursorIndexOfImage)
                val _tmpNormalizedNumber: String? = if (_cursorIndexOfNormalizedNumber == -1 || _cursor.isNull(_cursorIndexOfNormalizedNumber)) null else _cursor.getString(_cursorIndexOfNormalizedNumber)
                val _tmpNationalNumber: String? = if (_cursorIndexOfNationalNumber == -1 || _cursor.isNull(_cursorIndexOfNationalNumber)) null else _cursor.getString(_cursorIndexOfNationalNumber)
                val _tmpSystemUri: String? = if (_cursorIndexOfSystemUri == -1 || _cursor.isNull(_cursorIndexOfSystemUri)) null else _cursor.getString(_cursorIndexOfSystemUri)
                val _tmpLookupKey: String? = if (_cursorIndexOfLookupKey == -1 || _cursor.isNull(_cursorIndexOfLookupKey)) null else _cursor.getString(_cursorIndexOfLookupKey)
                val _tmpPremiumLookup: Boolean = if (_cursorIndexOfPremiumLookup == -1) false else _cursor.getInt(_cursorIndexOfPremiumLookup) != 0
                val _tmpVisibleContact: Boolean = if (_cursorIndexOfVisibleContact == -1) false else _cursor.getInt(_cursorIndexOfVisibleContact) != 0
                val _tmpUserDefined: Boolean = _cursorIndexOfUserDefined != -1 && _cursor.getInt(_cursorIndexOfUserDefined) != 0
                val _tmpLastUpdateTimestamp: Long = if (_cursorIndexOfLastUpdateTimestamp == -1) 0L else _cursor.getLong(_cursorIndexOfLastUpdateTimestamp)
                val _tmpPremiumLookupId: String? = if (_cursorIndexOfPremiumLookupId == -1 || _cursor.isNull(_cursorIndexOfPremiumLookupId)) null else _cursor.getString(_cursorIndexOfPremiumLookupId)
                val _item = ContactRecord(
                    _tmpId, _tmpUserDefinedId, _tmpContactId, _tmpRawContactId, _tmpPhoneNumber, _tmpIdMatcher, _tmpName, _tmpType, _tmpImage,
                    _tmpNormalizedNumber, _tmpNationalNumber, _tmpSystemUri, _tmpLookupKey, _tmpPremiumLookup, _tmpVisibleContact, _tmpUserDefined,
                    _tmpLastUpdateTimestamp, _tmpPremiumLookupId
                )
                val _tmpAggregate: ContactAggregateRecord? = _collectionAggregate.get(_cursor.getLong(_cursorIndexOfContactId))
                val _tmpDetail: ContactDetailRecord? = _collectionContactDetailRecord.get(_cursor.getLong(_cursorIndexOfContactId))
                // One result per cursor row, kept in cursor order, with the aggregate and detail
                // looked up by the same key.
                _result.add(ContactWithAggregate(_item, _tmpAggregate, _tmpDetail))
            }
            return _result
        } finally {
            // The caller owns rawQuery, so only the cursor is closed here.
            _cursor.close()
        }
    }

    /**
     * Runs UpdateBlockingStateCallable with the state and contactId inside a Room transaction
     * (true) and returns its Int result.
     */
    override suspend fun updateBlockingState(contactId: Long, state: BlockingState): Int =
        CoroutinesRoom.execute(database, true, UpdateBlockingStateCallable(this, state, contactId)) as Int

    /**
     * Binds the two values to ?1 and ?2 and the two ids to ?3 and ?4. That is the reverse of the
     * parameter order, so callers pass ids first but the values fill the lower slots. A null
     * argument binds SQL NULL.
     */
    override suspend fun updateContactFields(firstId: Long?, secondId: Long?, firstValue: String?, secondValue: String?): Unit {
        // The true flag already wraps the callable in a transaction. The begin and end inside it
        // then nest within that outer transaction, which alone decides the commit.
        return CoroutinesRoom.execute(database, true, object : Callable<Unit> {
            @Throws(Exception::class)
            override fun call() {
                val _stmt: SupportSQLiteStatement = updateContactFieldsStatement.acquire()
                if (firstValue == null) {
                    _stmt.bindNull(1)
                } else {
                    _stmt.bindString(1, firstValue)
                }
                if (secondValue == null) {
                    _stmt.bindNull(2)
                } else {
                    _stmt.bindString(2, secondValue)
                }
                if (firstId == null) {
                    _stmt.bindNull(3)
                } else {
                    _stmt.bindLong(3, firstId)
                }
                if (secondId == null) {
                    _stmt.bindNull(4)
                } else {
                    _stmt.bindLong(4, secondId)
                }
                // The outer finally returns the shared statement to its holder whether or not the
                // transaction block throws.
                try {
                    database.beginTransaction()
                    try {
                        // If this throws, setTransactionSuccessful is skipped and endTransaction
                        // rolls the update back.
                        _stmt.executeUpdateDelete()
                        database.setTransactionSuccessful()
                    } finally {
                        database.endTransaction()
                    }
                } finally {
                    updateContactFieldsStatement.release(_stmt)
                }
            }
        })
    }

    /**
     * Emits true while CONTACT_RECORD holds at least one row and false once it is empty. The left
     * outer join lets a record without a detail row count, and LIMIT 1 stops after the first row.
     */
    override fun observeHasContacts(): Flow<Boolean> {
        val _statement: RoomSQLiteQuery = RoomSQLiteQuery.acquire(
            "SELECT 1 FROM CONTACT_RECORD left outer join CONTACTDETAILRECORD on CONTACT_RECORD.contactId = CONTACTDETAILRECORD.contactId limit 1",
            0
        )
        val _tableNames = arrayOf("CONTACT_RECORD", "CONTACTDETAILRECORD")
        // map turns the nullable Int from each re-run into a Boolean: any non-null value means a
        // row was found.
        return CoroutinesRoom.createFlow(database, false, _tableNames, NullableIntQueryCallable(this, _statement)).map { it != null }
    }

    /**
     * Emits records that belong to contactId or whose phoneNumber or normalizedNumber is in
     * numbers, re-running after changes to either table.
     */
    override fun observeContactsByIdOrNumbers(contactId: Long, numbers: ArrayList<String?>): Flow<List<ContactWithDetail>> {
        val _stringBuilder = StringBuilder()
        _stringBuilder.append("select * from CONTACT_RECORD where contactId = ? OR phoneNumber in (")
        val _inputSize: Int = numbers.size
        appendPlaceholders(_stringBuilder, _inputSize)
        _stringBuilder.append(") OR normalizedNumber in (")
        val _inputSize_1: Int = numbers.size
        appendPlaceholders(_stringBuilder, _inputSize_1)
        _stringBuilder.append(")")
        val _sql: String = _stringBuilder.toString()
        // There is one slot for contactId plus the list twice. With 2 numbers, contactId is ?1,
        // the phone numbers are ?2 and ?3, and the normalized numbers are ?4 and ?5, 5 slots in
        // all.
        val _statement: RoomSQLiteQuery = RoomSQLiteQuery.acquire(_sql, _inputSize + 1 + _inputSize_1)
        _statement.bindLong(1, contactId)
        var _argIndex = 2
        for (_item: String? in numbers) {
            if (_item == null) {
                _statement.bindNull(_argIndex)
            } else {
                _statement.bindString(_argIndex, _item)
            }
            _argIndex++
        }
        // The second copy starts after contactId and the first copy, at _inputSize + 2, which is 4
        // when the list has 2 entries.
        _argIndex = _inputSize + 2
        for (_item: String? in numbers) {
            if (_item == null) {
                _statement.bindNull(_argIndex)
            } else {
                _statement.bindString(_argIndex, _item)
            }
            _argIndex++
        }
        val _tableNames = arrayOf("ContactDetailRecord", "CONTACT_RECORD")
        return CoroutinesRoom.createFlow(database, false, _tableNames, ContactWithDetailsQuery(this, _statement))
    }

    /**
     * Suspending lookup of records whose phoneNumber or normalizedNumber is in numbers. The
     * phoneNumber clause comes first here, the reverse of getContactsByNormalizedNumbers, but OR
     * is symmetric and both bind the same list twice, so both select the same rows.
     */
    override suspend fun getContactsByPhoneNumbers(numbers: ArrayList<String?>): List<ContactRecord> {
        val _stringBuilder = StringBuilder()
        _stringBuilder.append("select * from CONTACT_RECORD where phoneNumber in (")
        val _inputSize: Int = numbers.size
        appendPlaceholders(_stringBuilder, _inputSize)
        _stringBuilder.append(") OR normalizedNumber in (")
        val _inputSize_1: Int = numbers.size
        appendPlaceholders(_stringBuilder, _inputSize_1)
        _stringBuilder.append(")")
        val _sql: String = _stringBuilder.toString()
        val _statement: RoomSQLiteQuery = RoomSQLiteQuery.acquire(_sql, _inputSize_1 + _inputSize)
        var _argIndex = 1
        for (_item: String? in numbers) {
            if (_item == null) {
                _statement.bindNull(_argIndex)
            } else {
                _statement.bindString(_argIndex, _item)
            }
            _argIndex++
        }
        _argIndex = _inputSize + 1
        for (_item: String? in numbers) {
            if (_item == null) {
                _statement.bindNull(_argIndex)
            } else {
                _statement.bindString(_argIndex, _item)
            }
            _argIndex++
        }
        val _cancellationSignal = CancellationSignal()
        return CoroutinesRoom.execute(database, false, _cancellationSignal, ContactsByPhoneNumbersLoader(this, _statement))
    }

    /**
     * Inserts the whole array in one transaction, so a failure on any element leaves none of the
     * array written.
     */
    override suspend fun insertContacts(records: Array<ContactRecord>): Unit {
        return CoroutinesRoom.execute(database, true, object : Callable<Unit> {
            @Throws(Exception::class)
            override fun call() {
                database.beginTransaction()
                try {
                    contactRecordInsertAdapter.insert(records)
                    database.setTransactionSuccessful()
                } finally {
                    database.endTransaction()
                }
            }
        })
    }

    /**
     * Same row selection as getContactsByPhoneNumbers, with the normalizedNumber list bound first
     * at ?1 and the phoneNumber list from _inputSize + 1.
     */
    override suspend fun getContactsByNormalizedNumbers(numbers: ArrayList<String?>): List<ContactRecord> {
        val _stringBuilder = StringBuilder()
        _stringBuilder.append("select * from CONTACT_RECORD where normalizedNumber in (")
        val _inputSize: Int = numbers.size
        appendPlaceholders(_stringBuilder, _inputSize)
        _stringBuilder.append(") OR phoneNumber in (")
        val _inputSize_1: Int = numbers.size
        appendPlaceholders(_stringBuilder, _inputSize_1)
        _stringBuilder.append(")")
        val _sql: String = _stringBuilder.toString()
        val _statement: RoomSQLiteQuery = RoomSQLiteQuery.acquire(_sql, _inputSize_1 + _inputSize)
        var _argIndex = 1
        for (_item: String? in numbers) {
            if (_item == null) {
                _statement.bindNull(_argIndex)
            } else {
                _statement.bindString(_argIndex, _item)
            }
            _argIndex++
        }
        _argIndex = _inputSize + 1
        for (_item: String? in numbers) {
            if (_item == null) {
                _statement.bindNull(_argIndex)
            } else {
                _statement.bindString(_argIndex, _item)
            }
            _argIndex++
        }
        val _cancellationSignal = CancellationSignal()
        return CoroutinesRoom.execute(database, false, _cancellationSignal, ContactRecordQuery(this, _statement))
    }

    /**
     * Runs the interface's default implementation inside withTransaction. Everything it writes
     * commits together when the block returns and rolls back together if it throws.
     */
    override suspend fun upsertContactDetail(
        contactId: Long,
        type: Type?,
        origin: Origin?,
        additionalInfo: String?,
        isPremiumLookup: Boolean,
        isUserDefined: Boolean
    ): Unit = database.withTransaction {
        super.upsertContactDetail(contactId, type, origin, additionalInfo, isPremiumLookup, isUserDefined)
    }

    /**
     * Blocking lookup of records by premiumLookupId, each with its detail. A null id binds NULL
     * and yields an empty list, since '= NULL' matches nothing.
     */
    override fun getContactsByPremiumLookupId(premiumLookupId: String?): ArrayList<ContactWithDetail> {
        val _statement: RoomSQLiteQuery = RoomSQLiteQuery.acquire("SELECT * from CONTACT_RECORD where premiumLookupId = ?", 1)
        if (premiumLookupId == null) {
            _statement.bindNull(1)
        } else {
            _statement.bindString(1, premiumLookupId)
        }
        database.assertNotSuspendingTransaction()
        val _cursor: Cursor = query(database, _statement, true)
        try {
            val _cursorIndexOfId: Int = getColumnIndexOrThrow(_cursor, "id")
            val _cursorIndexOfUserDefinedId: Int = getColumnIndexOrThrow(_cursor, "userDefinedId")
            val _cursorIndexOfContactId: Int = getColumnIndexOrThrow(_cursor, "contactId")
            val _cursorIndexOfRawContactId: Int = getColumnIndexOrThrow(_cursor, "rawContactId")
            val _cursorIndexOfPhoneNumber: Int = getColumnIndexOrThrow(_cursor, "phoneNumber")
            val _cursorIndexOfIdMatcher: Int = getColumnIndexOrThrow(_cursor, "idMatcher")
            val _cursorIndexOfName: Int = getColumnIndexOrThrow(_cursor, "name")
            val _cursorIndexOfType: Int = getColumnIndexOrThrow(_cursor, "type")
            val _cursorIndexOfImage: Int = getColumnIndexOrThrow(_cursor, "image")
            val _cursorIndexOfNormalizedNumber: Int = getColumnIndexOrThrow(_cursor, "normalizedNumber")
            val _cursorIndexOfNationalNumber: Int = getColumnIndexOrThrow(_cursor, "nationalNumber")
            val _cursorIndexOfSystemUri: Int = getColumnIndexOrThrow(_cursor, "systemUri")
            val _cursorIndexOfLookupKey: Int = getColumnIndexOrThrow(_cursor, "lookupKey")
            val _cursorIndexOfPremiumLookup: Int = getColumnIndexOrThrow(_cursor, "premiumLookup")
            val _cursorIndexOfVisibleContact: Int = getColumnIndexOrThrow(_cursor, "visibleContact")
            val _cursorIndexOfUserDefined: Int = getColumnIndexOrThrow(_cursor, "userDefined")
            val _cursorIndexOfLastUpdateTimestamp: Int = getColumnIndexOrThrow(_cursor, "lastUpdateTimestamp")
            val _cursorIndexOfPremiumLookupId: Int = getColumnIndexOrThrow(_cursor, "premiumLookupId")
            // Same two-pass pattern as getContactsByIds: gather keys, run one batched detail
            // query, then rewind and build rows.
            val _collectionContactDetailRecord: LongSparseArray<ContactDetailRecord?> = LongSparseArray<ContactDetailRecord?>()
            while (_cursor.moveToNext()) {
                _collectionContactDetailRecord.put(_cursor.getLong(_cursorIndexOfContactId), null)
            }
            _cursor.moveToPosition(-1)
            fetchContactDetails(_collectionContactDetailRecord)
            val _result = ArrayList<ContactWithDetail>(_cursor.count)
            while (_cursor.moveToNext()) {
                val _tmpId: Long = _cursor.getLong(_cursorIndexOfId)
                val _tmpUserDefinedId: Long? = if (_cursor.isNull(_cursorIndexOfUserDefinedId)) null else _cursor.getLong(_cursorIndexOfUserDefinedId)
                val _tmpContactId: Long = _cursor.getLong(_cursorIndexOfContactId)
                val _tmpRawContactId: Long = _cursor.getLong(_cursorIndexOfRawContactId)
                val _tmpPhoneNumber: String? = if (_cursor.isNull(_cursorIndexOfPhoneNumber)) null else _cursor.getString(_cursorIndexOfPhoneNumber)
                val _tmpIdMatcher: String? = if (_cursor.isNull(_cursorIndexOfIdMatcher)) null else _cursor.getString(_cursorIndexOfIdMatcher)
                val _tmpName: String? = if (_cursor.isNull(_cursorIndexOfName)) null else _cursor.getString(_cursorIndexOfName)
                val _tmpType: Int? = if (_cursor.isNull(_cursorIndexOfType)) null else _cursor.getInt(_cursorIndexOfType)
                val _tmpImage: String? = if (_cursor.isNull(_cursorIndexOfImage)) null else _cursor.getString(_cursorIndexOfImage)
                val _tmpNormalizedNumber: String? = if (_cursor.isNull(_cursorIndexOfNormalizedNumber)) null else _cursor.getString(_cursorIndexOfNormalizedNumber)
                val _tmpNationalNumber: String? = if (_cursor.isNull(_cursorIndexOfNationalNumber)) null else _cursor.getString(_cursorIndexOfNationalNumber)
                val _tmpSystemUri: String? = if (_cursor.isNull(_cursorIndexOfSystemUri)) null else _cursor.getString(_cursorIndexOfSystemUri)
                val _tmpLookupKey: String? = if (_cursor.isNull(_cursorIndexOfLookupKey)) null else _cursor.getString(_cursorIndexOfLookupKey)
                val _tmpPremiumLookup: Boolean = _cursor.getInt(_cursorIndexOfPremiumLookup) != 0
                val _tmpVisibleContact: Boolean = _cursor.getInt(_cursorIndexOfVisibleContact) != 0
                val _tmpUserDefined: Boolean = _cursor.getInt(_cursorIndexOfUserDefined) != 0
                val _tmpLastUpdateTimestamp: Long = _cursor.getLong(_cursorIndexOfLastUpdateTimestamp)
                val _tmpPremiumLookupId: String? = if (_cursor.isNull(_cursorIndexOfPremiumLookupId)) null else _cursor.getString(_cursorIndexOfPremiumLookupId)
                val _item = ContactRecord(
                    _tmpId, _tmpUserDefinedId, _tmpContactId, _tmpRawContactId, _tmpPhoneNumber, _tmpIdMatcher, _tmpName, _tmpType, _tmpImage,
                    _tmpNormalizedNumber, _tmpNationalNumber, _tmpSystemUri, _tmpLookupKey, _tmpPremiumLookup, _tmpVisibleContact, _tmpUserDefined,
                    _tmpLastUpdateTimestamp, _tmpPremiumLookupId
                )
                val _tmpRelation: ContactDetailRecord? = _collectionContactDetailRecord.get(_cursor.getLong(_cursorIndexOfContactId))
                _result.add(ContactWithDetail(_item, _tmpRelation))
            }
            return _result
        } finally {
            _cursor.close()
            _statement.release()
        }
    }

    /**
     * Lists every table a grouped result draws on, the same set getContactsGroupedByEmail reads
     * through its fetch helpers, so a change in any of them re-runs rawQuery.
     */
    override fun observeGroupedContacts(rawQuery: SupportSQLiteQuery): Flow<List<ContactGrouped>> {
        val _tableNames = arrayOf(
            "CONTACT_RECORD", "ContactEmailRecord", "ContactDetailRecord", "CONTACT_LOOKUP_RELATION",
            "SERVER_CONTACT_UID_TO_CONTACT_ID", "ContactAggregateRecord"
        )
        // The true flag runs each re-query in a transaction, so the main query and any follow-up
        // reads made by ContactGroupedLoader see the same data.
        return CoroutinesRoom.createFlow(database, true, _tableNames, ContactGroupedLoader(this, rawQuery))
    }

    /**
     * Blocking check for a record outside excludedContactIds whose phoneNumber or normalizedNumber
     * is in numbers. An empty exclusion set makes 'not in ()' true for every row. A null inside
     * the set makes NOT IN yield NULL for every row, so the count is 0 and the answer false.
     */
    override fun existsOtherContactWithNumbers(excludedContactIds: Set<Long?>, numbers: ArrayList<String?>): Boolean {
        val _stringBuilder = StringBuilder()
        _stringBuilder.append("SELECT count(*) FROM CONTACT_RECORD where contactId not in (")
        val _inputSize: Int = excludedContactIds.size
        appendPlaceholders(_stringBuilder, _inputSize)
        _stringBuilder.append(") AND (phoneNumber in (")
        val _inputSize_1: Int = numbers.size
        appendPlaceholders(_stringBuilder, _inputSize_1)
        _stringBuilder.append(") or normalizedNumber in (")
        val _inputSize_2: Int = numbers.size
        appendPlaceholders(_stringBuilder, _inputSize_2)
        _stringBuilder.append("))")
        val _sql: String = _stringBuilder.toString()
        // Total slots are the exclusions plus twice the numbers. For 1 excluded id and 2 numbers,
        // ?1 is the id, ?2 and ?3 are phone numbers, and ?4 and ?5 are normalized numbers.
        val _statement: RoomSQLiteQuery = RoomSQLiteQuery.acquire(_sql, _inputSize + _inputSize_1 + _inputSize_2)
        var _argIndex = 1
        for (_item: Long? in excludedContactIds) {
            if (_item == null) {
                _statement.bindNull(_argIndex)
            } else {
                _statement.bindLong(_argIndex, _item)
            }
            _argIndex++
        }
        val _numbersStart = _inputSize + 1
        _argIndex = _numbersStart
        for (_item: String? in numbers) {
            if (_item == null) {
                _statement.bindNull(_argIndex)
            } else {
                _statement.bindString(_argIndex, _item)
            }
            _argIndex++
        }
        // With the example above this start is 2 + 2 = 4.
        _argIndex = _numbersStart + _inputSize_1
        for (_item: String? in numbers) {
            if (_item == null) {
                _statement.bindNull(_argIndex)
            } else {
                _statement.bindString(_argIndex, _item)
            }
            _argIndex++
        }
        database.assertNotSuspendingTransaction()
        val _cursor: Cursor = query(database, _statement, false)
        try {
            // count(*) always returns exactly one row, so the answer is true for any count above
            // 0; the false branch covers only a cursor with no row.
            return if (_cursor.moveToFirst()) _cursor.getInt(0) != 0 else false
        } finally {
            _cursor.close()
            _statement.release()
        }
    }

    /**
     * Like getContactsByNormalizedNumbers, but the inner join drops records that have no detail
     * row before the callable runs.
     */
    override suspend fun getContactsWithDetailByNumbers(numbers: ArrayList<String?>): List<ContactWithDetail> {
        val _stringBuilder = StringBuilder()
        _stringBuilder.append("select * from CONTACT_RECORD inner join CONTACTDETAILRECORD on CONTACT_RECORD.contactId = CONTACTDETAILRECORD.contactId where normalizedNumber in (")
        val _inputSize: Int = numbers.size
        appendPlaceholders(_stringBuilder, _inputSize)
        _stringBuilder.append(") OR phoneNumber in (")
        val _inputSize_1: Int = numbers.size
        appendPlaceholders(_stringBuilder, _inputSize_1)
        _stringBuilder.append(")")
        val _sql: String = _stringBuilder.toString()
        val _statement: RoomSQLiteQuery = RoomSQLiteQuery.acquire(_sql, _inputSize_1 + _inputSize)
        var _argIndex = 1
        for (_item: String? in numbers) {
            if (_item == null) {
                _statement.bindNull(_argIndex)
            } else {
                _statement.bindString(_argIndex, _item)
            }
            _argIndex++
        }
        _argIndex = _inputSize + 1
        for (_item: String? in numbers) {
            if (_item == null) {
                _statement.bindNull(_argIndex)
            } else {
                _statement.bindString(_argIndex, _item)
            }
            _argIndex++
        }
        val _cancellationSignal = CancellationSignal()
        return CoroutinesRoom.execute(database, false, _cancellationSignal, ContactWithDetailsQuery(this, _statement))
    }

    /**
     * Same shape as updateBlockingState but runs UpdateBlockingStateByIdCallable, again inside a
     * Room transaction.
     */
    override suspend fun updateDetailBlockingState(contactId: Long, state: BlockingState): Int =
        CoroutinesRoom.execute(database, true, UpdateBlockingStateByIdCallable(this, state, contactId)) as Int

    /**
     * Blocking delete through the shared statement with contactId at ?1. It returns the number of
     * rows executeUpdateDelete reports, 0 when nothing matched.
     */
    override fun deleteContactDetail(contactId: Long): Int {
        database.assertNotSuspendingTransaction()
        val _stmt: SupportSQLiteStatement = deleteContactDetailStatement.acquire()
        _stmt.bindLong(1, contactId)
        val _result: Int
        try {
            database.beginTransaction()
            try {
                _result = _stmt.executeUpdateDelete()
                database.setTransactionSuccessful()
            } finally {
                database.endTransaction()
            }
        } finally {
            deleteContactDetailStatement.release(_stmt)
        }
        return _result
    }

    /**
     * userDefined is stored as an integer, and '= 1' matches only rows stored with exactly 1.
     * Readers elsewhere treat any non-zero value as true.
     */
    override suspend fun getUserDefinedContacts(): List<ContactWithDetail> {
        val _statement: RoomSQLiteQuery = RoomSQLiteQuery.acquire("SELECT * FROM CONTACT_RECORD WHERE userDefined = 1", 0)
        val _cancellationSignal = CancellationSignal()
        return CoroutinesRoom.execute(database, false, _cancellationSignal, ContactRecordsCallable(this, _statement))
    }

    /**
     * Reads one aggregate by id, run in a transaction. The SQL renames CAR.id to contactId and
     * displayName to aggregateName so the result's columns carry those names.
     */
    override suspend fun getContactAggregate(contactId: Long): ContactGrouped? {
        val _statement: RoomSQLiteQuery = RoomSQLiteQuery.acquire(
            "SELECT CAR.id as contactId, CAR.displayName as aggregateName, CAR.firstName, CAR.lastName, CAR.premiumLookupKey as premiumLookupKey, CAR.lookupKey, CAR.city, CAR.cityId, CAR.streetAddress, CAR.zip FROM ContactAggregateRecord CAR WHERE CAR.id = ?",
            1
        )
        _statement.bindLong(1, contactId)
        val _cancellationSignal = CancellationSignal()
        return CoroutinesRoom.execute(database, true, _cancellationSignal, ContactGroupedCallable(this, _statement))
    }

    /**
     * idMatcher takes ?1, so the number lists start at ?2 and at _inputSize + 2, as in
     * observeContactsByIdOrNumbers. A null idMatcher matches nothing, leaving only the number
     * clauses.
     */
    override suspend fun getContactsByIdMatcherOrNumbers(numbers: ArrayList<String?>, idMatcher: String?): List<ContactWithDetail> {
        val _stringBuilder = StringBuilder()
        _stringBuilder.append("select * from CONTACT_RECORD where idMatcher = ? OR normalizedNumber in (")
        val _inputSize: Int = numbers.size
        appendPlaceholders(_stringBuilder, _inputSize)
        _stringBuilder.append(") OR phoneNumber in (")
        val _inputSize_1: Int = numbers.size
        appendPlaceholders(_stringBuilder, _inputSize_1)
        _stringBuilder.append(")")
        val _sql: String = _stringBuilder.toString()
        val _statement: RoomSQLiteQuery = RoomSQLiteQuery.acquire(_sql, _inputSize + 1 + _inputSize_1)
        if (idMatcher == null) {
            _statement.bindNull(1)
        } else {
            _statement.bindString(1, idMatcher)
        }
        var _argIndex = 2
        for (_item: String? in numbers) {
            if (_item == null) {
                _statement.bindNull(_argIndex)
            } else {
                _statement.bindString(_argIndex, _item)
            }
            _argIndex++
        }
        _argIndex = _inputSize + 2
        for (_item: String? in numbers) {
            if (_item == null) {
                _statement.bindNull(_argIndex)
            } else {
                _statement.bindString(_argIndex, _item)
            }
            _argIndex++
        }
        val _cancellationSignal = CancellationSignal()
        return CoroutinesRoom.execute(database, false, _cancellationSignal, ContactRecordsCallable(this, _statement))
    }

    /**
     * Appends every CONTACT_RECORD row with a key's contactId to the list stored under that key.
     * The lists must exist before the call; rows for keys without a list are skipped.
     */
    fun fetchContactRecords(_map: LongSparseArray<ArrayList<ContactRecord>>) {
        if (_map.isEmpty()) {
            return
        }
        // SQLite limits the number of bound variables, so big maps are fetched in chunks
        if (_map.size() > 999) {
            // The true flag makes Room's helper pass each key with its existing list into the
            // batch, so rows appended there land in the caller's lists. The false used for
            // single-value maps copies each batch's results back instead.
            recursiveFetchLongSparseArray(_map, true) { fetchContactRecords(it) }
            return
        }
        val _stringBuilder = StringBuilder()
        // Columns are listed explicitly so their positions stay fixed; the reads below use indexes
        // 0 to 17 in exactly this order.
        _stringBuilder.append("SELECT `id`,`userDefinedId`,`contactId`,`rawContactId`,`phoneNumber`,`idMatcher`,`name`,`type`,`image`,`normalizedNumber`,`nationalNumber`,`systemUri`,`lookupKey`,`premiumLookup`,`visibleContact`,`userDefined`,`lastUpdateTimestamp`,`premiumLookupId` FROM `CONTACT_RECORD` WHERE `contactId` IN (")
        val _inputSize: Int = _map.size()
        appendPlaceholders(_stringBuilder, _inputSize)
        _stringBuilder.append(")")
        val _sql: String = _stringBuilder.toString()
        val _statement: RoomSQLiteQuery = RoomSQLiteQuery.acquire(_sql, _inputSize)
        var _argIndex = 1
        for (i in 0 until _map.size()) {
            _statement.bindLong(_argIndex, _map.keyAt(i))
            _argIndex++
        }
        val _cursor: Cursor = query(database, _statement, false)
        try {
            // Only the key column is located by name. If it is missing, the method returns and
            // every list stays as it was.
            val _itemKeyIndex: Int = getColumnIndex(_cursor, "contactId")
            if (_itemKeyIndex == -1) {
                return
            }
            while (_cursor.moveToNext()) {
                val _tmpKey: Long = _cursor.getLong(_itemKeyIndex)
                // One contactId can own several records, so each matching row is appended instead
                // of replacing earlier ones.
                val _tmpRelation: ArrayList<ContactRecord>? = _map.get(_tmpKey)
                if (_tmpRelation != null) {
                    val _tmpId: Long = _cursor.getLong(0)
                    val _tmpUserDefinedId: Long? = if (_cursor.isNull(1)) null else _cursor.getLong(1)
                    val _tmpContactId: Long = _cursor.getLong(2)
                    val _tmpRawContactId: Long = _cursor.getLong(3)
                    val _tmpPhoneNumber: String? = if (_cursor.isNull(4)) null else _cursor.getString(4)
                    val _tmpIdMatcher: String? = if (_cursor.isNull(5)) null else _cursor.getString(5)
                    val _tmpName: String? = if (_cursor.isNull(6)) null else _cursor.getString(6)
                    val _tmpType: Int? = if (_cursor.isNull(7)) null else _cursor.getInt(7)
                    val _tmpImage: String? = if (_cursor.isNull(8)) null else _cursor.getString(8)
                    val _tmpNormalizedNumber: String? = if (_cursor.isNull(9)) null else _cursor.getString(9)
                    val _tmpNationalNumber: String? = if (_cursor.isNull(10)) null else _cursor.getString(10)
                    val _tmpSystemUri: String? = if (_cursor.isNull(11)) null else _cursor.getString(11)
                    val _tmpLookupKey: String? = if (_cursor.isNull(12)) null else _cursor.getString(12)
                    val _tmpPremiumLookup: Boolean = _cursor.getInt(13) != 0
                    val _tmpVisibleContact: Boolean = _cursor.getInt(14) != 0
                    val _tmpUserDefined: Boolean = _cursor.getInt(15) != 0
                    val _tmpLastUpdateTimestamp: Long = _cursor.getLong(16)
                    val _tmpPremiumLookupId: String? = if (_cursor.isNull(17)) null else _cursor.getString(17)
                    _tmpRelation.add(
                        ContactRecord(
                            _tmpId, _tmpUserDefinedId, _tmpContactId, _tmpRawContactId, _tmpPhoneNumber, _tmpIdMatcher, _tmpName, _tmpType, _tmpImage,
                            _tmpNormalizedNumber, _tmpNationalNumber, _tmpSystemUri, _tmpLookupKey, _tmpPremiumLookup, _tmpVisibleContact, _tmpUserDefined,
                            _tmpLastUpdateTimestamp, _tmpPremiumLookupId
                        )
                    )
                }
            }
        } finally {
            _cursor.close()
        }
    }

    /**
     * For each key, collects the CONTACT_RECORD rows linked to it through CONTACT_LOOKUP_RELATION.
     * Junction rows whose contactId is the key point, through lookupContactId, to the records that
     * are returned.
     */
    fun fetchLookupContactRecords(_map: LongSparseArray<ArrayList<ContactRecord>>) {
        if (_map.isEmpty()) {
            return
        }
        if (_map.size() > 999) {
            recursiveFetchLongSparseArray(_map, true) { fetchLookupContactRecords(it) }
            return
        }
        val _stringBuilder = StringBuilder()
        _stringBuilder.append("SELECT `CONTACT_RECORD`.`id` AS `id`,`CONTACT_RECORD`.`userDefinedId` AS `userDefinedId`,`CONTACT_RECORD`.`contactId` AS `contactId`,`CONTACT_RECORD`.`rawContactId` AS `rawContactId`,`CONTACT_RECORD`.`phoneNumber` AS `phoneNumber`,`CONTACT_RECORD`.`idMatcher` AS `idMatcher`,`CONTACT_RECORD`.`name` AS `name`,`CONTACT_RECORD`.`type` AS `type`,`CONTACT_RECORD`.`image` AS `image`,`CONTACT_RECORD`.`normalizedNumber` AS `normalizedNumber`,`CONTACT_RECORD`.`nationalNumber` AS `nationalNumber`,`CONTACT_RECORD`.`systemUri` AS `systemUri`,`CONTACT_RECORD`.`lookupKey` AS `lookupKey`,`CONTACT_RECORD`.`premiumLookup` AS `premiumLookup`,`CONTACT_RECORD`.`visibleContact` AS `visibleContact`,`CONTACT_RECORD`.`userDefined` AS `userDefined`,`CONTACT_RECORD`.`lastUpdateTimestamp` AS `lastUpdateTimestamp`,`CONTACT_RECORD`.`premiumLookupId` AS `premiumLookupId`,_junction.`contactId` FROM `CONTACT_LOOKUP_RELATION` AS _junction INNER JOIN `CONTACT_RECORD` ON (_junction.`lookupContactId` = `CONTACT_RECORD`.`contactId`) WHERE _junction.`contactId` IN (")
        val _inputSize: Int = _map.size()
        appendPlaceholders(_stringBuilder, _inputSize)
        _stringBuilder.append(")")
        val _sql: String = _stringBuilder.toString()
        val _statement: RoomSQLiteQuery = RoomSQLiteQuery.acquire(_sql, _inputSize)
        var _argIndex = 1
        for (i in 0 until _map.size()) {
            _statement.bindLong(_argIndex, _map.keyAt(i))
            _argIndex++
        }
        val _cursor: Cursor = query(database, _statement, false)
        try {
            while (_cursor.moveToNext()) {
                // column 18 is the junction's contactId
                val _tmpKey: Long = _cursor.getLong(18)
                val _tmpRelation: ArrayList<ContactRecord>? = _map.get(_tmpKey)
                if (_tmpRelation != null) {
                    val _tmpId: Long = _cursor.getLong(0)
                    val _tmpUserDefinedId: Long? = if (_cursor.isNull(1)) null else _cursor.getLong(1)
                    // Column 2 is the linked record's own contactId, which is the junction's
                    // lookupContactId and differs from the key read from column 18.
                    val _tmpContactId: Long = _cursor.getLong(2)
                    val _tmpRawContactId: Long = _cursor.getLong(3)
                    val _tmpPhoneNumber: String? = if (_cursor.isNull(4)) null else _cursor.getString(4)
                    val _tmpIdMatcher: String? = if (_cursor.isNull(5)) null else _cursor.getString(5)
                    val _tmpName: String? = if (_cursor.isNull(6)) null else _cursor.getString(6)
                    val _tmpType: Int? = if (_cursor.isNull(7)) null else _cursor.getInt(7)
                    val _tmpImage: String? = if (_cursor.isNull(8)) null else _cursor.getString(8)
                    val _tmpNormalizedNumber: String? = if (_cursor.isNull(9)) null else _cursor.getString(9)
                    val _tmpNationalNumber: String? = if (_cursor.isNull(10)) null else _cursor.getString(10)
                    val _tmpSystemUri: String? = if (_cursor.isNull(11)) null else _cursor.getString(11)
                    val _tmpLookupKey: String? = if (_cursor.isNull(12)) null else _cursor.getString(12)
                    val _tmpPremiumLookup: Boolean = _cursor.getInt(13) != 0
                    val _tmpVisibleContact: Boolean = _cursor.getInt(14) != 0
                    val _tmpUserDefined: Boolean = _cursor.getInt(15) != 0
                    val _tmpLastUpdateTimestamp: Long = _cursor.getLong(16)
                    val _tmpPremiumLookupId: String? = if (_cursor.isNull(17)) null else _cursor.getString(17)
                    _tmpRelation.add(
                        ContactRecord(
                            _tmpId, _tmpUserDefinedId, _tmpContactId, _tmpRawContactId, _tmpPhoneNumber, _tmpIdMatcher, _tmpName, _tmpType, _tmpImage,
                            _tmpNormalizedNumber, _tmpNationalNumber, _tmpSystemUri, _tmpLookupKey, _tmpPremiumLookup, _tmpVisibleContact, _tmpUserDefined,
                            _tmpLastUpdateTimestamp, _tmpPremiumLookupId
                        )
                    )
                }
            }
        } finally {
            _cursor.close()
        }
    }

    /**
     * Blocking exact match against a list of names. No related data is fetched, so a single pass
     * without a cursor copy (false) is enough, and null names match nothing.
     */
    override fun getContactsByNames(names: List<String?>): ArrayList<ContactRecord> {
        val _stringBuilder = StringBuilder()
        _stringBuilder.append("SELECT * FROM CONTACT_RECORD WHERE name in (")
        val _inputSize: Int = names.size
        appendPlaceholders(_stringBuilder, _inputSize)
        _stringBuilder.append(")")
        val _sql: String = _stringBuilder.toString()
        val _statement: RoomSQLiteQuery = RoomSQLiteQuery.acquire(_sql, _inputSize)
        var _argIndex = 1
        for (_item: String? in names) {
            if (_item == null) {
                _statement.bindNull(_argIndex)
            } else {
                _statement.bindString(_argIndex, _item)
            }
            _argIndex++
        }
        database.assertNotSuspendingTransaction()
        val _cursor: Cursor = query(database, _statement, false)
        try {
            val _cursorIndexOfId: Int = getColumnIndexOrThrow(_cursor, "id")
            val _cursorIndexOfUserDefinedId: Int = getColumnIndexOrThrow(_cursor, "userDefinedId")
            val _cursorIndexOfContactId: Int = getColumnIndexOrThrow(_cursor, "contactId")
            val _cursorIndexOfRawContactId: Int = getColumnIndexOrThrow(_cursor, "rawContactId")
            val _cursorIndexOfPhoneNumber: Int = getColumnIndexOrThrow(_cursor, "phoneNumber")
            val _cursorIndexOfIdMatcher: Int = getColumnIndexOrThrow(_cursor, "idMatcher")
            val _cursorIndexOfName: Int = getColumnIndexOrThrow(_cursor, "name")
            val _cursorIndexOfType: Int = getColumnIndexOrThrow(_cursor, "type")
            val _cursorIndexOfImage: Int = getColumnIndexOrThrow(_cursor, "image")
            val _cursorIndexOfNormalizedNumber: Int = getColumnIndexOrThrow(_cursor, "normalizedNumber")
            val _cursorIndexOfNationalNumber: Int = getColumnIndexOrThrow(_cursor, "nationalNumber")
            val _cursorIndexOfSystemUri: Int = getColumnIndexOrThrow(_cursor, "systemUri")
            val _cursorIndexOfLookupKey: Int = getColumnIndexOrThrow(_cursor, "lookupKey")
            val _cursorIndexOfPremiumLookup: Int = getColumnIndexOrThrow(_cursor, "premiumLookup")
            val _cursorIndexOfVisibleContact: Int = getColumnIndexOrThrow(_cursor, "visibleContact")
            val _cursorIndexOfUserDefined: Int = getColumnIndexOrThrow(_cursor, "userDefined")
            val _cursorIndexOfLastUpdateTimestamp: Int = getColumnIndexOrThrow(_cursor, "lastUpdateTimestamp")
            val _cursorIndexOfPremiumLookupId: Int = getColumnIndexOrThrow(_cursor, "premiumLookupId")
            val _result = ArrayList<ContactRecord>(_cursor.count)
            while (_cursor.moveToNext()) {
                val _tmpId: Long = _cursor.getLong(_cursorIndexOfId)
                val _tmpUserDefinedId: Long? = if (_cursor.isNull(_cursorIndexOfUserDefinedId)) null else _cursor.getLong(_cursorIndexOfUserDefinedId)
                val _tmpContactId: Long = _cursor.getLong(_cursorIndexOfContactId)
                val _tmpRawContactId: Long = _cursor.getLong(_cursorIndexOfRawContactId)
                val _tmpPhoneNumber: String? = if (_cursor.isNull(_cursorIndexOfPhoneNumber)) null else _cursor.getString(_cursorIndexOfPhoneNumber)
                val _tmpIdMatcher: String? = if (_cursor.isNull(_cursorIndexOfIdMatcher)) null else _cursor.getString(_cursorIndexOfIdMatcher)
                val _tmpName: String? = if (_cursor.isNull(_cursorIndexOfName)) null else _cursor.getString(_cursorIndexOfName)
                val _tmpType: Int? = if (_cursor.isNull(_cursorIndexOfType)) null else _cursor.getInt(_cursorIndexOfType)
                val _tmpImage: String? = if (_cursor.isNull(_cursorIndexOfImage)) null else _cursor.getString(_cursorIndexOfImage)
                val _tmpNormalizedNumber: String? = if (_cursor.isNull(_cursorIndexOfNormalizedNumber)) null else _cursor.getString(_cursorIndexOfNormalizedNumber)
                val _tmpNationalNumber: String? = if (_cursor.isNull(_cursorIndexOfNationalNumber)) null else _cursor.getString(_cursorIndexOfNationalNumber)
                val _tmpSystemUri: String? = if (_cursor.isNull(_cursorIndexOfSystemUri)) null else _cursor.getString(_cursorIndexOfSystemUri)
                val _tmpLookupKey: String? = if (_cursor.isNull(_cursorIndexOfLookupKey)) null else _cursor.getString(_cursorIndexOfLookupKey)
                val _tmpPremiumLookup: Boolean = _cursor.getInt(_cursorIndexOfPremiumLookup) != 0
                val _tmpVisibleContact: Boolean = _cursor.getInt(_cursorIndexOfVisibleContact) != 0
                val _tmpUserDefined: Boolean = _cursor.getInt(_cursorIndexOfUserDefined) != 0
                val _tmpLastUpdateTimestamp: Long = _cursor.getLong(_cursorIndexOfLastUpdateTimestamp)
                val _tmpPremiumLookupId: String? = if (_cursor.isNull(_cursorIndexOfPremiumLookupId)) null else _cursor.getString(_cursorIndexOfPremiumLookupId)
                _result.add(
                    ContactRecord(
                        _tmpId, _tmpUserDefinedId, _tmpContactId, _tmpRawContactId, _tmpPhoneNumber, _tmpIdMatcher, _tmpName, _tmpType, _tmpImage,
                        _tmpNormalizedNumber, _tmpNationalNumber, _tmpSystemUri, _tmpLookupKey, _tmpPremiumLookup, _tmpVisibleContact, _tmpUserDefined,
                        _tmpLastUpdateTimestamp, _tmpPremiumLookupId
                    )
                )
            }
            return _result
        } finally {
            _cursor.close()
            _statement.release()
        }
    }

    /**
     * Puts into the map, in place of its null placeholder, the ContactAggregateRecord whose id
     * equals each key. Keys with no aggregate row stay null.
     */
    fun fetchContactAggregates(_map: LongSparseArray<ContactAggregateRecord?>) {
        if (_map.isEmpty()) {
            return
        }
        if (_map.size() > 999) {
            // The false flag means each batch starts with null values, and Room's helper copies
            // the batch's results back into _map after each fetch.
            recursiveFetchLongSparseArray(_map, false) { fetchContactAggregates(it) }
            return
        }
        val _stringBuilder = StringBuilder()
        _stringBuilder.append("SELECT `id`,`photoUri`,`photoThumbnailUri`,`lastUpdateTimestamp`,`lookupKey`,`displayName`,`firstName`,`lastName`,`premiumLookupKey`,`nameNormalized`,`city`,`cityId`,`zip`,`streetAddress`,`visibleContact` FROM `ContactAggregateRecord` WHERE `id` IN (")
        val _inputSize: Int = _map.size()
        appendPlaceholders(_stringBuilder, _inputSize)
        _stringBuilder.append(")")
        val _sql: String = _stringBuilder.toString()
        val _statement: RoomSQLiteQuery = RoomSQLiteQuery.acquire(_sql, _inputSize)
        var _argIndex = 1
        for (i in 0 until _map.size()) {
            _statement.bindLong(_argIndex, _map.keyAt(i))
            _argIndex++
        }
        val _cursor: Cursor = query(database, _statement, false)
        try {
            val _itemKeyIndex: Int = getColumnIndex(_cursor, "id")
            if (_itemKeyIndex == -1) {
                return
            }
            while (_cursor.moveToNext()) {
                val _tmpKey: Long = _cursor.getLong(_itemKeyIndex)
                // Skips any row whose key was not requested. With the IN filter on id, every
                // returned row matches a requested key.
                if (_map.containsKey(_tmpKey)) {
                    val _tmpId: Long = _cursor.getLong(0)
                    val _tmpPhotoUri: String? = if (_cursor.isNull(1)) null else _cursor.getString(1)
                    val _tmpPhotoThumbnailUri: String? = if (_cursor.isNull(2)) null else _cursor.getString(2)
                    val _tmpLastUpdateTimestamp: Long = _cursor.getLong(3)
                    val _tmpLookupKey: String? = if (_cursor.isNull(4)) null else _cursor.getString(4)
                    val _tmpDisplayName: String? = if (_cursor.isNull(5)) null else _cursor.getString(5)
                    val _tmpFirstName: String? = if (_cursor.isNull(6)) null else _cursor.getString(6)
                    val _tmpLastName: String? = if (_cursor.isNull(7)) null else _cursor.getString(7)
                    val _tmpPremiumLookupKey: String? = if (_cursor.isNull(8)) null else _cursor.getString(8)
                    val _tmpNameNormalized: String? = if (_cursor.isNull(9)) null else _cursor.getString(9)
                    val _tmpCity: String? = if (_cursor.isNull(10)) null else _cursor.getString(10)
                    val _tmpCityId: String? = if (_cursor.isNull(11)) null else _cursor.getString(11)
                    val _tmpZip: String? = if (_cursor.isNull(12)) null else _cursor.getString(12)
                    val _tmpStreetAddress: String? = if (_cursor.isNull(13)) null else _cursor.getString(13)
                    val _tmpVisibleContact: Boolean = _cursor.getInt(14) != 0
                    // put overwrites the placeholder. If two rows shared an id, the later one
                    // would remain.
                    _map.put(
                        _tmpKey,
                        ContactAggregateRecord(
                            _tmpId, _tmpPhotoUri, _tmpPhotoThumbnailUri, _tmpLastUpdateTimestamp, _tmpLookupKey, _tmpDisplayName, _tmpFirstName,
                            _tmpLastName, _tmpPremiumLookupKey, _tmpNameNormalized, _tmpCity, _tmpCityId, _tmpZip, _tmpStreetAddress, _tmpVisibleContact
                        )
                    )
                }
            }
        } finally {
            _cursor.close()
        }
    }

    /**
     * Blocking update that binds name at ?1 (NULL when name is null) and contactId at ?2, in its
     * own transaction. updateCallerInfo calls it inside an outer one.
     */
    override fun updateContactName(contactId: Long, name: String?) {
        database.assertNotSuspendingTransaction()
        val _stmt: SupportSQLiteStatement = updateContactNameStatement.acquire()
        if (name == null) {
            _stmt.bindNull(1)
        } else {
            _stmt.bindString(1, name)
        }
        _stmt.bindLong(2, contactId)
        try {
            database.beginTransaction()
            try {
                _stmt.executeUpdateDelete()
                database.setTransactionSuccessful()
            } finally {
                database.endTransaction()
            }
        } finally {
            updateContactNameStatement.release(_stmt)
        }
    }

    /**
     * One-to-one loader behind every detail-bearing query here. Each key receives the
     * ContactDetailRecord with that contactId or keeps null when none exists. If two rows shared a
     * contactId, the later one would overwrite the first.
     */
    fun fetchContactDetails(_map: LongSparseArray<ContactDetailRecord?>) {
        if (_map.isEmpty()) {
            return
        }
        if (_map.size() > 999) {
            recursiveFetchLongSparseArray(_map, false) { fetchContactDetails(it) }
            return
        }
        val _stringBuilder = StringBuilder()
        _stringBuilder.append("SELECT `contactId`,`origin`,`type`,`severity`,`additionalInfo`,`isPremiumLookup`,`isUserDefined`,`blockingState` FROM `ContactDetailRecord` WHERE `contactId` IN (")
        val _inputSize: Int = _map.size()
        appendPlaceholders(_stringBuilder, _inputSize)
        _stringBuilder.append(")")
        val _sql: String = _stringBuilder.toString()
        val _statement: RoomSQLiteQuery = RoomSQLiteQuery.acquire(_sql, _inputSize)
        var _argIndex = 1
        for (i in 0 until _map.size()) {
            _statement.bindLong(_argIndex, _map.keyAt(i))
            _argIndex++
        }
        val _cursor: Cursor = query(database, _statement, false)
        try {
            val _itemKeyIndex: Int = getColumnIndex(_cursor, "contactId")
            if (_itemKeyIndex == -1) {
                return
            }
            while (_cursor.moveToNext()) {
                val _tmpKey: Long = _cursor.getLong(_itemKeyIndex)
                if (_map.containsKey(_tmpKey)) {
                    val _tmpContactId: Long = _cursor.getLong(0)
                    // Enum columns go through the companion's converters, which throw
                    // IllegalArgumentException on unknown text. NULL stays null for origin, type
                    // and severity.
                    val _tmpOrigin: Origin? = if (_cursor.isNull(1)) null else originFromString(_cursor.getString(1))
                    val _tmpType: Type? = if (_cursor.isNull(2)) null else typeFromString(_cursor.getString(2))
                    val _tmpSeverity: Severity? = if (_cursor.isNull(3)) null else severityFromString(_cursor.getString(3))
                    val _tmpAdditionalInfo: String? = if (_cursor.isNull(4)) null else _cursor.getString(4)
                    val _tmpIsPremiumLookup: Boolean = _cursor.getInt(5) != 0
                    val _tmpIsUserDefined: Boolean = _cursor.getInt(6) != 0
                    // blockingState is read without a NULL check, so every matched row must hold
                    // one of the three names blockingStateFromString accepts or this read throws.
                    val _tmpBlockingState: BlockingState = blockingStateFromString(_cursor.getString(7))
                    _map.put(
                        _tmpKey,
                        ContactDetailRecord(
                            _tmpContactId, _tmpOrigin, _tmpType, _tmpSeverity, _tmpAdditionalInfo, _tmpIsPremiumLookup, _tmpIsUserDefined,
                            _tmpBlockingState
                        )
                    )
                }
            }
        } finally {
            _cursor.close()
        }
    }

    /**
     * Blocking form of getContactsByIds without the id filter. It returns every record joined to a
     * detail row whose blockingState is set and not 'NOT_SET', one result per record row.
     */
    override fun getBlockedContacts(): ArrayList<ContactWithDetail> {
        val _statement: RoomSQLiteQuery = RoomSQLiteQuery.acquire(
            "SELECT * FROM CONTACT_RECORD CR inner join CONTACTDETAILRECORD CDR on CR.contactId = CDR.contactId where CDR.blockingState IS NOT NULL  AND CDR.blockingState <> 'NOT_SET'",
            0
        )
        database.assertNotSuspendingTransaction()
        val _cursor: Cursor = query(database, _statement, true)
        try {
            val _cursorIndexOfId: Int = getColumnIndexOrThrow(_cursor, "id")
            val _cursorIndexOfUserDefinedId: Int = getColumnIndexOrThrow(_cursor, "userDefinedId")
            val _cursorIndexOfContactId: Int = getColumnIndexOrThrow(_cursor, "contactId")
            val _cursorIndexOfRawContactId: Int = getColumnIndexOrThrow(_cursor, "rawContactId")
            val _cursorIndexOfPhoneNumber: Int = getColumnIndexOrThrow(_cursor, "phoneNumber")
            val _cursorIndexOfIdMatcher: Int = getColumnIndexOrThrow(_cursor, "idMatcher")
            val _cursorIndexOfName: Int = getColumnIndexOrThrow(_cursor, "name")
            val _cursorIndexOfType: Int = getColumnIndexOrThrow(_cursor, "type")
            val _cursorIndexOfImage: Int = getColumnIndexOrThrow(_cursor, "image")
            val _cursorIndexOfNormalizedNumber: Int = getColumnIndexOrThrow(_cursor, "normalizedNumber")
            val _cursorIndexOfNationalNumber: Int = getColumnIndexOrThrow(_cursor, "nationalNumber")
            val _cursorIndexOfSystemUri: Int = getColumnIndexOrThrow(_cursor, "systemUri")
            val _cursorIndexOfLookupKey: Int = getColumnIndexOrThrow(_cursor, "lookupKey")
            val _cursorIndexOfPremiumLookup: Int = getColumnIndexOrThrow(_cursor, "premiumLookup")
            val _cursorIndexOfVisibleContact: Int = getColumnIndexOrThrow(_cursor, "visibleContact")
            val _cursorIndexOfUserDefined: Int = getColumnIndexOrThrow(_cursor, "userDefined")
            val _cursorIndexOfLastUpdateTimestamp: Int = getColumnIndexOrThrow(_cursor, "lastUpdateTimestamp")
            val _cursorIndexOfPremiumLookupId: Int = getColumnIndexOrThrow(_cursor, "premiumLookupId")
            val _collectionContactDetailRecord: LongSparseArray<ContactDetailRecord?> = LongSparseArray<ContactDetailRecord?>()
            while (_cursor.moveToNext()) {
                _collectionContactDetailRecord.put(_cursor.getLong(_cursorIndexOfContactId), null)
            }
            _cursor.moveToPosition(-1)
            fetchContactDetails(_collectionContactDetailRecord)
            val _result = ArrayList<ContactWithDetail>(_cursor.count)
            while (_cursor.moveToNext()) {
                val _tmpId: Long = _cursor.getLong(_cursorIndexOfId)
                val _tmpUserDefinedId: Long? = if (_cursor.isNull(_cursorIndexOfUserDefinedId)) null else _cursor.getLong(_cursorIndexOfUserDefinedId)
                val _tmpContactId: Long = _cursor.getLong(_cursorIndexOfContactId)
                val _tmpRawContactId: Long = _cursor.getLong(_cursorIndexOfRawContactId)
                val _tmpPhoneNumber: String? = if (_cursor.isNull(_cursorIndexOfPhoneNumber)) null else _cursor.getString(_cursorIndexOfPhoneNumber)
                val _tmpIdMatcher: String? = if (_cursor.isNull(_cursorIndexOfIdMatcher)) null else _cursor.getString(_cursorIndexOfIdMatcher)
                val _tmpName: String? = if (_cursor.isNull(_cursorIndexOfName)) null else _cursor.getString(_cursorIndexOfName)
                val _tmpType: Int? = if (_cursor.isNull(_cursorIndexOfType)) null else _cursor.getInt(_cursorIndexOfType)
                val _tmpImage: String? = if (_cursor.isNull(_cursorIndexOfImage)) null else _cursor.getString(_cursorIndexOfImage)
                val _tmpNormalizedNumber: String? = if (_cursor.isNull(_cursorIndexOfNormalizedNumber)) null else _cursor.getString(_cursorIndexOfNormalizedNumber)
                val _tmpNationalNumber: String? = if (_cursor.isNull(_cursorIndexOfNationalNumber)) null else _cursor.getString(_cursorIndexOfNationalNumber)
                val _tmpSystemUri: String? = if (_cursor.isNull(_cursorIndexOfSystemUri)) null else _cursor.getString(_cursorIndexOfSystemUri)
                val _tmpLookupKey: String? = if (_cursor.isNull(_cursorIndexOfLookupKey)) null else _cursor.getString(_cursorIndexOfLookupKey)
                val _tmpPremiumLookup: Boolean = _cursor.getInt(_cursorIndexOfPremiumLookup) != 0
                val _tmpVisibleContact: Boolean = _cursor.getInt(_cursorIndexOfVisibleContact) != 0
                val _tmpUserDefined: Boolean = _cursor.getInt(_cursorIndexOfUserDefined) != 0
                val _tmpLastUpdateTimestamp: Long = _cursor.getLong(_cursorIndexOfLastUpdateTimestamp)
                val _tmpPremiumLookupId: String? = if (_cursor.isNull(_cursorIndexOfPremiumLookupId)) null else _cursor.getString(_cursorIndexOfPremiumLookupId)
                val _item = ContactRecord(
                    _tmpId, _tmpUserDefinedId, _tmpContactId, _tmpRawContactId, _tmpPhoneNumber, _tmpIdMatcher, _tmpName, _tmpType, _tmpImage,
                    _tmpNormalizedNumber, _tmpNationalNumber, _tmpSystemUri, _tmpLookupKey, _tmpPremiumLookup, _tmpVisibleContact, _tmpUserDefined,
                    _tmpLastUpdateTimestamp, _tmpPremiumLookupId
                )
                val _tmpRelation: ContactDetailRecord? = _collectionContactDetailRecord.get(_cursor.getLong(_cursorIndexOfContactId))
                _result.add(ContactWithDetail(_item, _tmpRelation))
            }
            return _result
        } finally {
            _cursor.close()
            _statement.release()
        }
    }

    /**
     * Appends each email row of a key's contact to the list already stored under that key. Like
     * fetchContactRecords, it needs the lists created before the call.
     */
    fun fetchContactEmails(_map: LongSparseArray<ArrayList<ContactEmailRecord>>) {
        if (_map.isEmpty()) {
            return
        }
        if (_map.size() > 999) {
            recursiveFetchLongSparseArray(_map, true) { fetchContactEmails(it) }
            return
        }
        val _stringBuilder = StringBuilder()
        _stringBuilder.append("SELECT `id`,`userDefinedId`,`contactId`,`email`,`userDefined` FROM `ContactEmailRecord` WHERE `contactId` IN (")
        val _inputSize: Int = _map.size()
        appendPlaceholders(_stringBuilder, _inputSize)
        _stringBuilder.append(")")
        val _sql: String = _stringBuilder.toString()
        val _statement: RoomSQLiteQuery = RoomSQLiteQuery.acquire(_sql, _inputSize)
        var _argIndex = 1
        for (i in 0 until _map.size()) {
            _statement.bindLong(_argIndex, _map.keyAt(i))
            _argIndex++
        }
        val _cursor: Cursor = query(database, _statement, false)
        try {
            val _itemKeyIndex: Int = getColumnIndex(_cursor, "contactId")
            if (_itemKeyIndex == -1) {
                return
            }
            while (_cursor.moveToNext()) {
                val _tmpKey: Long = _cursor.getLong(_itemKeyIndex)
                val _tmpRelation: ArrayList<ContactEmailRecord>? = _map.get(_tmpKey)
                if (_tmpRelation != null) {
                    // id is read as text. Stored rows need non-NULL id and email, since the !!
                    // conversions throw a NullPointerException otherwise.
                    val _tmpId: String? = if (_cursor.isNull(0)) null else _cursor.getString(0)
                    val _tmpUserDefinedId: Long? = if (_cursor.isNull(1)) null else _cursor.getLong(1)
                    val _tmpContactId: Long = _cursor.getLong(2)
                    val _tmpEmail: String? = if (_cursor.isNull(3)) null else _cursor.getString(3)
                    val _tmp: Int? = if (_cursor.isNull(4)) null else _cursor.getInt(4)
                    // userDefined keeps three states: NULL gives null, 0 gives false, and any
                    // other integer gives true.
                    val _tmpUserDefined: Boolean? = if (_tmp == null) null else _tmp != 0
                    _tmpRelation.add(ContactEmailRecord(_tmpId!!, _tmpUserDefinedId, _tmpContactId, _tmpEmail!!, _tmpUserDefined))
                }
            }
        } finally {
            _cursor.close()
        }
    }

    /**
     * Prefix search: SQL appends '%' to the bound value, so 'Jo' becomes 'Jo%' and matches 'John'
     * and, since SQLite's LIKE ignores ASCII case by default, 'joe'. A '%' or '_' inside
     * namePrefix acts as a wildcard, and a null prefix turns the pattern into NULL, which matches
     * nothing.
     */
    override fun searchContactsByName(namePrefix: String?): ArrayList<ContactRecord> {
        val _statement: RoomSQLiteQuery = RoomSQLiteQuery.acquire("SELECT * FROM CONTACT_RECORD WHERE name LIKE ?||'%'", 1)
        if (namePrefix == null) {
            _statement.bindNull(1)
        } else {
            _statement.bindString(1, namePrefix)
        }
        database.assertNotSuspendingTransaction()
        val _cursor: Cursor = query(database, _statement, false)
        try {
            val _cursorIndexOfId: Int = getColumnIndexOrThrow(_cursor, "id")
            val _cursorIndexOfUserDefinedId: Int = getColumnIndexOrThrow(_cursor, "userDefinedId")
            val _cursorIndexOfContactId: Int = getColumnIndexOrThrow(_cursor, "contactId")
            val _cursorIndexOfRawContactId: Int = getColumnIndexOrThrow(_cursor, "rawContactId")
            val _cursorIndexOfPhoneNumber: Int = getColumnIndexOrThrow(_cursor, "phoneNumber")
            val _cursorIndexOfIdMatcher: Int = getColumnIndexOrThrow(_cursor, "idMatcher")
            val _cursorIndexOfName: Int = getColumnIndexOrThrow(_cursor, "name")
            val _cursorIndexOfType: Int = getColumnIndexOrThrow(_cursor, "type")
            val _cursorIndexOfImage: Int = getColumnIndexOrThrow(_cursor, "image")
            val _cursorIndexOfNormalizedNumber: Int = getColumnIndexOrThrow(_cursor, "normalizedNumber")
            val _cursorIndexOfNationalNumber: Int = getColumnIndexOrThrow(_cursor, "nationalNumber")
            val _cursorIndexOfSystemUri: Int = getColumnIndexOrThrow(_cursor, "systemUri")
            val _cursorIndexOfLookupKey: Int = getColumnIndexOrThrow(_cursor, "lookupKey")
            val _cursorIndexOfPremiumLookup: Int = getColumnIndexOrThrow(_cursor, "premiumLookup")
            val _cursorIndexOfVisibleContact: Int = getColumnIndexOrThrow(_cursor, "visibleContact")
            val _cursorIndexOfUserDefined: Int = getColumnIndexOrThrow(_cursor, "userDefined")
            val _cursorIndexOfLastUpdateTimestamp: Int = getColumnIndexOrThrow(_cursor, "lastUpdateTimestamp")
            val _cursorIndexOfPremiumLookupId: Int = getColumnIndexOrThrow(_cursor, "premiumLookupId")
            val _result = ArrayList<ContactRecord>(_cursor.count)
            while (_cursor.moveToNext()) {
                val _tmpId: Long = _cursor.getLong(_cursorIndexOfId)
                val _tmpUserDefinedId: Long? = if (_cursor.isNull(_cursorIndexOfUserDefinedId)) null else _cursor.getLong(_cursorIndexOfUserDefinedId)
                val _tmpContactId: Long = _cursor.getLong(_cursorIndexOfContactId)
                val _tmpRawContactId: Long = _cursor.getLong(_cursorIndexOfRawContactId)
                val _tmpPhoneNumber: String? = if (_cursor.isNull(_cursorIndexOfPhoneNumber)) null else _cursor.getString(_cursorIndexOfPhoneNumber)
                val _tmpIdMatcher: String? = if (_cursor.isNull(_cursorIndexOfIdMatcher)) null else _cursor.getString(_cursorIndexOfIdMatcher)
                val _tmpName: String? = if (_cursor.isNull(_cursorIndexOfName)) null else _cursor.getString(_cursorIndexOfName)
                val _tmpType: Int? = if (_cursor.isNull(_cursorIndexOfType)) null else _cursor.getInt(_cursorIndexOfType)
                val _tmpImage: String? = if (_cursor.isNull(_cursorIndexOfImage)) null else _cursor.getString(_cursorIndexOfImage)
                val _tmpNormalizedNumber: String? = if (_cursor.isNull(_cursorIndexOfNormalizedNumber)) null else _cursor.getString(_cursorIndexOfNormalizedNumber)
                val _tmpNationalNumber: String? = if (_cursor.isNull(_cursorIndexOfNationalNumber)) null else _cursor.getString(_cursorIndexOfNationalNumber)
                val _tmpSystemUri: String? = if (_cursor.isNull(_cursorIndexOfSystemUri)) null else _cursor.getString(_cursorIndexOfSystemUri)
                val _tmpLookupKey: String? = if (_cursor.isNull(_cursorIndexOfLookupKey)) null else _cursor.getString(_cursorIndexOfLookupKey)
                val _tmpPremiumLookup: Boolean = _cursor.getInt(_cursorIndexOfPremiumLookup) != 0
                val _tmpVisibleContact: Boolean = _cursor.getInt(_cursorIndexOfVisibleContact) != 0
                val _tmpUserDefined: Boolean = _cursor.getInt(_cursorIndexOfUserDefined) != 0
                val _tmpLastUpdateTimestamp: Long = _cursor.getLong(_cursorIndexOfLastUpdateTimestamp)
                val _tmpPremiumLookupId: String? = if (_cursor.isNull(_cursorIndexOfPremiumLookupId)) null else _cursor.getString(_cursorIndexOfPremiumLookupId)
                _result.add(
                    ContactRecord(
                        _tmpId, _tmpUserDefinedId, _tmpContactId, _tmpRawContactId, _tmpPhoneNumber, _tmpIdMatcher, _tmpName, _tmpType, _tmpImage,
                        _tmpNormalizedNumber, _tmpNationalNumber, _tmpSystemUri, _tmpLookupKey, _tmpPremiumLookup, _tmpVisibleContact, _tmpUserDefined,
                        _tmpLastUpdateTimestamp, _tmpPremiumLookupId
                    )
                )
            }
            return _result
        } finally {
            _cursor.close()
            _statement.release()
        }
    }

    /**
     * One-to-one loader for SERVER_CONTACT_UID_TO_CONTACT_ID: each key gets the mapping row with
     * that contactId. Rows with a NULL contactId are skipped, and serverUid must be non-NULL
     * because it is forced with !!.
     */
    fun fetchServerContactUids(_map: LongSparseArray<ServerContactUid?>) {
        if (_map.isEmpty()) {
            return
        }
        if (_map.size() > 999) {
            recursiveFetchLongSparseArray(_map, false) { fetchServerContactUids(it) }
            return
        }
        val _stringBuilder = StringBuilder()
        _stringBuilder.append("SELECT `serverUid`,`contactId` FROM `SERVER_CONTACT_UID_TO_CONTACT_ID` WHERE `contactId` IN (")
        val _inputSize: Int = _map.size()
        appendPlaceholders(_stringBuilder, _inputSize)
        _stringBuilder.append(")")
        val _sql: String = _stringBuilder.toString()
        val _statement: RoomSQLiteQuery = RoomSQLiteQuery.acquire(_sql, _inputSize)
        var _argIndex = 1
        for (i in 0 until _map.size()) {
            _statement.bindLong(_argIndex, _map.keyAt(i))
            _argIndex++
        }
        val _cursor: Cursor = query(database, _statement, false)
        try {
            val _itemKeyIndex: Int = getColumnIndex(_cursor, "contactId")
            if (_itemKeyIndex == -1) {
                return
            }
            while (_cursor.moveToNext()) {
                val _tmpKey: Long? = if (_cursor.isNull(_itemKeyIndex)) null else _cursor.getLong(_itemKeyIndex)
                if (_tmpKey != null && _map.containsKey(_tmpKey)) {
                    val _tmpServerUid: String? = if (_cursor.isNull(0)) null else _cursor.getString(0)
                    val _tmpContactId: Long? = if (_cursor.isNull(1)) null else _cursor.getLong(1)
                    _map.put(_tmpKey, ServerContactUid(_tmpServerUid!!, _tmpContactId))
                }
            }
        } finally {
            _cursor.close()
        }
    }

    /**
     * Returns the blockingState of every detail row joined to an email row with this address, one
     * entry per joined pair. A contact stored twice with the same email therefore contributes
     * twice.
     */
    override fun getBlockingStatesByEmail(email: String?): ArrayList<BlockingState> {
        val _statement: RoomSQLiteQuery = RoomSQLiteQuery.acquire(
            "SELECT blockingState FROM CONTACTEMAILRECORD CER INNER JOIN CONTACTDETAILRECORD CDR on CER.contactId = CDR.contactId WHERE CER.email = ?",
            1
        )
        if (email == null) {
            _statement.bindNull(1)
        } else {
            _statement.bindString(1, email)
        }
        database.assertNotSuspendingTransaction()
        val _cursor: Cursor = query(database, _statement, false)
        try {
            val _result = ArrayList<BlockingState>(_cursor.count)
            while (_cursor.moveToNext()) {
                // Goes through blockingStateFromString, so a NULL or unknown stored value throws
                // instead of being skipped.
                _result.add(blockingStateFromString(_cursor.getString(0)))
            }
            return _result
        } finally {
            _cursor.close()
            _statement.release()
        }
    }

    /**
     * Returns distinct ids of aggregates without a premiumLookupKey that have a record whose
     * phoneNumber or normalizedNumber is in numbers. Although the join is outer, an aggregate with
     * no record cannot match, since its phoneNumber and normalizedNumber come out NULL.
     */
    override fun getNonPremiumAggregateIdsByNumbers(numbers: HashSet<String?>): ArrayList<Long?> {
        val _stringBuilder = StringBuilder()
        _stringBuilder.append("SELECT distinct CAR.id FROM CONTACTAGGREGATERECORD CAR left outer join CONTACT_RECORD CR on CAR.id = CR.contactId  where CAR.premiumLookupKey IS NULL AND (phoneNumber in (")
        val _inputSize: Int = numbers.size
        appendPlaceholders(_stringBuilder, _inputSize)
        _stringBuilder.append(") OR normalizedNumber in (")
        val _inputSize_1: Int = numbers.size
        appendPlaceholders(_stringBuilder, _inputSize_1)
        _stringBuilder.append("))")
        val _sql: String = _stringBuilder.toString()
        val _statement: RoomSQLiteQuery = RoomSQLiteQuery.acquire(_sql, _inputSize_1 + _inputSize)
        var _argIndex = 1
        // The set's iteration order does not matter to IN; only the count has to match the
        // placeholders written above.
        for (_item: String? in numbers) {
            if (_item == null) {
                _statement.bindNull(_argIndex)
            } else {
                _statement.bindString(_argIndex, _item)
            }
            _argIndex++
        }
        _argIndex = _inputSize + 1
        for (_item: String? in numbers) {
            if (_item == null) {
                _statement.bindNull(_argIndex)
            } else {
                _statement.bindString(_argIndex, _item)
            }
            _argIndex++
        }
        database.assertNotSuspendingTransaction()
        val _cursor: Cursor = query(database, _statement, false)
        try {
            val _result = ArrayList<Long?>(_cursor.count)
            // Each result row is one distinct aggregate id. The null branch covers a NULL id
            // column.
            while (_cursor.moveToNext()) {
                _result.add(if (_cursor.isNull(0)) null else _cursor.getLong(0))
            }
            return _result
        } finally {
            _cursor.close()
            _statement.release()
        }
    }

    /**
     * Returns the first user-defined, non-premium record whose phoneNumber or normalizedNumber
     * equals number, with its detail, or null when none matches. With no ORDER BY, SQLite decides
     * which match comes first when several qualify.
     */
    override fun getUserDefinedContactByNumber(number: String?): ContactWithDetail? {
        val _statement: RoomSQLiteQuery = RoomSQLiteQuery.acquire(
            "SELECT * FROM CONTACT_RECORD WHERE (phoneNumber = ? or normalizedNumber = ?) AND userDefined = 1 AND premiumLookup = 0",
            2
        )
        if (number == null) {
            _statement.bindNull(1)
        } else {
            _statement.bindString(1, number)
        }
        if (number == null) {
            _statement.bindNull(2)
        } else {
            _statement.bindString(2, number)
        }
        database.assertNotSuspendingTransaction()
        val _cursor: Cursor = query(database, _statement, true)
        try {
            val _cursorIndexOfId: Int = getColumnIndexOrThrow(_cursor, "id")
            val _cursorIndexOfUserDefinedId: Int = getColumnIndexOrThrow(_cursor, "userDefinedId")
            val _cursorIndexOfContactId: Int = getColumnIndexOrThrow(_cursor, "contactId")
            val _cursorIndexOfRawContactId: Int = getColumnIndexOrThrow(_cursor, "rawContactId")
            val _cursorIndexOfPhoneNumber: Int = getColumnIndexOrThrow(_cursor, "phoneNumber")
            val _cursorIndexOfIdMatcher: Int = getColumnIndexOrThrow(_cursor, "idMatcher")
            val _cursorIndexOfName: Int = getColumnIndexOrThrow(_cursor, "name")
            val _cursorIndexOfType: Int = getColumnIndexOrThrow(_cursor, "type")
            val _cursorIndexOfImage: Int = getColumnIndexOrThrow(_cursor, "image")
            val _cursorIndexOfNormalizedNumber: Int = getColumnIndexOrThrow(_cursor, "normalizedNumber")
            val _cursorIndexOfNationalNumber: Int = getColumnIndexOrThrow(_cursor, "nationalNumber")
            val _cursorIndexOfSystemUri: Int = getColumnIndexOrThrow(_cursor, "systemUri")
            val _cursorIndexOfLookupKey: Int = getColumnIndexOrThrow(_cursor, "lookupKey")
            val _cursorIndexOfPremiumLookup: Int = getColumnIndexOrThrow(_cursor, "premiumLookup")
            val _cursorIndexOfVisibleContact: Int = getColumnIndexOrThrow(_cursor, "visibleContact")
            val _cursorIndexOfUserDefined: Int = getColumnIndexOrThrow(_cursor, "userDefined")
            val _cursorIndexOfLastUpdateTimestamp: Int = getColumnIndexOrThrow(_cursor, "lastUpdateTimestamp")
            val _cursorIndexOfPremiumLookupId: Int = getColumnIndexOrThrow(_cursor, "premiumLookupId")
            val _collectionContactDetailRecord: LongSparseArray<ContactDetailRecord?> = LongSparseArray<ContactDetailRecord?>()
            while (_cursor.moveToNext()) {
                _collectionContactDetailRecord.put(_cursor.getLong(_cursorIndexOfContactId), null)
            }
            _cursor.moveToPosition(-1)
            fetchContactDetails(_collectionContactDetailRecord)
            var _result: ContactWithDetail? = null
            // After the rewind, moveToFirst selects row 0. It returns false on an empty result,
            // which leaves _result null.
            if (_cursor.moveToFirst()) {
                val _tmpId: Long = _cursor.getLong(_cursorIndexOfId)
                val _tmpUserDefinedId: Long? = if (_cursor.isNull(_cursorIndexOfUserDefinedId)) null else _cursor.getLong(_cursorIndexOfUserDefinedId)
                val _tmpContactId: Long = _cursor.getLong(_cursorIndexOfContactId)
                val _tmpRawContactId: Long = _cursor.getLong(_cursorIndexOfRawContactId)
                val _tmpPhoneNumber: String? = if (_cursor.isNull(_cursorIndexOfPhoneNumber)) null else _cursor.getString(_cursorIndexOfPhoneNumber)
                val _tmpIdMatcher: String? = if (_cursor.isNull(_cursorIndexOfIdMatcher)) null else _cursor.getString(_cursorIndexOfIdMatcher)
                val _tmpName: String? = if (_cursor.isNull(_cursorIndexOfName)) null else _cursor.getString(_cursorIndexOfName)
                val _tmpType: Int? = if (_cursor.isNull(_cursorIndexOfType)) null else _cursor.getInt(_cursorIndexOfType)
                val _tmpImage: String? = if (_cursor.isNull(_cursorIndexOfImage)) null else _cursor.getString(_cursorIndexOfImage)
                val _tmpNormalizedNumber: String? = if (_cursor.isNull(_cursorIndexOfNormalizedNumber)) null else _cursor.getString(_cursorIndexOfNormalizedNumber)
                val _tmpNationalNumber: String? = if (_cursor.isNull(_cursorIndexOfNationalNumber)) null else _cursor.getString(_cursorIndexOfNationalNumber)
                val _tmpSystemUri: String? = if (_cursor.isNull(_cursorIndexOfSystemUri)) null else _cursor.getString(_cursorIndexOfSystemUri)
                val _tmpLookupKey: String? = if (_cursor.isNull(_cursorIndexOfLookupKey)) null else _cursor.getString(_cursorIndexOfLookupKey)
                val _tmpPremiumLookup: Boolean = _cursor.getInt(_cursorIndexOfPremiumLookup) != 0
                val _tmpVisibleContact: Boolean = _cursor.getInt(_cursorIndexOfVisibleContact) != 0
                val _tmpUserDefined: Boolean = _cursor.getInt(_cursorIndexOfUserDefined) != 0
                val _tmpLastUpdateTimestamp: Long = _cursor.getLong(_cursorIndexOfLastUpdateTimestamp)
                val _tmpPremiumLookupId: String? = if (_cursor.isNull(_cursorIndexOfPremiumLookupId)) null else _cursor.getString(_cursorIndexOfPremiumLookupId)
                val _item = ContactRecord(
                    _tmpId, _tmpUserDefinedId, _tmpContactId, _tmpRawContactId, _tmpPhoneNumber, _tmpIdMatcher, _tmpName, _tmpType, _tmpImage,
                    _tmpNormalizedNumber, _tmpNationalNumber, _tmpSystemUri, _tmpLookupKey, _tmpPremiumLookup, _tmpVisibleContact, _tmpUserDefined,
                    _tmpLastUpdateTimestamp, _tmpPremiumLookupId
                )
                val _tmpRelation: ContactDetailRecord? = _collectionContactDetailRecord.get(_cursor.getLong(_cursorIndexOfContactId))
                _result = ContactWithDetail(_item, _tmpRelation)
            }
            return _result
        } finally {
            _cursor.close()
            _statement.release()
        }
    }

    /**
     * Sets a contact's name, display name and additional info inside one outer transaction. Each
     * helper opens a nested transaction, and SQLite commits nothing until this outer one ends
     * successfully. An exception in any helper skips setTransactionSuccessful below and rolls back
     * all three.
     */
    override fun updateCallerInfo(contactId: Long, callerName: String, additionalInfo: String) {
        database.beginTransaction()
        try {
            updateContactName(contactId, callerName)
            updateDisplayName(contactId, callerName)
            updateAdditionalInfo(contactId, additionalInfo)
            database.setTransactionSuccessful()
        } finally {
            database.endTransaction()
        }
    }

    override suspend fun getContactsByContactId(contactId: Long): List<ContactRecord> {
        val _statement: RoomSQLiteQuery = RoomSQLiteQuery.acquire("select * from CONTACT_RECORD where contactId = ?", 1)
        _statement.bindLong(1, contactId)
        val _cancellationSignal = CancellationSignal()
        return CoroutinesRoom.execute(database, false, _cancellationSignal, ContactRecordListQuery(this, _statement))
    }

    /**
     * Deletes every CONTACT_RECORD row whose contactId is in ids, inside a Room transaction. An
     * empty set gives 'in ()' and deletes nothing.
     */
    override suspend fun deleteContactsByIds(ids: Set<Long?>): Unit {
        return CoroutinesRoom.execute(database, true, object : Callable<Unit> {
            @Throws(Exception::class)
            override fun call() {
                val _stringBuilder = StringBuilder()
                _stringBuilder.append("DELETE FROM CONTACT_RECORD WHERE contactId in (")
                appendPlaceholders(_stringBuilder, ids.size)
                _stringBuilder.append(")")
                val _sql: String = _stringBuilder.toString()
                // The SQL changes with the number of ids, so each call compiles its own statement
                // rather than using a shared holder.
                val _stmt: SupportSQLiteStatement = database.compileStatement(_sql)
                var _argIndex = 1
                for (_item: Long? in ids) {
                    if (_item == null) {
                        _stmt.bindNull(_argIndex)
                    } else {
                        _stmt.bindLong(_argIndex, _item)
                    }
                    _argIndex++
                }
                database.beginTransaction()
                try {
                    _stmt.executeUpdateDelete()
                    database.setTransactionSuccessful()
                } finally {
                    database.endTransaction()
                }
            }
        })
    }

    /**
     * Returns email rows that match either the address or the contactId, so a row matching both
     * appears once. id and email must be non-NULL, as in fetchContactEmails.
     */
    override fun getEmailRecords(contactId: Long, email: String?): ArrayList<ContactEmailRecord> {
        val _statement: RoomSQLiteQuery = RoomSQLiteQuery.acquire("SELECT * FROM CONTACTEMAILRECORD WHERE email = ? OR contactId = ?", 2)
        if (email == null) {
            _statement.bindNull(1)
        } else {
            _statement.bindString(1, email)
        }
        _statement.bindLong(2, contactId)
        database.assertNotSuspendingTransaction()
        // The read runs in an explicit transaction. Success is set only after every row converts,
        // so a failing !! ends the transaction without success.
        database.beginTransaction()
        try {
            val _cursor: Cursor = query(database, _statement, false)
            try {
                val _cursorIndexOfId: Int = getColumnIndexOrThrow(_cursor, "id")
                val _cursorIndexOfUserDefinedId: Int = getColumnIndexOrThrow(_cursor, "userDefinedId")
                val _cursorIndexOfContactId: Int = getColumnIndexOrThrow(_cursor, "contactId")
                val _cursorIndexOfEmail: Int = getColumnIndexOrThrow(_cursor, "email")
                val _cursorIndexOfUserDefined: Int = getColumnIndexOrThrow(_cursor, "userDefined")
                val _result = ArrayList<ContactEmailRecord>(_cursor.count)
                while (_cursor.moveToNext()) {
                    val _tmpId: String? = if (_cursor.isNull(_cursorIndexOfId)) null else _cursor.getString(_cursorIndexOfId)
                    val _tmpUserDefinedId: Long? = if (_cursor.isNull(_cursorIndexOfUserDefinedId)) null else _cursor.getLong(_cursorIndexOfUserDefinedId)
                    val _tmpContactId: Long = _cursor.getLong(_cursorIndexOfContactId)
                    val _tmpEmail: String? = if (_cursor.isNull(_cursorIndexOfEmail)) null else _cursor.getString(_cursorIndexOfEmail)
                    val _tmp: Int? = if (_cursor.isNull(_cursorIndexOfUserDefined)) null else _cursor.getInt(_cursorIndexOfUserDefined)
                    val _tmpUserDefined: Boolean? = if (_tmp == null) null else _tmp != 0
                    _result.add(ContactEmailRecord(_tmpId!!, _tmpUserDefinedId, _tmpContactId, _tmpEmail!!, _tmpUserDefined))
                }
                database.setTransactionSuccessful()
                return _result
            } finally {
                _cursor.close()
                _statement.release()
            }
        } finally {
            database.endTransaction()
        }
    }

    /**
     * Runs the interface's default implementation inside withTransaction and returns its Boolean.
     * Its writes commit together or roll back together.
     */
    override suspend fun updateBlockingStateForNumbers(
        contactId: Long,
        numbers: ArrayList<String>,
        state: BlockingState,
        flag: Boolean
    ): Boolean = database.withTransaction {
        super.updateBlockingStateForNumbers(contactId, numbers, state, flag)
    }

    /**
     * Suspending twin of observeContactsByIdOrNumbers with the parameters swapped. numbers comes
     * first in the signature, but contactId is still bound to ?1 and the list copies start at ?2
     * and _inputSize + 2.
     */
    suspend fun getContactsByIdOrNumbers(numbers: List<String?>, contactId: Long): List<ContactRecord> {
        val _stringBuilder = StringBuilder()
        _stringBuilder.append("select * from CONTACT_RECORD where contactId = ? OR phoneNumber in (")
        val _inputSize: Int = numbers.size
        appendPlaceholders(_stringBuilder, _inputSize)
        _stringBuilder.append(") OR normalizedNumber in (")
        val _inputSize_1: Int = numbers.size
        appendPlaceholders(_stringBuilder, _inputSize_1)
        _stringBuilder.append(")")
        val _sql: String = _stringBuilder.toString()
        val _statement: RoomSQLiteQuery = RoomSQLiteQuery.acquire(_sql, _inputSize + 1 + _inputSize_1)
        _statement.bindLong(1, contactId)
        var _argIndex = 2
        for (_item: String? in numbers) {
            if (_item == null) {
                _statement.bindNull(_argIndex)
            } else {
                _statement.bindString(_argIndex, _item)
            }
            _argIndex++
        }
        _argIndex = _inputSize + 2
        for (_item: String? in numbers) {
            if (_item == null) {
                _statement.bindNull(_argIndex)
            } else {
                _statement.bindString(_argIndex, _item)
            }
            _argIndex++
        }
        val _cancellationSignal = CancellationSignal()
        return CoroutinesRoom.execute(database, false, _cancellationSignal, ContactRecordLoader(this, _statement))
    }

    /**
     * Lists every contact that has both a detail row and an aggregate whose id equals its
     * contactId, run inside a transaction. The inner join leaves out contacts missing either side.
     */
    override suspend fun getContactAggregatesWithDetails(): List<ContactGrouped> {
        val _statement: RoomSQLiteQuery = RoomSQLiteQuery.acquire(
            "SELECT CER.contactId, CAR.displayName, CAR.firstName, CAR.lastName, CAR.premiumLookupKey, CAR.city, CAR.cityId, CAR.streetAddress, CAR.zip FROM CONTACTDETAILRECORD CER inner join ContactAggregateRecord CAR on CER.contactId = CAR.id",
            0
        )
        val _cancellationSignal = CancellationSignal()
        return CoroutinesRoom.execute(database, true, _cancellationSignal, ContactGroupedQuery(this, _statement))
    }

    /**
     * Reads the detail row for one contactId through ContactDetailFetcher, without a transaction.
     */
    suspend fun getContactDetailByContactId(contactId: Long): ContactDetailRecord? {
        val _statement: RoomSQLiteQuery = RoomSQLiteQuery.acquire("SELECT * from CONTACTDETAILRECORD where contactId = ?", 1)
        _statement.bindLong(1, contactId)
        val _cancellationSignal = CancellationSignal()
        return CoroutinesRoom.execute(database, false, _cancellationSignal, ContactDetailFetcher(this, _statement))
    }

    /**
     * Runs the default implementation inside withTransaction, so its writes commit or roll back as
     * one unit.
     */
    override suspend fun setContactBlockingState(contactId: Long, state: BlockingState, flag: Boolean): Boolean =
        database.withTransaction {
            super.setContactBlockingState(contactId, state, flag)
        }

    /**
     * Blocking update binding additionalInfo at ?1 (NULL when null) and contactId at ?2, in its
     * own transaction. It nests when called from updateCallerInfo.
     */
    fun updateAdditionalInfo(contactId: Long, additionalInfo: String?) {
        database.assertNotSuspendingTransaction()
        val _stmt: SupportSQLiteStatement = updateAdditionalInfoStatement.acquire()
        if (additionalInfo == null) {
            _stmt.bindNull(1)
        } else {
            _stmt.bindString(1, additionalInfo)
        }
        _stmt.bindLong(2, contactId)
        try {
            database.beginTransaction()
            try {
                _stmt.executeUpdateDelete()
                database.setTransactionSuccessful()
            } finally {
                database.endTransaction()
            }
        } finally {
            updateAdditionalInfoStatement.release(_stmt)
        }
    }

    /**
     * Calls the default implementation as it is. Unlike the neighbouring overrides, it adds no
     * withTransaction around it.
     */
    override suspend fun setBlockingStateForNumber(
        number: String,
        numbers: ArrayList<String>,
        state: BlockingState,
        flag: Boolean
    ) = super.setBlockingStateForNumber(number, numbers, state, flag)

    /**
     * Blocking update binding name at ?1 and contactId at ?2 through updateDisplayNameStatement.
     * updateCallerInfo passes it the same name it gives updateContactName.
     */
    fun updateDisplayName(contactId: Long, name: String?) {
        database.assertNotSuspendingTransaction()
        val _stmt: SupportSQLiteStatement = updateDisplayNameStatement.acquire()
        if (name == null) {
            _stmt.bindNull(1)
        } else {
            _stmt.bindString(1, name)
        }
        _stmt.bindLong(2, contactId)
        try {
            database.beginTransaction()
            try {
                _stmt.executeUpdateDelete()
                database.setTransactionSuccessful()
            } finally {
                database.endTransaction()
            }
        } finally {
            updateDisplayNameStatement.release(_stmt)
        }
    }

    /**
     * Inserts all given mappings in one transaction, so a failure on any of them leaves none
     * written.
     */
    override fun insertServerContactUids(vararg uids: ServerContactUid) {
        database.assertNotSuspendingTransaction()
        database.beginTransaction()
        try {
            serverContactUidInsertAdapter.insert(uids)
            database.setTransactionSuccessful()
        } finally {
            database.endTransaction()
        }
    }

    /**
     * Runs the default implementation inside withTransaction, so all records and details it writes
     * commit together.
     */
    override suspend fun insertContactsWithDetails(records: Array<ContactWithDetail>): Unit =
        database.withTransaction {
            super.insertContactsWithDetails(records)
        }

    /**
     * Returns records whose phoneNumber or normalizedNumber is in numbers and whose userDefined is
     * 0.
     */
    override suspend fun getNonUserDefinedContactsByNumbers(numbers: ArrayList<String?>): List<ContactRecord> {
        val _stringBuilder = StringBuilder()
        _stringBuilder.append("select * from CONTACT_RECORD where (phoneNumber in (")
        val _inputSize: Int = numbers.size
        appendPlaceholders(_stringBuilder, _inputSize)
        _stringBuilder.append(") OR normalizedNumber in (")
        val _inputSize_1: Int = numbers.size
        appendPlaceholders(_stringBuilder, _inputSize_1)
        // The parentheses group both IN lists so 'userDefined = 0' applies to each. Since AND
        // binds tighter than OR, without them a phoneNumber match would pass whatever userDefined
        // holds.
        _stringBuilder.append(")) AND userDefined = 0")
        val _sql: String = _stringBuilder.toString()
        val _statement: RoomSQLiteQuery = RoomSQLiteQuery.acquire(_sql, _inputSize_1 + _inputSize)
        var _argIndex = 1
        for (_item: String? in numbers) {
            if (_item == null) {
                _statement.bindNull(_argIndex)
            } else {
                _statement.bindString(_argIndex, _item)
            }
            _argIndex++
        }
        _argIndex = _inputSize + 1
        for (_item: String? in numbers) {
            if (_item == null) {
                _statement.bindNull(_argIndex)
            } else {
                _statement.bindString(_argIndex, _item)
            }
            _argIndex++
        }
        val _cancellationSignal = CancellationSignal()
        return CoroutinesRoom.execute(database, false, _cancellationSignal, NonUserDefinedContactsByNumbersLoader(this, _statement))
    }

    /**
     * Binds value at ?1 and id at ?2 of updateContactFieldStatement and runs it once inside a
     * transaction. A null for either binds SQL NULL.
     */
    override suspend fun updateContactField(value: String?, id: Long?): Unit {
        return CoroutinesRoom.execute(database, true, object : Callable<Unit> {
            @Throws(Exception::class)
            override fun call() {
                val _stmt: SupportSQLiteStatement = updateContactFieldStatement.acquire()
                if (value == null) {
                    _stmt.bindNull(1)
                } else {
                    _stmt.bindString(1, value)
                }
                if (id == null) {
                    _stmt.bindNull(2)
                } else {
                    _stmt.bindLong(2, id)
                }
                try {
                    database.beginTransaction()
                    try {
                        _stmt.executeUpdateDelete()
                        database.setTransactionSuccessful()
                    } finally {
                        database.endTransaction()
                    }
                } finally {
                    updateContactFieldStatement.release(_stmt)
                }
            }
        })
    }

    /**
     * Counterpart of getNonPremiumAggregateIdsByNumbers that keeps aggregates whose
     * premiumLookupKey is set. It suspends, and its reading callable is written inline.
     */
    override suspend fun getPremiumAggregateIdsByNumbers(numbers: HashSet<String?>): List<Long?> {
        val _stringBuilder = StringBuilder()
        _stringBuilder.append("SELECT distinct CAR.id FROM CONTACTAGGREGATERECORD CAR left outer join CONTACT_RECORD CR on CAR.id = CR.contactId  where CAR.premiumLookupKey IS NOT NULL AND (phoneNumber in (")
        val _inputSize: Int = numbers.size
        appendPlaceholders(_stringBuilder, _inputSize)
        _stringBuilder.append(") OR normalizedNumber in (")
        val _inputSize_1: Int = numbers.size
        appendPlaceholders(_stringBuilder, _inputSize_1)
        _stringBuilder.append("))")
        val _sql: String = _stringBuilder.toString()
        val _statement: RoomSQLiteQuery = RoomSQLiteQuery.acquire(_sql, _inputSize_1 + _inputSize)
        var _argIndex = 1
        for (_item: String? in numbers) {
            if (_item == null) {
                _statement.bindNull(_argIndex)
            } else {
                _statement.bindString(_argIndex, _item)
            }
            _argIndex++
        }
        _argIndex = _inputSize + 1
        for (_item: String? in numbers) {
            if (_item == null) {
                _statement.bindNull(_argIndex)
            } else {
                _statement.bindString(_argIndex, _item)
            }
            _argIndex++
        }
        val _cancellationSignal = CancellationSignal()
        return CoroutinesRoom.execute(database, false, _cancellationSignal, object : Callable<List<Long?>> {
            @Throws(Exception::class)
            override fun call(): List<Long?> {
                val _cursor: Cursor = query(database, _statement, false)
                try {
                    val _result = ArrayList<Long?>(_cursor.count)
                    while (_cursor.moveToNext()) {
                        _result.add(if (_cursor.isNull(0)) null else _cursor.getLong(0))
                    }
                    return _result
                } finally {
                    _cursor.close()
                    // Released right after the cursor closes, because this statement serves only
                    // this single run.
                    _statement.release()
                }
            }
        })
    }

    /**
     * Builds a ContactGrouped for every pairing of an email row with this address and the
     * aggregate whose id is that row's contactId. Each result carries that contact's records,
     * emails, detail, lookup-linked records and server UID. Everything is read inside one
     * transaction, so the main query and the five follow-up fetches see the same data.
     */
    override fun getContactsGroupedByEmail(email: String?): ArrayList<ContactGrouped> {
        val _statement: RoomSQLiteQuery = RoomSQLiteQuery.acquire(
            "SELECT CER.contactId, CAR.displayName, CAR.firstName, CAR.lastName, CAR.lookupKey, CAR.city, CAR.cityId, CAR.streetAddress, CAR.zip FROM CONTACTEMAILRECORD CER inner join ContactAggregateRecord CAR on CER.contactId = CAR.id WHERE CER.email = ?",
            1
        )
        if (email == null) {
            _statement.bindNull(1)
        } else {
            _statement.bindString(1, email)
        }
        database.assertNotSuspendingTransaction()
        database.beginTransaction()
        try {
            // The true flag is used because the rows are walked twice, first for keys and then for
            // results.
            val _cursor: Cursor = query(database, _statement, true)
            try {
                val _collectionContactRecords: LongSparseArray<ArrayList<ContactRecord>> = LongSparseArray<ArrayList<ContactRecord>>()
                val _collectionEmails: LongSparseArray<ArrayList<ContactEmailRecord>> = LongSparseArray<ArrayList<ContactEmailRecord>>()
                val _collectionDetail: LongSparseArray<ContactDetailRecord?> = LongSparseArray<ContactDetailRecord?>()
                val _collectionLookupContacts: LongSparseArray<ArrayList<ContactRecord>> = LongSparseArray<ArrayList<ContactRecord>>()
                val _collectionServerUid: LongSparseArray<ServerContactUid?> = LongSparseArray<ServerContactUid?>()
                // Column 0, CER.contactId, keys all five relation maps. List relations get an
                // empty ArrayList under each new key for the fetchers to append to; single-value
                // relations get a null placeholder.
                while (_cursor.moveToNext()) {
                    val _tmpKey: Long = _cursor.getLong(0)
                    // containsKey keeps a list already created for an earlier row with the same
                    // contactId from being replaced by an empty one.
                    if (!_collectionContactRecords.containsKey(_tmpKey)) {
                        _collectionContactRecords.put(_tmpKey, ArrayList())
                    }
                    val _tmpKey_1: Long = _cursor.getLong(0)
                    if (!_collectionEmails.containsKey(_tmpKey_1)) {
                        _collectionEmails.put(_tmpKey_1, ArrayList())
                    }
                    _collectionDetail.put(_cursor.getLong(0), null)
                    val _tmpKey_2: Long = _cursor.getLong(0)
                    if (!_collectionLookupContacts.containsKey(_tmpKey_2)) {
                        _collectionLookupContacts.put(_tmpKey_2, ArrayList())
                    }
                    _collectionServerUid.put(_cursor.getLong(0), null)
                }
                // Rewinds so the second pass starts at row 0 again once the relations are loaded.
                _cursor.moveToPosition(-1)
                // Each fetch fills only its own map and none reads another's, so their order does
                // not change the result.
                fetchContactRecords(_collectionContactRecords)
                fetchContactEmails(_collectionEmails)
                fetchContactDetails(_collectionDetail)
                fetchLookupContactRecords(_collectionLookupContacts)
                fetchServerContactUids(_collectionServerUid)
                val _result = ArrayList<ContactGrouped>(_cursor.count)
                // Columns are read by position as selected: 0 contactId, 2 firstName, 3 lastName,
                // 4 lookupKey, 5 city, 6 cityId, 7 streetAddress, 8 zip.
                while (_cursor.moveToNext()) {
                    val _tmpContactId: Long = _cursor.getLong(0)
                    val _tmpFirstName: String? = if (_cursor.isNull(2)) null else _cursor.getString(2)
                    val _tmpLastName: String? = if (_cursor.isNull(3)) null else _cursor.getString(3)
                    val _tmpLookupKey: String? = if (_cursor.isNull(4)) null else _cursor.getString(4)
                    val _tmpCity: String? = if (_cursor.isNull(5)) null else _cursor.getString(5)
                    val _tmpCityId: String? = if (_cursor.isNull(6)) null else _cursor.getString(6)
                    val _tmpStreetAddress: String? = if (_cursor.isNull(7)) null else _cursor.getString(7)
                    val _tmpZip: String? = if (_cursor.isNull(8)) null else _cursor.getString(8)
                    val _tmpContactRecords: ArrayList<ContactRecord>? = _collectionContactRecords.get(_cursor.getLong(0))
                    val _tmpEmails: ArrayList<ContactEmailRecord>? = _collectionEmails.get(_cursor.getLong(0))
                    val _tmpDetail: ContactDetailRecord? = _collectionDetail.get(_cursor.getLong(0))
                    val _tmpLookupContacts: ArrayList<ContactRecord>? = _collectionLookupContacts.get(_cursor.getLong(0))
                    val _tmpServerUid: ServerContactUid? = _collectionServerUid.get(_cursor.getLong(0))
                    // The three !! cannot fail, because the first pass put a list under every
                    // contactId this loop reads.
                    _result.add(
                        ContactGrouped(
                            _tmpContactId, null, _tmpFirstName, _tmpLastName, null, _tmpLookupKey, _tmpCity, _tmpCityId, _tmpStreetAddress, _tmpZip,
                            _tmpContactRecords!!, _tmpEmails!!, _tmpDetail, _tmpLookupContacts!!, _tmpServerUid
                        )
                    )
                }
                // Set only after all results are built, so an exception during conversion ends the
                // transaction without success.
                database.setTransactionSuccessful()
                return _result
            } finally {
                _cursor.close()
                _statement.release()
            }
        } finally {
            database.endTransaction()
        }
    }

    /**
     * Runs the default implementation inside withTransaction, so the name and state changes commit
     * together.
     */
    override suspend fun updateBlockingStateWithName(contactId: Long, name: String?, state: BlockingState): Unit =
        database.withTransaction {
            super.updateBlockingStateWithName(contactId, name, state)
        }

    /**
     * Runs UpdateContactDetailCallable with the record inside a Room transaction.
     */
    override suspend fun updateContactDetail(record: ContactDetailRecord): Unit =
        CoroutinesRoom.execute(database, true, UpdateContactDetailCallable(this, record))

    /**
     * Calls the default implementation directly, without adding a transaction here.
     */
    override suspend fun insertOrUpdateContactDetail(record: ContactDetailRecord) = super.insertOrUpdateContactDetail(record)

    /**
     * Inserts the record inside a transaction and returns the row id that insertAndReturnId
     * reports.
     */
    override suspend fun insertContactDetail(record: ContactDetailRecord): Long {
        return CoroutinesRoom.execute(database, true, object : Callable<Long> {
            @Throws(Exception::class)
            override fun call(): Long {
                database.beginTransaction()
                val _result: Long
                try {
                    // _result is assigned before setTransactionSuccessful. If the insert throws,
                    // nothing is returned and endTransaction rolls back.
                    _result = contactDetailIdInsertAdapter.insertAndReturnId(record)
                    database.setTransactionSuccessful()
                } finally {
                    database.endTransaction()
                }
                return _result
            }
        })
    }

    /**
     * Puts the phoneNumber and normalizedNumber of all this contact's records into one column.
     * UNION drops duplicates, so a record whose two columns both hold '0123' yields '0123' once,
     * and NULLs collapse into a single null entry.
     */
    override suspend fun getNumbersForContact(contactId: Long): List<String?> {
        val _statement: RoomSQLiteQuery = RoomSQLiteQuery.acquire(
            "SELECT phoneNumber as number FROM CONTACT_RECORD WHERE contactId = ? UNION SELECT normalizedNumber as number FROM CONTACT_RECORD WHERE contactId = ?",
            2
        )
        _statement.bindLong(1, contactId)
        _statement.bindLong(2, contactId)
        val _cancellationSignal = CancellationSignal()
        return CoroutinesRoom.execute(database, false, _cancellationSignal, ColumnStringsQuery(this, _statement))
    }

    /**
     * Blocking delete through deleteByContactIdStatement with contactId at ?1, in its own
     * transaction. Unlike deleteContactDetail, it discards the affected-row count.
     */
    override fun deleteByContactId(contactId: Long) {
        database.assertNotSuspendingTransaction()
        val _stmt: SupportSQLiteStatement = deleteByContactIdStatement.acquire()
        _stmt.bindLong(1, contactId)
        try {
            database.beginTransaction()
            try {
                _stmt.executeUpdateDelete()
                database.setTransactionSuccessful()
            } finally {
                database.endTransaction()
            }
        } finally {
            deleteByContactIdStatement.release(_stmt)
        }
    }

    /**
     * Converters between the enums and the text stored in their columns. Each from-string function
     * must accept exactly the strings its to-string partner writes, or rows written on one side
     * throw when read back. For example, BlockingState.NOT_SET is stored as 'NOT_SET', the literal
     * the blocked-contact queries compare against.
     */
    companion object {
        /**
         * Matching is exact and case-sensitive, so 'person' or any other text outside the three
         * names throws IllegalArgumentException.
         */
        @JvmStatic
        fun originFromString(_value: String): Origin {
            when (_value) {
                "PERSON" -> return Origin.PERSON
                "UNKNOWN" -> return Origin.UNKNOWN
                "COMPANY" -> return Origin.COMPANY
                else -> throw IllegalArgumentException("Can't convert value to enum, unknown value: $_value")
            }
        }

        /**
         * Accepts exactly 'AVERAGE', 'UNKNOWN' and 'DANGEROUS'. fetchContactDetails reaches it
         * only for non-NULL severity values.
         */
        @JvmStatic
        fun severityFromString(_value: String): Severity {
            when (_value) {
                "AVERAGE" -> return Severity.AVERAGE
                "UNKNOWN" -> return Severity.UNKNOWN
                "DANGEROUS" -> return Severity.DANGEROUS
                else -> throw IllegalArgumentException("Can't convert value to enum, unknown value: $_value")
            }
        }

        /**
         * Accepts four names. Any other stored type text makes the detail read that reaches it
         * throw.
         */
        @JvmStatic
        fun typeFromString(_value: String): Type {
            when (_value) {
                "SURVEY" -> return Type.SURVEY
                "SCAM" -> return Type.SCAM
                "OTHER" -> return Type.OTHER
                "SALES" -> return Type.SALES
                else -> throw IllegalArgumentException("Can't convert value to enum, unknown value: $_value")
            }
        }

        /**
         * Used by fetchContactDetails and getBlockingStatesByEmail. A stored value outside these
         * three names makes those reads fail.
         */
        @JvmStatic
        fun blockingStateFromString(_value: String): BlockingState {
            when (_value) {
                "NOT_SET" -> return BlockingState.NOT_SET
                "BLACKLISTED" -> return BlockingState.BLACKLISTED
                "WHITELISTED" -> return BlockingState.WHITELISTED
                else -> throw IllegalArgumentException("Can't convert value to enum, unknown value: $_value")
            }
        }

        /**
         * Takes the DAO as its first argument alongside the value. The text it returns must be one
         * that originFromString accepts.
         */
        @JvmStatic
        fun originToString(dao: ContactDaoImpl, _value: Origin): String {
            when (_value) {
                Origin.COMPANY -> return "COMPANY"
                Origin.PERSON -> return "PERSON"
                Origin.UNKNOWN -> return "UNKNOWN"
                else -> throw IllegalArgumentException("Can't convert enum to string, unknown enum value: $_value")
            }
        }

        /**
         * Writes the four Type names that typeFromString reads back.
         */
        @JvmStatic
        fun typeToString(dao: ContactDaoImpl, _value: Type): String {
            when (_value) {
                Type.SALES -> return "SALES"
                Type.SURVEY -> return "SURVEY"
                Type.SCAM -> return "SCAM"
                Type.OTHER -> return "OTHER"
                else -> throw IllegalArgumentException("Can't convert enum to string, unknown enum value: $_value")
            }
        }

        /**
         * Writes the three Severity names that severityFromString reads back.
         */
        @JvmStatic
        fun severityToString(dao: ContactDaoImpl, _value: Severity): String {
            when (_value) {
                Severity.DANGEROUS -> return "DANGEROUS"
                Severity.AVERAGE -> return "AVERAGE"
                Severity.UNKNOWN -> return "UNKNOWN"
                else -> throw IllegalArgumentException("Can't convert enum to string, unknown enum value: $_value")
            }
        }

        /**
         * The 'NOT_SET' written here is the value the blocked-contact queries exclude, so these
         * strings and those SQL literals must stay in step.
         */
        @JvmStatic
        fun blockingStateToString(dao: ContactDaoImpl, _value: BlockingState): String {
            when (_value) {
                BlockingState.BLACKLISTED -> return "BLACKLISTED"
                BlockingState.WHITELISTED -> return "WHITELISTED"
                BlockingState.NOT_SET -> return "NOT_SET"
                else -> throw IllegalArgumentException("Can't convert enum to string, unknown enum value: $_value")
            }
        }
    }
}
