/*
 * Builds and opens the SQLite database behind StmlDatabase: it creates twelve tables and their
 * indexes on first creation, checks on each open that the stored schema matches what the code
 * expects, and can wipe all rows on request. createOpenHelper wraps a RoomOpenHelper delegate in
 * the configured open-helper factory. The delegate's onOpen stores the handle in mDatabase and
 * starts the invalidation tracker, which watches the same twelve tables listed in
 * createInvalidationTracker. Each accessor at the end hands out one lazily built object,
 * constructed with this database. A store at schema version 1 reaches version 2 through the single
 * migration registered in getAutoMigrations.
 */
package com.privatia.shield.core.data.database

import androidx.room.DatabaseConfiguration
import androidx.room.InvalidationTracker
import androidx.room.RoomDatabase
import androidx.room.RoomOpenHelper
import androidx.room.migration.AutoMigrationSpec
import androidx.room.migration.Migration
import androidx.room.util.TableInfo
import androidx.room.util.TableInfo.Column
import androidx.room.util.TableInfo.Index
import androidx.room.util.dropFtsSyncTriggers
import androidx.sqlite.db.SupportSQLiteDatabase
import androidx.sqlite.db.SupportSQLiteOpenHelper
import app.database.dao.AdvancedBlockingDaoImpl
import app.database.dao.BlockedCallDao
import app.database.dao.BlockedCallDaoImpl
import app.database.dao.BlockingDao
import app.database.dao.BlockingRecordDao
import app.database.dao.CallLogDao
import app.database.dao.ContactAccessMarker
import app.database.dao.ContactDaoImpl
import app.database.dao.ContactDetailDao
import app.database.dao.ContactEmailDao
import app.database.dao.ContactEmailDaoImpl
import app.database.dao.ContactNumberDao
import app.database.dao.ContactQueryDao
import app.database.dao.ContactRecordDaoImpl
import app.database.dao.ContactSource
import app.database.dao.ContactStore
import app.database.dao.ContactsDao
import app.database.dao.EmailMessageIdDao
import app.database.dao.FilterRecordDao
import app.database.dao.LookupRecordInsertAdapter
import app.database.cipher.AddAddressColumnsMigration
import java.util.HashMap
import java.util.HashSet

/**
 * Concrete StmlDatabase. Every table name appears in five places that must stay in step:
 * createAllTables, dropAllTables, onValidateSchema, createInvalidationTracker and clearAllTables.
 * Adding or renaming a table in one place only breaks either validation or change notification.
 */
class StmlDatabase_Impl : StmlDatabase() {
    /**
     * Kotlin's lazy defaults to synchronized initialization, so even under concurrent first calls
     * this database builds at most one instance, and later calls get that same instance.
     */
    private val _advancedBlockingDaoImpl: Lazy<AdvancedBlockingDaoImpl> = lazy {
        AdvancedBlockingDaoImpl(this)
    }

    /**
     * Same lazy pattern: built on the first call to blockedCallDao and then reused for the life of
     * this database object.
     */
    private val _blockedCallDaoImpl: Lazy<BlockedCallDaoImpl> = lazy {
        BlockedCallDaoImpl(this)
    }

    /**
     * Built on the first call to contactStore; that accessor returns this instance as a
     * ContactStore.
     */
    private val _callLogDao: Lazy<CallLogDao> = lazy {
        CallLogDao(this)
    }

    /**
     * Built on the first call to blockingRecordDao; that accessor returns this instance as a
     * BlockingRecordDao.
     */
    private val _contactRecordDaoImpl: Lazy<ContactRecordDaoImpl> = lazy {
        ContactRecordDaoImpl(this)
    }

    /**
     * Built on the first call to contactDetailDao; that accessor returns this instance as a
     * ContactDetailDao.
     */
    private val _blockingDao: Lazy<BlockingDao> = lazy {
        BlockingDao(this)
    }

    /**
     * Built on the first call to contactEmailDao and reused afterwards.
     */
    private val _contactEmailDaoImpl: Lazy<ContactEmailDaoImpl> = lazy {
        ContactEmailDaoImpl(this)
    }

    /**
     * Built on the first call to contactsDao and reused afterwards.
     */
    private val _contactDaoImpl: Lazy<ContactDaoImpl> = lazy {
        ContactDaoImpl(this)
    }

    /**
     * Built on the first call to contactNumberDao; that accessor returns this instance as a
     * ContactNumberDao.
     */
    private val _emailMessageIdDao: Lazy<EmailMessageIdDao> = lazy {
        EmailMessageIdDao(this)
    }

    /**
     * Built on the first call to contactQueryDao; that accessor returns this instance as a
     * ContactQueryDao.
     */
    private val _filterRecordDao: Lazy<FilterRecordDao> = lazy {
        FilterRecordDao(this)
    }

    /**
     * The marker is an anonymous object with no members of its own, so contactAccessMarker only
     * exposes what the ContactAccessMarker interface declares.
     */
    private val _contactAccessMarker: Lazy<ContactAccessMarker> = lazy {
        val marker = object : ContactAccessMarker {}
        // The insert adapter is created for this database but not kept
        LookupRecordInsertAdapter(this)
        // The lazy block's value is this last expression, so the cached value is the marker and
        // not the adapter.
        marker
    }

