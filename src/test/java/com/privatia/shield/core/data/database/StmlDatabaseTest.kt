/*
 * Checks StmlDatabase's schema, its migration from version 1 to 2 and a set of DAO queries. open()
 * builds a file database named stml.db with that migration and stores it in db, so close()
 * releases it after the test. graphDb() instead takes the database from the app's Hilt component,
 * and those tests run on Dispatchers.IO. Each DAO test writes rows and reads them back through the
 * same database.
 */
package com.privatia.shield.core.data.database

import android.content.Context
import android.database.sqlite.SQLiteDatabase
import androidx.room.Room
import androidx.test.core.app.ApplicationProvider
import app.di.AppComponent
import com.privatia.shield.StmlApp
import app.contact.filter.BlockedCall
import app.contact.filter.CallLogRecord
import app.contact.filter.FilterRecord
import blocking.BlockingCategory
import blocking.BlockingSource
import com.privatia.shield.core.data.database.model.ContactRecord
import dbconfig.DatabaseMigration
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import stml.shield.stmlsmscommon.data.model.BlockingState
import stml.shield.stmlsmscommon.data.model.Origin
import stml.shield.stmlsmscommon.data.model.Type

@RunWith(RobolectricTestRunner::class)
class StmlDatabaseTest {
    private val context = ApplicationProvider.getApplicationContext<Context>()
    /**
     * Stays null unless open() runs; only the migration test calls it, so close() does nothing for
     * the others.
     */
    private var db: StmlDatabase? = null

    /** Built as app/di builds it, on the framework SQLite (SQLCipher has no native build for this JVM). */
    private fun open(): StmlDatabase =
        Room.databaseBuilder(context, StmlDatabase::class.java, "stml.db")
            .addMigrations(DatabaseMigration(1, 2))
            .allowMainThreadQueries()
            .build()
            .also { db = it }

    @After
    fun close() {
        db?.close()
    }

    /** The database StmlApp's graph opens (its SQLCipher factory, on the framework helper here); its queries run off the main thread. */
    private fun graphDb(): StmlDatabase = (ApplicationProvider.getApplicationContext<StmlApp>().generatedComponent() as AppComponent).stmlDatabaseProvider.get()

    @Test
    fun theGraphOpensItWithItsTwelveTablesAtVersion2() = runBlocking(Dispatchers.IO) {
        val helper = graphDb().openHelper
        val tables = helper.writableDatabase
            .query("SELECT count(*) FROM sqlite_master WHERE type = 'table' AND name NOT IN ('android_metadata', 'room_master_table', 'sqlite_sequence')")
            .use { it.moveToFirst(); it.getInt(0) }
        assertEquals(12, tables)
        assertEquals(2, helper.readableDatabase.version)
    }

    @Test
    fun migrationFrom1To2KeepsTheAggregateRows() {
        // Opening the writable database makes Room create the file at the current version. It is
        // then closed so it can be rewritten by hand as a version-1 file.
        open().openHelper.writableDatabase
        db!!.close()
        SQLiteDatabase.openDatabase(context.getDatabasePath("stml.db").path, null, SQLiteDatabase.OPEN_READWRITE).use { v1 ->
            v1.execSQL("DROP TABLE ContactAggregateRecord")
            v1.execSQL("CREATE TABLE `ContactAggregateRecord` (`id` INTEGER NOT NULL, `photoUri` TEXT, `photoThumbnailUri` TEXT, `lastUpdateTimestamp` INTEGER NOT NULL, `lookupKey` TEXT, `displayName` TEXT, `firstName` TEXT, `lastName` TEXT, `premiumLookupKey` TEXT, `nameNormalized` TEXT, `visibleContact` INTEGER NOT NULL, PRIMARY KEY(`id`))")
            v1.execSQL("CREATE INDEX `index_ContactAggregateRecord_nameNormalized` ON `ContactAggregateRecord` (`nameNormalized`)")
            v1.execSQL("INSERT INTO ContactAggregateRecord (id, lastUpdateTimestamp, displayName, visibleContact) VALUES (7, 1, 'Ann', 1)")
            // Setting the file's version to 1 makes the next Room open run the 1-to-2 migration on
            // it.
            v1.version = 1
        }
        // After migration, row 7 must still be readable with its name, and the column added in
        // version 2 reads as null.
        val aggregate = open().blockingRecordDao().getContactById(7)!!
        assertEquals("Ann", aggregate.displayName)
        assertNull(aggregate.city)
    }

    @Test
    fun storesAndCountsBlockedCalls() = runBlocking(Dispatchers.IO) {
        val dao = graphDb().blockedCallDao()
        dao.insertBlockedCallTimestamp(BlockedCall(100))
        dao.insertBlockedCallTimestamp(BlockedCall(300))
        // Of the timestamps 100 and 300, only 100 falls within 50..150, so one row is deleted.
        assertEquals(1L, dao.deleteBlockedCallsAfter(50, 150))
    }

