package app.blocked.usecases

import android.content.Context
import androidx.room.Room
import androidx.test.core.app.ApplicationProvider
import app.contact.filter.ContactWithDetail
import app.contact.filter.FilterRecord
import blocking.BlockingCategory
import blocking.BlockingSource
import com.privatia.shield.core.data.database.StmlDatabase
import com.privatia.shield.core.data.database.model.ContactRecord
import dbconfig.DatabaseMigration
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import stml.shield.stmlsmscommon.data.model.BlockingState

/** The blocking state of a number, as the use case combines the contacts' and the filter records' flows of the database. */
@RunWith(RobolectricTestRunner::class)
class BlockingStateRuleTest {
    private val db = Room.databaseBuilder(ApplicationProvider.getApplicationContext<Context>(), StmlDatabase::class.java, "stml.db")
        .addMigrations(DatabaseMigration(1, 2)).allowMainThreadQueries().build()

    @After
    fun close() = db.close()

    @Suppress("UNCHECKED_CAST")
    private fun stateOf(contactId: Long, number: String): BlockingState = runBlocking {
        combine(
            db.contactsDao().observeContactsByIdOrNumbers(contactId, arrayListOf(number)),
            db.contactQueryDao().observeByValues(arrayListOf(number)),
            ObserveBlockingStateLambda(3, null) as suspend (List<ContactWithDetail>, List<FilterRecord>) -> BlockingState,
        ).first()
    }

    private suspend fun contact(contactId: Long, number: String, state: BlockingState) {
        db.contactsDao().insertContacts(arrayOf(ContactRecord(rowId = contactId, contactId = contactId, phoneNumber = number, lastUpdateTimestamp = 1)))
        db.contactsDao().setContactBlockingState(contactId, state, false)
    }

    private suspend fun filter(number: String, state: BlockingState) = db.contactQueryDao().upsertAll(arrayOf(FilterRecord(
        number, null, null, null, null, null, null, null, BlockingCategory.CALL, BlockingSource.CALLER_NUMBER, number, null, null,
        1, true, null, false, true, state,
    )))

    @Test
    fun blacklistedWhitelistedAndUnknownNumbers() = runBlocking {
        contact(1, "+38640111111", BlockingState.BLACKLISTED)
        contact(2, "+38640222222", BlockingState.WHITELISTED)
        assertEquals(BlockingState.BLACKLISTED, stateOf(1, "+38640111111"))
        assertEquals(BlockingState.WHITELISTED, stateOf(2, "+38640222222"))
        assertEquals(BlockingState.NOT_SET, stateOf(3, "+38640333333"))
    }

    @Test
    fun theContactsOwnStateWinsOverTheFilterRecords() = runBlocking {
        contact(1, "+38640111111", BlockingState.WHITELISTED)
        filter("+38640111111", BlockingState.BLACKLISTED)
        assertEquals(BlockingState.WHITELISTED, stateOf(1, "+38640111111"))
        contact(2, "+38640222222", BlockingState.NOT_SET)
        filter("+38640222222", BlockingState.BLACKLISTED)
        assertEquals(BlockingState.BLACKLISTED, stateOf(2, "+38640222222"))
    }
}