    /**
     * The database framework calls this once while the database is being built, and the returned
     * helper is what openHelper later returns. Nothing here touches the disk yet: the file is
     * opened only when a readable or writable database is first requested, and that is when the
     * delegate callbacks below run.
     */
    public override fun createOpenHelper(config: DatabaseConfiguration): SupportSQLiteOpenHelper {
        // RoomOpenHelper drives the open sequence: on a new file it calls createAllTables and
        // onCreate, on an older version it runs migrations and then validation, and it always ends
        // with onOpen.
        val _openCallback: SupportSQLiteOpenHelper.Callback = RoomOpenHelper(config, object :
            RoomOpenHelper.Delegate(2) {
            // Runs only when the file has no schema yet, inside the helper's creation transaction.
            // IF NOT EXISTS lets the statements be re-run without error, for example after
            // dropAllTables during a destructive reset.
            public override fun createAllTables(db: SupportSQLiteDatabase) {
                // FILTER_RECORD is keyed by its text id alone. value and blockingState are the
                // only NOT NULL text columns besides id, so an insert that leaves either null
                // fails.
                db.execSQL("CREATE TABLE IF NOT EXISTS `FILTER_RECORD` (`id` TEXT NOT NULL, `holderFirstName` TEXT, `holderLastName` TEXT, `ownerFirstName` TEXT, `ownerLastName` TEXT, `type` TEXT, `origin` TEXT, `severity` TEXT, `category` TEXT, `source` TEXT, `value` TEXT NOT NULL, `normalizedValue` TEXT, `nationalNumber` TEXT, `updatedAt` INTEGER NOT NULL, `active` INTEGER NOT NULL, `nameNormalized` TEXT, `topSpammer` INTEGER, `userDefined` INTEGER, `blockingState` TEXT NOT NULL, PRIMARY KEY(`id`))")
                // One composite index over seven columns in this order. SQLite can use it for
                // lookups on a leftmost prefix, such as holderFirstName or holderFirstName plus
                // holderLastName, but not efficiently for a filter on value or nameNormalized
                // alone.
                db.execSQL("CREATE INDEX IF NOT EXISTS `index_FILTER_RECORD_holderFirstName_holderLastName_ownerFirstName_ownerLastName_value_normalizedValue_nameNormalized` ON `FILTER_RECORD` (`holderFirstName`, `holderLastName`, `ownerFirstName`, `ownerLastName`, `value`, `normalizedValue`, `nameNormalized`)")
                // Here id is an ordinary NOT NULL column and userDefinedId is the AUTOINCREMENT
                // primary key. Inserting a row with userDefinedId null makes SQLite assign the
                // next key, while id values may repeat across rows.
                db.execSQL("CREATE TABLE IF NOT EXISTS `CONTACT_RECORD` (`id` INTEGER NOT NULL, `userDefinedId` INTEGER PRIMARY KEY AUTOINCREMENT, `contactId` INTEGER NOT NULL, `rawContactId` INTEGER NOT NULL, `phoneNumber` TEXT, `idMatcher` TEXT, `name` TEXT, `type` INTEGER, `image` TEXT, `normalizedNumber` TEXT, `nationalNumber` TEXT, `systemUri` TEXT, `lookupKey` TEXT, `premiumLookup` INTEGER NOT NULL, `visibleContact` INTEGER NOT NULL, `userDefined` INTEGER NOT NULL, `lastUpdateTimestamp` INTEGER NOT NULL, `premiumLookupId` TEXT)")
                // Separate single-column indexes on phoneNumber, normalizedNumber and id, so an
                // equality lookup on any one of them can use its own index.
                db.execSQL("CREATE INDEX IF NOT EXISTS `index_CONTACT_RECORD_phoneNumber` ON `CONTACT_RECORD` (`phoneNumber`)")
                db.execSQL("CREATE INDEX IF NOT EXISTS `index_CONTACT_RECORD_normalizedNumber` ON `CONTACT_RECORD` (`normalizedNumber`)")
                db.execSQL("CREATE INDEX IF NOT EXISTS `index_CONTACT_RECORD_id` ON `CONTACT_RECORD` (`id`)")
                // CALL_LOG_RECORD has a text primary key and no secondary index, so lookups by
                // number or contactId scan the table.
                db.execSQL("CREATE TABLE IF NOT EXISTS `CALL_LOG_RECORD` (`id` TEXT NOT NULL, `name` TEXT, `number` TEXT, `callType` TEXT NOT NULL, `date` INTEGER NOT NULL, `duration` INTEGER NOT NULL, `parentId` TEXT, `lookupUri` TEXT, `contactId` INTEGER NOT NULL, `photoUri` TEXT, `matchedNumber` TEXT, `formattedNumber` TEXT, `nationalNumber` TEXT, `lastModified` INTEGER NOT NULL, PRIMARY KEY(`id`))")
                // Same key layout as CONTACT_RECORD: the text id is not unique, and userDefinedId
                // is the autoincrement key.
                db.execSQL("CREATE TABLE IF NOT EXISTS `ContactEmailRecord` (`id` TEXT NOT NULL, `userDefinedId` INTEGER PRIMARY KEY AUTOINCREMENT, `contactId` INTEGER NOT NULL, `email` TEXT NOT NULL, `userDefined` INTEGER)")
                // One detail row per contactId, since contactId is the whole primary key;
                // inserting a second row for the same id conflicts.
                db.execSQL("CREATE TABLE IF NOT EXISTS `ContactDetailRecord` (`contactId` INTEGER NOT NULL, `origin` TEXT, `type` TEXT, `severity` TEXT, `additionalInfo` TEXT, `isPremiumLookup` INTEGER NOT NULL, `isUserDefined` INTEGER NOT NULL, `blockingState` TEXT NOT NULL, PRIMARY KEY(`contactId`))")
                // The table has a single column that is also its key, so two blocked-call entries
                // with the same timestamp value cannot both be stored.
                db.execSQL("CREATE TABLE IF NOT EXISTS `BlockedCallTimestampRecord` (`timestamp` INTEGER NOT NULL, PRIMARY KEY(`timestamp`))")
                // The nameNormalized index created just after this table is its only secondary
                // index; lookups by other columns scan the table.
                db.execSQL("CREATE TABLE IF NOT EXISTS `ContactAggregateRecord` (`id` INTEGER NOT NULL, `photoUri` TEXT, `photoThumbnailUri` TEXT, `lastUpdateTimestamp` INTEGER NOT NULL, `lookupKey` TEXT, `displayName` TEXT, `firstName` TEXT, `lastName` TEXT, `premiumLookupKey` TEXT, `nameNormalized` TEXT, `city` TEXT, `cityId` TEXT, `zip` TEXT, `streetAddress` TEXT, `visibleContact` INTEGER NOT NULL, PRIMARY KEY(`id`))")
                db.execSQL("CREATE INDEX IF NOT EXISTS `index_ContactAggregateRecord_nameNormalized` ON `ContactAggregateRecord` (`nameNormalized`)")
                // Unlike the other tables, every LookupRecord column except searchTerm is NOT
                // NULL, so inserts must supply a non-null value for each of them.
                db.execSQL("CREATE TABLE IF NOT EXISTS `LookupRecord` (`id` TEXT NOT NULL, `firstName` TEXT NOT NULL, `lastName` TEXT NOT NULL, `city` TEXT NOT NULL, `cityId` TEXT NOT NULL, `zip` TEXT NOT NULL, `streetAddress` TEXT NOT NULL, `ownerFirstName` TEXT NOT NULL, `ownerLastName` TEXT NOT NULL, `sex` TEXT NOT NULL, `subsType` TEXT NOT NULL, `company` TEXT NOT NULL, `searchTerm` TEXT, PRIMARY KEY(`id`))")
                // A pure link table: the pair of ids is the key, so the same contact may link to
                // many lookup contacts, but each pair is stored once.
                db.execSQL("CREATE TABLE IF NOT EXISTS `CONTACT_LOOKUP_RELATION` (`contactId` INTEGER NOT NULL, `lookupContactId` INTEGER NOT NULL, PRIMARY KEY(`contactId`, `lookupContactId`))")
                db.execSQL("CREATE TABLE IF NOT EXISTS `EMAIL_MESSAGE_ID_TO_STML_INFO` (`messageId` TEXT NOT NULL, `type` TEXT, `origin` TEXT, `severity` TEXT, `displayName` TEXT, `topSpammer` INTEGER, PRIMARY KEY(`messageId`))")
                // serverUid is the key and contactId may be null, so a server uid can be recorded
                // before it is matched to a local contact.
                db.execSQL("CREATE TABLE IF NOT EXISTS `SERVER_CONTACT_UID_TO_CONTACT_ID` (`serverUid` TEXT NOT NULL, `contactId` INTEGER, PRIMARY KEY(`serverUid`))")
                // Composite key on value then type. For example, ("a","t1") and ("a","t2") can
                // both exist, while a second ("a","t1") conflicts.
                db.execSQL("CREATE TABLE IF NOT EXISTS `ADVANCED_BLOCKING` (`value` TEXT NOT NULL, `type` TEXT NOT NULL, `serverId` TEXT, `timestamp` INTEGER NOT NULL, `syncedWithServer` INTEGER NOT NULL, PRIMARY KEY(`value`, `type`))")
                // room_master_table stores the schema's identity string. It is created last so
                // that it exists only once the tables before it have been created.
                db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)")
                // INSERT OR REPLACE keeps exactly one row under the fixed id. The hash written
                // here is the same string passed as the first hash argument to RoomOpenHelper
                // below, and the helper compares the two on later opens.
                db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, 'd76898dfd90da4221362009254a35deb')")
            }

            // Used when a migration path is missing and the database is configured to rebuild
            // destructively. It drops the same twelve tables that createAllTables makes; a table
            // left out of this list would survive the reset with stale data.
            public override fun dropAllTables(db: SupportSQLiteDatabase) {
                db.execSQL("DROP TABLE IF EXISTS `FILTER_RECORD`")
                db.execSQL("DROP TABLE IF EXISTS `CONTACT_RECORD`")
                db.execSQL("DROP TABLE IF EXISTS `CALL_LOG_RECORD`")
                db.execSQL("DROP TABLE IF EXISTS `ContactEmailRecord`")
                db.execSQL("DROP TABLE IF EXISTS `ContactDetailRecord`")
                db.execSQL("DROP TABLE IF EXISTS `BlockedCallTimestampRecord`")
                db.execSQL("DROP TABLE IF EXISTS `ContactAggregateRecord`")
                db.execSQL("DROP TABLE IF EXISTS `LookupRecord`")
                db.execSQL("DROP TABLE IF EXISTS `CONTACT_LOOKUP_RELATION`")
                db.execSQL("DROP TABLE IF EXISTS `EMAIL_MESSAGE_ID_TO_STML_INFO`")
                db.execSQL("DROP TABLE IF EXISTS `SERVER_CONTACT_UID_TO_CONTACT_ID`")
                db.execSQL("DROP TABLE IF EXISTS `ADVANCED_BLOCKING`")
                // mCallbacks may be null when no callbacks were registered, so the null check
                // skips notification instead of failing.
                val _callbacks: List<RoomDatabase.Callback>? = this@StmlDatabase_Impl.mCallbacks
                if (_callbacks != null) {
                    for (_callback: RoomDatabase.Callback in _callbacks) {
                        // Each registered callback learns the data was wiped, after all tables
                        // have been dropped.
                        _callback.onDestructiveMigration(db)
                    }
                }
            }

            // Called once after createAllTables on a fresh file. It only forwards to the
            // registered callbacks, in registration order.
            public override fun onCreate(db: SupportSQLiteDatabase) {
                val _callbacks: List<RoomDatabase.Callback>? = this@StmlDatabase_Impl.mCallbacks
                if (_callbacks != null) {
                    for (_callback: RoomDatabase.Callback in _callbacks) {
                        _callback.onCreate(db)
                    }
                }
            }

            // Runs on every open, after creation or migration and validation have finished.
            public override fun onOpen(db: SupportSQLiteDatabase) {
                // mDatabase is set first so that the tracker setup and the callbacks below see
                // this handle as the open database.
                this@StmlDatabase_Impl.mDatabase = db
                // Sets up change tracking on this connection. Observers of the twelve tracked
                // tables only get notified once this has run.
                this@StmlDatabase_Impl.internalInitInvalidationTracker(db)
                val _callbacks: List<RoomDatabase.Callback>? = this@StmlDatabase_Impl.mCallbacks
                if (_callbacks != null) {
                    for (_callback: RoomDatabase.Callback in _callbacks) {
                        // Callbacks run last, so they see a fully set up database and tracker.
                        _callback.onOpen(db)
                    }
                }
            }

            // Runs before any migration step. It removes the full-text-search sync triggers the
            // framework may have installed, so migration steps do not fire them.
            public override fun onPreMigrate(db: SupportSQLiteDatabase) {
                dropFtsSyncTriggers(db)
            }

            // Builds the expected layout of each table and compares it with what TableInfo.read
            // finds in the file, table by table in a fixed order. The first mismatch returns a
            // failed result at once and the rest are not checked. Only when all twelve match does
            // it return success.
            public override fun onValidateSchema(db: SupportSQLiteDatabase): RoomOpenHelper.ValidationResult {
                // The capacity argument is only a sizing hint for the map, here equal to the
                // number of columns put in.
                val _columnsFilterRecord: HashMap<String, TableInfo.Column> = HashMap<String, TableInfo.Column>(19)
                // The Column arguments are name, declared type, NOT NULL flag and primary key
                // position, where 0 means not part of the key. Here id is NOT NULL and is the
                // first and only key column.
                _columnsFilterRecord.put("id", Column("id", "TEXT", true, 1, null, 1))
                _columnsFilterRecord.put("holderFirstName", Column("holderFirstName", "TEXT", false, 0, null, 1))
                _columnsFilterRecord.put("holderLastName", Column("holderLastName", "TEXT", false, 0, null, 1))
                _columnsFilterRecord.put("ownerFirstName", Column("ownerFirstName", "TEXT", false, 0, null, 1))
                _columnsFilterRecord.put("ownerLastName", Column("ownerLastName", "TEXT", false, 0, null, 1))
                _columnsFilterRecord.put("type", Column("type", "TEXT", false, 0, null, 1))
                _columnsFilterRecord.put("origin", Column("origin", "TEXT", false, 0, null, 1))
                _columnsFilterRecord.put("severity", Column("severity", "TEXT", false, 0, null, 1))
                _columnsFilterRecord.put("category", Column("category", "TEXT", false, 0, null, 1))
                _columnsFilterRecord.put("source", Column("source", "TEXT", false, 0, null, 1))
                _columnsFilterRecord.put("value", Column("value", "TEXT", true, 0, null, 1))
                _columnsFilterRecord.put("normalizedValue", Column("normalizedValue", "TEXT", false, 0, null, 1))
                _columnsFilterRecord.put("nationalNumber", Column("nationalNumber", "TEXT", false, 0, null, 1))
                _columnsFilterRecord.put("updatedAt", Column("updatedAt", "INTEGER", true, 0, null, 1))
                _columnsFilterRecord.put("active", Column("active", "INTEGER", true, 0, null, 1))
                _columnsFilterRecord.put("nameNormalized", Column("nameNormalized", "TEXT", false, 0, null, 1))
                _columnsFilterRecord.put("topSpammer", Column("topSpammer", "INTEGER", false, 0, null, 1))
                _columnsFilterRecord.put("userDefined", Column("userDefined", "INTEGER", false, 0, null, 1))
                _columnsFilterRecord.put("blockingState", Column("blockingState", "TEXT", true, 0, null, 1))
                // An empty set means the check also fails if the file holds any foreign key on
                // this table.
                val _foreignKeysFilterRecord: HashSet<TableInfo.ForeignKey> = HashSet<TableInfo.ForeignKey>(0)
                // Index checks compare name, uniqueness, columns and sort order, so reordering the
                // seven columns in the CREATE INDEX statement would fail validation.
                val _indicesFilterRecord: HashSet<Index> = HashSet<Index>(1)
                _indicesFilterRecord.add(Index("index_FILTER_RECORD_holderFirstName_holderLastName_ownerFirstName_ownerLastName_value_normalizedValue_nameNormalized", false, listOf("holderFirstName", "holderLastName", "ownerFirstName", "ownerLastName", "value", "normalizedValue", "nameNormalized"), listOf("ASC", "ASC", "ASC", "ASC", "ASC", "ASC", "ASC")))
                val _infoFilterRecord: TableInfo = TableInfo("FILTER_RECORD", _columnsFilterRecord, _foreignKeysFilterRecord, _indicesFilterRecord)
                val _existingFilterRecord: TableInfo = TableInfo.read(db, "FILTER_RECORD")
                // TableInfo equality covers columns, foreign keys and indexes together, so any one
                // difference fails the whole table.
                if (!_infoFilterRecord.equals(_existingFilterRecord)) {
                    // The message prints the expected and found layouts one after the other, which
                    // shows the exact column or index that differs.
                    return RoomOpenHelper.ValidationResult(false, "FILTER_RECORD(com.privatia.shield.core.data.database.model.FilterRecord).\n Expected:\n" + _infoFilterRecord + "\n Found:\n" + _existingFilterRecord)
                }
                // CONTACT_RECORD expects 18 columns, matching its CREATE statement.
                val _columnsContactRecord: HashMap<String, TableInfo.Column> = HashMap<String, TableInfo.Column>(18)
                _columnsContactRecord.put("id", Column("id", "INTEGER", true, 0, null, 1))
                // userDefinedId is expected nullable but at key position 1, matching its
                // declaration as an INTEGER PRIMARY KEY without NOT NULL.
                _columnsContactRecord.put("userDefinedId", Column("userDefinedId", "INTEGER", false, 1, null, 1))
                _columnsContactRecord.put("contactId", Column("contactId", "INTEGER", true, 0, null, 1))
                _columnsContactRecord.put("rawContactId", Column("rawContactId", "INTEGER", true, 0, null, 1))
                _columnsContactRecord.put("phoneNumber", Column("phoneNumber", "TEXT", false, 0, null, 1))
                _columnsContactRecord.put("idMatcher", Column("idMatcher", "TEXT", false, 0, null, 1))
                _columnsContactRecord.put("name", Column("name", "TEXT", false, 0, null, 1))
                _columnsContactRecord.put("type", Column("type", "INTEGER", false, 0, null, 1))
                _columnsContactRecord.put("image", Column("image", "TEXT", false, 0, null, 1))
                _columnsContactRecord.put("normalizedNumber", Column("normalizedNumber", "TEXT", false, 0, null, 1))
                _columnsContactRecord.put("nationalNumber", Column("nationalNumber", "TEXT", false, 0, null, 1))
                _columnsContactRecord.put("systemUri", Column("systemUri", "TEXT", false, 0, null, 1))
                _columnsContactRecord.put("lookupKey", Column("lookupKey", "TEXT", false, 0, null, 1))
                _columnsContactRecord.put("premiumLookup", Column("premiumLookup", "INTEGER", true, 0, null, 1))
                _columnsContactRecord.put("visibleContact", Column("visibleContact", "INTEGER", true, 0, null, 1))
                _columnsContactRecord.put("userDefined", Column("userDefined", "INTEGER", true, 0, null, 1))
                _columnsContactRecord.put("lastUpdateTimestamp", Column("lastUpdateTimestamp", "INTEGER", true, 0, null, 1))
                _columnsContactRecord.put("premiumLookupId", Column("premiumLookupId", "TEXT", false, 0, null, 1))
                val _foreignKeysContactRecord: HashSet<TableInfo.ForeignKey> = HashSet<TableInfo.ForeignKey>(0)
                // All three single-column indexes must be present, and no others, for this table
                // to pass.
                val _indicesContactRecord: HashSet<Index> = HashSet<Index>(3)
                _indicesContactRecord.add(Index("index_CONTACT_RECORD_phoneNumber", false, listOf("phoneNumber"), listOf("ASC")))
                _indicesContactRecord.add(Index("index_CONTACT_RECORD_normalizedNumber", false, listOf("normalizedNumber"), listOf("ASC")))
                _indicesContactRecord.add(Index("index_CONTACT_RECORD_id", false, listOf("id"), listOf("ASC")))
                val _infoContactRecord: TableInfo = TableInfo("CONTACT_RECORD", _columnsContactRecord, _foreignKeysContactRecord, _indicesContactRecord)
                val _existingContactRecord: TableInfo = TableInfo.read(db, "CONTACT_RECORD")
                if (!_infoContactRecord.equals(_existingContactRecord)) {
                    return RoomOpenHelper.ValidationResult(false, "CONTACT_RECORD(com.privatia.shield.core.data.database.model.ContactRecord).\n Expected:\n" + _infoContactRecord + "\n Found:\n" + _existingContactRecord)
                }
                // No indexes are expected here, so an index added to CALL_LOG_RECORD by other code
                // would fail validation.
                val _columnsCallLogRecord: HashMap<String, TableInfo.Column> = HashMap<String, TableInfo.Column>(14)
                _columnsCallLogRecord.put("id", Column("id", "TEXT", true, 1, null, 1))
                _columnsCallLogRecord.put("name", Column("name", "TEXT", false, 0, null, 1))
                _columnsCallLogRecord.put("number", Column("number", "TEXT", false, 0, null, 1))
                _columnsCallLogRecord.put("callType", Column("callType", "TEXT", true, 0, null, 1))
                _columnsCallLogRecord.put("date", Column("date", "INTEGER", true, 0, null, 1))
                _columnsCallLogRecord.put("duration", Column("duration", "INTEGER", true, 0, null, 1))
                _columnsCallLogRecord.put("parentId", Column("parentId", "TEXT", false, 0, null, 1))
                _columnsCallLogRecord.put("lookupUri", Column("lookupUri", "TEXT", false, 0, null, 1))
                _columnsCallLogRecord.put("contactId", Column("contactId", "INTEGER", true, 0, null, 1))
                _columnsCallLogRecord.put("photoUri", Column("photoUri", "TEXT", false, 0, null, 1))
                _columnsCallLogRecord.put("matchedNumber", Column("matchedNumber", "TEXT", false, 0, null, 1))
                _columnsCallLogRecord.put("formattedNumber", Column("formattedNumber", "TEXT", false, 0, null, 1))
                _columnsCallLogRecord.put("nationalNumber", Column("nationalNumber", "TEXT", false, 0, null, 1))
                _columnsCallLogRecord.put("lastModified", Column("lastModified", "INTEGER", true, 0, null, 1))
                val _foreignKeysCallLogRecord: HashSet<TableInfo.ForeignKey> = HashSet<TableInfo.ForeignKey>(0)
                val _indicesCallLogRecord: HashSet<Index> = HashSet<Index>(0)
                val _infoCallLogRecord: TableInfo = TableInfo("CALL_LOG_RECORD", _columnsCallLogRecord, _foreignKeysCallLogRecord, _indicesCallLogRecord)
                val _existingCallLogRecord: TableInfo = TableInfo.read(db, "CALL_LOG_RECORD")
                if (!_infoCallLogRecord.equals(_existingCallLogRecord)) {
                    return RoomOpenHelper.ValidationResult(false, "CALL_LOG_RECORD(com.privatia.shield.core.data.database.model.CallLogRecord).\n Expected:\n" + _infoCallLogRecord + "\n Found:\n" + _existingCallLogRecord)
                }
                // Same nullable autoincrement key check as CONTACT_RECORD, on userDefinedId.
                val _columnsContactEmailRecord: HashMap<String, TableInfo.Column> = HashMap<String, TableInfo.Column>(5)
                _columnsContactEmailRecord.put("id", Column("id", "TEXT", true, 0, null, 1))
                _columnsContactEmailRecord.put("userDefinedId", Column("userDefinedId", "INTEGER", false, 1, null, 1))
                _columnsContactEmailRecord.put("contactId", Column("contactId", "INTEGER", true, 0, null, 1))
                _columnsContactEmailRecord.put("email", Column("email", "TEXT", true, 0, null, 1))
                _columnsContactEmailRecord.put("userDefined", Column("userDefined", "INTEGER", false, 0, null, 1))
                val _foreignKeysContactEmailRecord: HashSet<TableInfo.ForeignKey> = HashSet<TableInfo.ForeignKey>(0)
                val _indicesContactEmailRecord: HashSet<Index> = HashSet<Index>(0)
                val _infoContactEmailRecord: TableInfo = TableInfo("ContactEmailRecord", _columnsContactEmailRecord, _foreignKeysContactEmailRecord, _indicesContactEmailRecord)
                val _existingContactEmailRecord: TableInfo = TableInfo.read(db, "ContactEmailRecord")
                if (!_infoContactEmailRecord.equals(_existingContactEmailRecord)) {
                    return RoomOpenHelper.ValidationResult(false, "ContactEmailRecord(com.privatia.shield.core.data.database.model.ContactEmailRecord).\n Expected:\n" + _infoContactEmailRecord + "\n Found:\n" + _existingContactEmailRecord)
                }
                // Eight columns, with contactId as the only key column.
                val _columnsContactDetailRecord: HashMap<String, TableInfo.Column> = HashMap<String, TableInfo.Column>(8)
                _columnsContactDetailRecord.put("contactId", Column("contactId", "INTEGER", true, 1, null, 1))
                _columnsContactDetailRecord.put("origin", Column("origin", "TEXT", false, 0, null, 1))
                _columnsContactDetailRecord.put("type", Column("type", "TEXT", false, 0, null, 1))
                _columnsContactDetailRecord.put("severity", Column("severity", "TEXT", false, 0, null, 1))
                _columnsContactDetailRecord.put("additionalInfo", Column("additionalInfo", "TEXT", false, 0, null, 1))
                _columnsContactDetailRecord.put("isPremiumLookup", Column("isPremiumLookup", "INTEGER", true, 0, null, 1))
                _columnsContactDetailRecord.put("isUserDefined", Column("isUserDefined", "INTEGER", true, 0, null, 1))
                _columnsContactDetailRecord.put("blockingState", Column("blockingState", "TEXT", true, 0, null, 1))
                val _foreignKeysContactDetailRecord: HashSet<TableInfo.ForeignKey> = HashSet<TableInfo.ForeignKey>(0)
                val _indicesContactDetailRecord: HashSet<Index> = HashSet<Index>(0)
                val _infoContactDetailRecord: TableInfo = TableInfo("ContactDetailRecord", _columnsContactDetailRecord, _foreignKeysContactDetailRecord, _indicesContactDetailRecord)
                val _existingContactDetailRecord: TableInfo = TableInfo.read(db, "ContactDetailRecord")
                if (!_infoContactDetailRecord.equals(_existingContactDetailRecord)) {
                    return RoomOpenHelper.ValidationResult(false, "ContactDetailRecord(com.privatia.shield.core.data.database.model.ContactDetailRecord).\n Expected:\n" + _infoContactDetailRecord + "\n Found:\n" + _existingContactDetailRecord)
                }
                // A single column that is both NOT NULL and the whole key.
                val _columnsBlockedCallTimestampRecord: HashMap<String, TableInfo.Column> = HashMap<String, TableInfo.Column>(1)
                _columnsBlockedCallTimestampRecord.put("timestamp", Column("timestamp", "INTEGER", true, 1, null, 1))
                val _foreignKeysBlockedCallTimestampRecord: HashSet<TableInfo.ForeignKey> = HashSet<TableInfo.ForeignKey>(0)
                val _indicesBlockedCallTimestampRecord: HashSet<Index> = HashSet<Index>(0)
                val _infoBlockedCallTimestampRecord: TableInfo = TableInfo("BlockedCallTimestampRecord", _columnsBlockedCallTimestampRecord, _foreignKeysBlockedCallTimestampRecord, _indicesBlockedCallTimestampRecord)
                val _existingBlockedCallTimestampRecord: TableInfo = TableInfo.read(db, "BlockedCallTimestampRecord")
                if (!_infoBlockedCallTimestampRecord.equals(_existingBlockedCallTimestampRecord)) {
                    return RoomOpenHelper.ValidationResult(false, "BlockedCallTimestampRecord(com.privatia.shield.core.data.database.model.BlockedCallTimestampRecord).\n Expected:\n" + _infoBlockedCallTimestampRecord + "\n Found:\n" + _existingBlockedCallTimestampRecord)
                }
                val _columnsContactAggregateRecord: HashMap<String, TableInfo.Column> = HashMap<String, TableInfo.Column>(15)
                _columnsContactAggregateRecord.put("id", Column("id", "INTEGER", true, 1, null, 1))
                _columnsContactAggregateRecord.put("photoUri", Column("photoUri", "TEXT", false, 0, null, 1))
                _columnsContactAggregateRecord.put("photoThumbnailUri", Column("photoThumbnailUri", "TEXT", false, 0, null, 1))
                _columnsContactAggregateRecord.put("lastUpdateTimestamp", Column("lastUpdateTimestamp", "INTEGER", true, 0, null, 1))
                _columnsContactAggregateRecord.put("lookupKey", Column("lookupKey", "TEXT", false, 0, null, 1))
                _columnsContactAggregateRecord.put("displayName", Column("displayName", "TEXT", false, 0, null, 1))
                _columnsContactAggregateRecord.put("firstName", Column("firstName", "TEXT", false, 0, null, 1))
                _columnsContactAggregateRecord.put("lastName", Column("lastName", "TEXT", false, 0, null, 1))
                _columnsContactAggregateRecord.put("premiumLookupKey", Column("premiumLookupKey", "TEXT", false, 0, null, 1))
                _columnsContactAggregateRecord.put("nameNormalized", Column("nameNormalized", "TEXT", false, 0, null, 1))
                _columnsContactAggregateRecord.put("city", Column("city", "TEXT", false, 0, null, 1))
                _columnsContactAggregateRecord.put("cityId", Column("cityId", "TEXT", false, 0, null, 1))
                _columnsContactAggregateRecord.put("zip", Column("zip", "TEXT", false, 0, null, 1))
                _columnsContactAggregateRecord.put("streetAddress", Column("streetAddress", "TEXT", false, 0, null, 1))
                _columnsContactAggregateRecord.put("visibleContact", Column("visibleContact", "INTEGER", true, 0, null, 1))
                val _foreignKeysContactAggregateRecord: HashSet<TableInfo.ForeignKey> = HashSet<TableInfo.ForeignKey>(0)
                val _indicesContactAggregateRecord: HashSet<Index> = HashSet<Index>(1)
                _indicesContactAggregateRecord.add(Index("index_ContactAggregateRecord_nameNormalized", false, listOf("nameNormalized"), listOf("ASC")))
                val _infoContactAggregateRecord: TableInfo = TableInfo("ContactAggregateRecord", _columnsContactAggregateRecord, _foreignKeysContactAggregateRecord, _indicesContactAggregateRecord)
                val _existingContactAggregateRecord: TableInfo = TableInfo.read(db, "ContactAggregateRecord")
                if (!_infoContactAggregateRecord.equals(_existingContactAggregateRecord)) {
                    return RoomOpenHelper.ValidationResult(false, "ContactAggregateRecord(com.privatia.shield.core.data.database.model.ContactAggregateRecord).\n Expected:\n" + _infoContactAggregateRecord + "\n Found:\n" + _existingContactAggregateRecord)
                }
                // Twelve of the thirteen columns are expected NOT NULL; only searchTerm may be
                // null.
                val _columnsLookupRecord: HashMap<String, TableInfo.Column> = HashMap<String, TableInfo.Column>(13)
                _columnsLookupRecord.put("id", Column("id", "TEXT", true, 1, null, 1))
                _columnsLookupRecord.put("firstName", Column("firstName", "TEXT", true, 0, null, 1))
                _columnsLookupRecord.put("lastName", Column("lastName", "TEXT", true, 0, null, 1))
                _columnsLookupRecord.put("city", Column("city", "TEXT", true, 0, null, 1))
                _columnsLookupRecord.put("cityId", Column("cityId", "TEXT", true, 0, null, 1))
                _columnsLookupRecord.put("zip", Column("zip", "TEXT", true, 0, null, 1))
                _columnsLookupRecord.put("streetAddress", Column("streetAddress", "TEXT", true, 0, null, 1))
                _columnsLookupRecord.put("ownerFirstName", Column("ownerFirstName", "TEXT", true, 0, null, 1))
                _columnsLookupRecord.put("ownerLastName", Column("ownerLastName", "TEXT", true, 0, null, 1))
                _columnsLookupRecord.put("sex", Column("sex", "TEXT", true, 0, null, 1))
                _columnsLookupRecord.put("subsType", Column("subsType", "TEXT", true, 0, null, 1))
                _columnsLookupRecord.put("company", Column("company", "TEXT", true, 0, null, 1))
                _columnsLookupRecord.put("searchTerm", Column("searchTerm", "TEXT", false, 0, null, 1))
                val _foreignKeysLookupRecord: HashSet<TableInfo.ForeignKey> = HashSet<TableInfo.ForeignKey>(0)
                val _indicesLookupRecord: HashSet<Index> = HashSet<Index>(0)
                val _infoLookupRecord: TableInfo = TableInfo("LookupRecord", _columnsLookupRecord, _foreignKeysLookupRecord, _indicesLookupRecord)
                val _existingLookupRecord: TableInfo = TableInfo.read(db, "LookupRecord")
                if (!_infoLookupRecord.equals(_existingLookupRecord)) {
                    return RoomOpenHelper.ValidationResult(false, "LookupRecord(com.privatia.shield.core.data.database.model.LookupRecord).\n Expected:\n" + _infoLookupRecord + "\n Found:\n" + _existingLookupRecord)
                }
                // Key positions 1 and 2 require contactId to come first and lookupContactId second
                // in the composite key.
                val _columnsContactLookupRelation: HashMap<String, TableInfo.Column> = HashMap<String, TableInfo.Column>(2)
                _columnsContactLookupRelation.put("contactId", Column("contactId", "INTEGER", true, 1, null, 1))
                _columnsContactLookupRelation.put("lookupContactId", Column("lookupContactId", "INTEGER", true, 2, null, 1))
                val _foreignKeysContactLookupRelation: HashSet<TableInfo.ForeignKey> = HashSet<TableInfo.ForeignKey>(0)
                val _indicesContactLookupRelation: HashSet<Index> = HashSet<Index>(0)
                val _infoContactLookupRelation: TableInfo = TableInfo("CONTACT_LOOKUP_RELATION", _columnsContactLookupRelation, _foreignKeysContactLookupRelation, _indicesContactLookupRelation)
                val _existingContactLookupRelation: TableInfo = TableInfo.read(db, "CONTACT_LOOKUP_RELATION")
                if (!_infoContactLookupRelation.equals(_existingContactLookupRelation)) {
                    return RoomOpenHelper.ValidationResult(false, "CONTACT_LOOKUP_RELATION(com.privatia.shield.core.data.database.model.ContactLookupRelation).\n Expected:\n" + _infoContactLookupRelation + "\n Found:\n" + _existingContactLookupRelation)
                }
                val _columnsEmailMessageIdToStmlInfo: HashMap<String, TableInfo.Column> = HashMap<String, TableInfo.Column>(6)
                _columnsEmailMessageIdToStmlInfo.put("messageId", Column("messageId", "TEXT", true, 1, null, 1))
                _columnsEmailMessageIdToStmlInfo.put("type", Column("type", "TEXT", false, 0, null, 1))
                _columnsEmailMessageIdToStmlInfo.put("origin", Column("origin", "TEXT", false, 0, null, 1))
                _columnsEmailMessageIdToStmlInfo.put("severity", Column("severity", "TEXT", false, 0, null, 1))
                _columnsEmailMessageIdToStmlInfo.put("displayName", Column("displayName", "TEXT", false, 0, null, 1))
                _columnsEmailMessageIdToStmlInfo.put("topSpammer", Column("topSpammer", "INTEGER", false, 0, null, 1))
                val _foreignKeysEmailMessageIdToStmlInfo: HashSet<TableInfo.ForeignKey> = HashSet<TableInfo.ForeignKey>(0)
                val _indicesEmailMessageIdToStmlInfo: HashSet<Index> = HashSet<Index>(0)
                val _infoEmailMessageIdToStmlInfo: TableInfo = TableInfo("EMAIL_MESSAGE_ID_TO_STML_INFO", _columnsEmailMessageIdToStmlInfo, _foreignKeysEmailMessageIdToStmlInfo, _indicesEmailMessageIdToStmlInfo)
                val _existingEmailMessageIdToStmlInfo: TableInfo = TableInfo.read(db, "EMAIL_MESSAGE_ID_TO_STML_INFO")
                if (!_infoEmailMessageIdToStmlInfo.equals(_existingEmailMessageIdToStmlInfo)) {
                    return RoomOpenHelper.ValidationResult(false, "EMAIL_MESSAGE_ID_TO_STML_INFO(com.privatia.shield.core.data.database.model.EmailMessageIdToStmlInfo).\n Expected:\n" + _infoEmailMessageIdToStmlInfo + "\n Found:\n" + _existingEmailMessageIdToStmlInfo)
                }
                // contactId is expected nullable here, unlike most contactId columns in this
                // schema.
                val _columnsServerContactUidToContactId: HashMap<String, TableInfo.Column> = HashMap<String, TableInfo.Column>(2)
                _columnsServerContactUidToContactId.put("serverUid", Column("serverUid", "TEXT", true, 1, null, 1))
                _columnsServerContactUidToContactId.put("contactId", Column("contactId", "INTEGER", false, 0, null, 1))
                val _foreignKeysServerContactUidToContactId: HashSet<TableInfo.ForeignKey> = HashSet<TableInfo.ForeignKey>(0)
                val _indicesServerContactUidToContactId: HashSet<Index> = HashSet<Index>(0)
                val _infoServerContactUidToContactId: TableInfo = TableInfo("SERVER_CONTACT_UID_TO_CONTACT_ID", _columnsServerContactUidToContactId, _foreignKeysServerContactUidToContactId, _indicesServerContactUidToContactId)
                val _existingServerContactUidToContactId: TableInfo = TableInfo.read(db, "SERVER_CONTACT_UID_TO_CONTACT_ID")
                if (!_infoServerContactUidToContactId.equals(_existingServerContactUidToContactId)) {
                    return RoomOpenHelper.ValidationResult(false, "SERVER_CONTACT_UID_TO_CONTACT_ID(com.privatia.shield.core.data.database.model.ServerContactUidToContactId).\n Expected:\n" + _infoServerContactUidToContactId + "\n Found:\n" + _existingServerContactUidToContactId)
                }
                // Key order must be value then type, matching PRIMARY KEY(`value`, `type`) in the
                // CREATE statement.
                val _columnsAdvancedBlockingRecord: HashMap<String, TableInfo.Column> = HashMap<String, TableInfo.Column>(5)
                _columnsAdvancedBlockingRecord.put("value", Column("value", "TEXT", true, 1, null, 1))
                _columnsAdvancedBlockingRecord.put("type", Column("type", "TEXT", true, 2, null, 1))
                _columnsAdvancedBlockingRecord.put("serverId", Column("serverId", "TEXT", false, 0, null, 1))
                _columnsAdvancedBlockingRecord.put("timestamp", Column("timestamp", "INTEGER", true, 0, null, 1))
                _columnsAdvancedBlockingRecord.put("syncedWithServer", Column("syncedWithServer", "INTEGER", true, 0, null, 1))
                val _foreignKeysAdvancedBlockingRecord: HashSet<TableInfo.ForeignKey> = HashSet<TableInfo.ForeignKey>(0)
                val _indicesAdvancedBlockingRecord: HashSet<Index> = HashSet<Index>(0)
                val _infoAdvancedBlockingRecord: TableInfo = TableInfo("ADVANCED_BLOCKING", _columnsAdvancedBlockingRecord, _foreignKeysAdvancedBlockingRecord, _indicesAdvancedBlockingRecord)
                val _existingAdvancedBlockingRecord: TableInfo = TableInfo.read(db, "ADVANCED_BLOCKING")
                if (!_infoAdvancedBlockingRecord.equals(_existingAdvancedBlockingRecord)) {
                    return RoomOpenHelper.ValidationResult(false, "ADVANCED_BLOCKING(com.privatia.shield.core.data.database.model.AdvancedBlockingRecord).\n Expected:\n" + _infoAdvancedBlockingRecord + "\n Found:\n" + _existingAdvancedBlockingRecord)
                }
                // Reached only after all twelve tables have matched.
                return RoomOpenHelper.ValidationResult(true, null)
            }
        }, "d76898dfd90da4221362009254a35deb", "0d4edb57d3260293792fa792a281447b")
        // The file name comes from the configuration. With a null name the open helper keeps the
        // database in memory.
        val _sqliteConfig: SupportSQLiteOpenHelper.Configuration = SupportSQLiteOpenHelper.Configuration.builder(config.context).name(config.name).callback(_openCallback).build()
        // The configured factory decides which SQLite open-helper implementation backs this
        // database. This class only supplies the name and the callback.
        val _helper: SupportSQLiteOpenHelper = config.sqliteOpenHelperFactory.create(_sqliteConfig)
        return _helper
    }

    /**
     * The tracker watches exactly these twelve tables. A table missing from this list would never
     * trigger observers when it changes.
     */
    public override fun createInvalidationTracker(): InvalidationTracker {
        // Both maps are empty: no table is an FTS content table and no views are declared, so each
        // name maps only to itself.
        val _shadowTablesMap: HashMap<String, String> = HashMap<String, String>(0)
        val _viewTables: HashMap<String, Set<String>> = HashMap<String, Set<String>>(0)
        return InvalidationTracker(this, _shadowTablesMap, _viewTables, "FILTER_RECORD", "CONTACT_RECORD", "CALL_LOG_RECORD", "ContactEmailRecord", "ContactDetailRecord", "BlockedCallTimestampRecord", "ContactAggregateRecord", "LookupRecord", "CONTACT_LOOKUP_RELATION", "EMAIL_MESSAGE_ID_TO_STML_INFO", "SERVER_CONTACT_UID_TO_CONTACT_ID", "ADVANCED_BLOCKING")
    }

    /**
     * Deletes every row from all twelve tables but keeps the tables and indexes.
     */
    public override fun clearAllTables() {
        // Throws when called on the main thread, before any work starts.
        super.assertNotMainThread()
        val _db: SupportSQLiteDatabase = super.openHelper.writableDatabase
        try {
            // All deletes run in one transaction. If any delete throws, setTransactionSuccessful
            // is skipped and endTransaction rolls the whole batch back.
            super.beginTransaction()
            // No foreign keys are declared in this schema, so the order of these deletes does not
            // matter for constraints.
            _db.execSQL("DELETE FROM `FILTER_RECORD`")
            _db.execSQL("DELETE FROM `CONTACT_RECORD`")
            _db.execSQL("DELETE FROM `CALL_LOG_RECORD`")
            _db.execSQL("DELETE FROM `ContactEmailRecord`")
            _db.execSQL("DELETE FROM `ContactDetailRecord`")
            _db.execSQL("DELETE FROM `BlockedCallTimestampRecord`")
            _db.execSQL("DELETE FROM `ContactAggregateRecord`")
            _db.execSQL("DELETE FROM `LookupRecord`")
            _db.execSQL("DELETE FROM `CONTACT_LOOKUP_RELATION`")
            _db.execSQL("DELETE FROM `EMAIL_MESSAGE_ID_TO_STML_INFO`")
            _db.execSQL("DELETE FROM `SERVER_CONTACT_UID_TO_CONTACT_ID`")
            _db.execSQL("DELETE FROM `ADVANCED_BLOCKING`")
            super.setTransactionSuccessful()
        } finally {
            // The finally block runs whether the deletes succeeded or not, so the transaction is
            // always closed and the checkpoint still runs after a rollback.
            super.endTransaction()
            // A full WAL checkpoint copies logged changes into the main file. The query's cursor
            // is closed at once since its rows are not needed.
            _db.query("PRAGMA wal_checkpoint(FULL)").close()
            // SQLite cannot VACUUM inside a transaction. If the caller already holds an outer
            // transaction, the file is not compacted and only the deletes take effect.
            if (!_db.inTransaction()) {
                _db.execSQL("VACUUM")
            }
        }
    }

    /**
     * Maps each of the ten interfaces to the type converter classes it needs. Every list here is
     * empty, so none of them needs a converter.
     */
    public override fun getRequiredTypeConverters(): Map<Class<*>, List<Class<*>>> {
        val _typeConvertersMap: HashMap<Class<*>, List<Class<*>>> = HashMap<Class<*>, List<Class<*>>>()
        _typeConvertersMap.put(ContactQueryDao::class.java, emptyList<Class<*>>())
        _typeConvertersMap.put(ContactsDao::class.java, emptyList<Class<*>>())
        _typeConvertersMap.put(ContactStore::class.java, emptyList<Class<*>>())
        _typeConvertersMap.put(ContactEmailDao::class.java, emptyList<Class<*>>())
        _typeConvertersMap.put(ContactDetailDao::class.java, emptyList<Class<*>>())
        _typeConvertersMap.put(BlockedCallDao::class.java, emptyList<Class<*>>())
        _typeConvertersMap.put(BlockingRecordDao::class.java, emptyList<Class<*>>())
        _typeConvertersMap.put(ContactAccessMarker::class.java, emptyList<Class<*>>())
        _typeConvertersMap.put(ContactNumberDao::class.java, emptyList<Class<*>>())
        _typeConvertersMap.put(ContactSource::class.java, emptyList<Class<*>>())
        return _typeConvertersMap
    }

    /**
     * Returns an empty set, so no auto-migration spec instance has to be supplied by the caller.
     */
    public override fun getRequiredAutoMigrationSpecs(): Set<Class<out AutoMigrationSpec>> {
        val _autoMigrationSpecsSet: HashSet<Class<out AutoMigrationSpec>> =
                HashSet<Class<out AutoMigrationSpec>>()
        return _autoMigrationSpecsSet
    }

    /**
     * The spec map is not read here because the single migration is built directly.
     */
    public override fun getAutoMigrations(autoMigrationSpecs: Map<Class<out AutoMigrationSpec>,
            AutoMigrationSpec>): List<Migration> {
        val _autoMigrations: MutableList<Migration> = mutableListOf()
        // The only registered step, from version 1 to 2. A file at any other older version has no
        // path, and the fallback configured on the builder then decides the outcome.
        _autoMigrations.add(AddAddressColumnsMigration(1, 2))
        return _autoMigrations
    }

    /**
     * Returns the cached instance, built on first use.
     */
    override fun contactSource(): ContactSource {
        return _advancedBlockingDaoImpl.value
    }

    /**
     * Returns the cached instance, built on first use.
     */
    override fun blockedCallDao(): BlockedCallDao {
        return _blockedCallDaoImpl.value
    }

    /**
     * Returns the cached instance, built on first use.
     */
    override fun contactStore(): ContactStore {
        return _callLogDao.value
    }

    /**
     * Returns the cached instance, built on first use.
     */
    override fun blockingRecordDao(): BlockingRecordDao {
        return _contactRecordDaoImpl.value
    }

    /**
     * Returns the cached instance, built on first use.
     */
    override fun contactDetailDao(): ContactDetailDao {
        return _blockingDao.value
    }

    /**
     * Returns the cached instance, built on first use.
     */
    override fun contactEmailDao(): ContactEmailDao {
        return _contactEmailDaoImpl.value
    }

    /**
     * Returns the cached instance, built on first use.
     */
    override fun contactsDao(): ContactsDao {
        return _contactDaoImpl.value
    }

    /**
     * Returns the cached instance, built on first use.
     */
    override fun contactNumberDao(): ContactNumberDao {
        return _emailMessageIdDao.value
    }

    /**
     * Returns the cached instance, built on first use.
     */
    override fun contactQueryDao(): ContactQueryDao {
        return _filterRecordDao.value
    }

    /**
     * Returns the same marker object on every call. On the first call it also runs the adapter
     * construction inside the lazy block.
     */
    override fun contactAccessMarker(): ContactAccessMarker {
        return _contactAccessMarker.value
    }
}