    @Test
    fun filterRecordsMatchCallAndSmsValuesOnly() = runBlocking(Dispatchers.IO) {
        val dao = graphDb().contactQueryDao()
        // Both records share the value +3861, but only the CALL record may match a number lookup;
        // the EMAIL record is excluded.
        dao.upsertAll(arrayOf(filter("1", "+3861", BlockingCategory.CALL), filter("2", "+3861", BlockingCategory.EMAIL)))
        assertEquals(listOf("1"), dao.filterNumbers(hashSetOf("+3861")).map { it.id })
    }

    @Test
    fun emailPartsMatchFiltersOfTheirOwnSourceByContainment() = runBlocking(Dispatchers.IO) {
        val dao = graphDb().contactQueryDao()
        dao.upsertAll(arrayOf(
            filter("s", "promo", BlockingCategory.EMAIL, BlockingSource.EMAIL_SUBJECT),
            filter("t", "promo", BlockingCategory.EMAIL, BlockingSource.EMAIL_TEXT),
        ))
        // promo occurs in "Big promo today" but not in "nothing here". The subject filter s
        // matches and the text filter t does not, so each filter is tested only against the part
        // its source names.
        val found = dao.queryEmailRecords(
            "a@b.c", "a@b.c", null, "Big promo today", emptyList(), "nothing here",
            BlockingSource.EMAIL_SENDER, BlockingSource.EMAIL_SUBJECT, BlockingSource.EMAIL_SENDER,
            BlockingSource.EMAIL_TEXT, BlockingSource.EMAIL_URL,
        )
        assertEquals(listOf("s"), found.map { it.id })
    }

    @Test
    fun contactBlockingStateIsStoredThenUpdated() = runBlocking(Dispatchers.IO) {
        val dao = graphDb().contactsDao()
        dao.insertContacts(arrayOf(ContactRecord(rowId = 1, contactId = 5, phoneNumber = "+3862", lastUpdateTimestamp = 1)))
        // The state is set once the contact row exists and is read back through contactDetail. The
        // second call must overwrite the state rather than add another.
        dao.setContactBlockingState(5, BlockingState.BLACKLISTED, false)
        assertEquals(BlockingState.BLACKLISTED, dao.getContactsByIds(setOf(5L)).single().contactDetail!!.blockingState)
        dao.setContactBlockingState(5, BlockingState.WHITELISTED, false)
        assertEquals(BlockingState.WHITELISTED, dao.getContactsByIds(setOf(5L)).single().contactDetail!!.blockingState)
    }

    @Test
    fun callLogRecordsAreStoredAndRead() = runBlocking(Dispatchers.IO) {
        val dao = graphDb().callLogDao()
        // findByNumber and getAllNumbers work on the first field, c1, while the record's number
        // property holds +3863.
        dao.insertAll(CallLogRecord("c1", "Ann", "+3863", "INCOMING", 10, 5, null, null, 0, null, null, null, null, 10))
        assertEquals("+3863", dao.findByNumber("c1")!!.number)
        assertEquals(listOf("c1"), dao.getAllNumbers())
    }

    @Test
    fun emailInfoIsReadByMessageId() = runBlocking(Dispatchers.IO) {
        val database = graphDb()
        // The row is written with raw SQL, so the enum columns hold their names as text and
        // topSpammer holds 1. findByMessageId must turn these back into Type, Origin and true.
        database.openHelper.writableDatabase.execSQL(
            "INSERT INTO EMAIL_MESSAGE_ID_TO_STML_INFO (messageId, type, origin, severity, displayName, topSpammer) VALUES (?, ?, ?, ?, ?, ?)",
            arrayOf("m1", "SCAM", "COMPANY", "DANGEROUS", "Shop", 1),
        )
        val info = database.contactNumberDao().findByMessageId("m1")!!
        assertEquals(listOf<Any?>(Type.SCAM, Origin.COMPANY, "Shop", true), listOf(info.type, info.origin, info.displayName, info.topSpammer))
        // An unknown message id gives null.
        assertNull(database.contactNumberDao().findByMessageId("m2"))
    }

    /**
     * Builds a filter record with only id, category, source, value and a BLACKLISTED state set.
     * The source defaults to CALLER_NUMBER for the number tests.
     */
    private fun filter(id: String, value: String, category: BlockingCategory, source: BlockingSource = BlockingSource.CALLER_NUMBER) = FilterRecord(
        id, null, null, null, null, null, null, null, category, source, value, null, null,
        1, true, null, false, false, BlockingState.BLACKLISTED,
    )
}
