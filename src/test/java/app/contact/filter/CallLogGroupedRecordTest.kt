/*
 * Inserts call log rows, contacts and filter records into a file database, loads top-level calls
 * through the call log DAO's paging source, and checks how aggregate() merges them into one info.
 * The first test shows a contact's name outranking a filter record's holder, while origin,
 * severity, state and the top-spammer flag come from the record. The second shows a blank name
 * falling back to the child call and a NOT_SET record giving way to the next record.
 */
package app.contact.filter

import android.content.Context
import androidx.paging.PagingSource
import androidx.room.Room
import androidx.sqlite.db.SimpleSQLiteQuery
import androidx.test.core.app.ApplicationProvider
import blocking.BlockingCategory
import blocking.BlockingSource
import com.privatia.shield.core.data.database.StmlDatabase
import com.privatia.shield.core.data.database.model.ContactRecord
import dbconfig.DatabaseMigration
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import stml.shield.stmlsmscommon.data.model.BlockingState
import stml.shield.stmlsmscommon.data.model.Origin
import stml.shield.stmlsmscommon.data.model.Severity

/** The rule that merges a call's contacts, filter records and child calls, read through the real database. */
@RunWith(RobolectricTestRunner::class)
class CallLogGroupedRecordTest {
    /**
     * A named database with the migration from 1 to 2 registered; main-thread queries let the DAOs
     * run inside runBlocking.
     */
    private val db = Room.databaseBuilder(ApplicationProvider.getApplicationContext<Context>(), StmlDatabase::class.java, "stml.db")
        .addMigrations(DatabaseMigration(1, 2)).allowMainThreadQueries().build()

    @After
    fun close() = db.close()

    @Test
    fun aContactsNameWinsWhileFilterRecordsGiveTheRest() = runBlocking {
        // The call is linked to contact 5, and its formatted number equals the value of the filter
        // record below.
        db.callLogDao().insertAll(call("c1", "Caller", contactId = 5, formatted = "+38611"))
        db.contactsDao().insertContacts(arrayOf(ContactRecord(contactId = 5, displayName = "Ann", lastUpdateTimestamp = 1)))
        db.contactQueryDao().upsertAll(arrayOf(filter("f1", "+38611", "Bob", Origin.PERSON, Severity.DANGEROUS, BlockingState.BLACKLISTED, true)))
        // single() also asserts that the query returns exactly one top-level call.
        val info = grouped().single().aggregate()
        assertEquals("Ann", info.displayName)
        assertEquals(Origin.PERSON, info.callOrigin)
        assertEquals(Severity.DANGEROUS, info.callSeverity)
        assertEquals(BlockingState.BLACKLISTED, info.blockingState)
        // isTopSpammer follows the record's top flag, which is true here.
        assertTrue(info.isTopSpammer)
        assertFalse(info.isPremiumLookup)
    }

    @Test
    fun blankNamesFallToTheChildCallAndANotSetStateToTheNextRecord() = runBlocking {
        // c3 names c2 as its parent, so only c2 is loaded as a group, with c3 reaching it as a
        // child.
        db.callLogDao().insertAll(
            call("c2", " ", formatted = "+38622"),
            call("c3", "Child", formatted = "+38622", parentId = "c2", photo = "content://p"),
        )
        db.contactQueryDao().upsertAll(arrayOf(
            filter("f1", "+38622", null, null, null, BlockingState.NOT_SET, null),
            filter("f2", "+38622", null, Origin.COMPANY, null, BlockingState.WHITELISTED, false),
        ))
        val info = grouped().single().aggregate()
        // The parent's name is a single space, so the child's name is used; the avatar also comes
        // from the child.
        assertEquals("Child", info.displayName)
        assertEquals("content://p", info.callerAvatar)
        assertEquals(Origin.COMPANY, info.callOrigin)
        assertEquals(BlockingState.WHITELISTED, info.blockingState)
        // f2's top flag is false.
        assertFalse(info.isTopSpammer)
    }

    private suspend fun grouped(): List<CallLogGroupedRecord> {
        // Selects only rows without a parent. Children still reach each group, as the second
        // test's name and avatar show.
        val source = db.callLogDao().rawQuery(SimpleSQLiteQuery("select CLR.* from CALL_LOG_RECORD CLR WHERE parentId IS NULL"))
        // A refresh with no key and a load size of 10 returns the first page. The cast fails if
        // the load returns anything other than a page.
        return (source.load(PagingSource.LoadParams.Refresh(null, 10, false)) as PagingSource.LoadResult.Page).data
    }

    /**
     * With the defaults a call has no contact (id 0), no parent and no photo.
     */
    private fun call(id: String, name: String?, contactId: Long = 0, formatted: String, parentId: String? = null, photo: String? = null) =
        CallLogRecord(id, name, formatted, "1", 10, 5, parentId, null, contactId, photo, null, formatted, null, 10)

    /**
     * value fills both number positions of the record; every record here has category CALL and
     * source CALLER_NUMBER.
     */
    private fun filter(id: String, value: String, holder: String?, origin: Origin?, severity: Severity?, state: BlockingState, top: Boolean?) = FilterRecord(
        id, holder, null, null, null, null, origin, severity, BlockingCategory.CALL, BlockingSource.CALLER_NUMBER, value, value, null,
        1, true, null, top, false, state,
    )
}
