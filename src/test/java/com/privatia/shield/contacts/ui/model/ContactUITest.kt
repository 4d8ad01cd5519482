/*
 * Checks how ContactUI and the aggregate it is built from merge a contact's own detail record with
 * its filter records. The tests use a file-backed StmlDatabase that is opened with migration 1 to
 * 2 and closed after each test. Each database test inserts an aggregate row and a contact row
 * under the same id and loads the aggregate back with getContactAggregate. It then adds a
 * FilterRecord to the loaded object's list in memory, not through a DAO. The title test needs no
 * database and builds ContactUI directly.
 */
package com.privatia.shield.contacts.ui.model

import android.content.Context
import androidx.room.Room
import androidx.test.core.app.ApplicationProvider
import app.contact.filter.ContactAggregateRecord
import app.contact.filter.FilterRecord
import blocking.BlockingCategory
import blocking.BlockingSource
import com.privatia.shield.R
import com.privatia.shield.core.data.database.StmlDatabase
import com.privatia.shield.core.data.database.model.ContactDetailRecord
import com.privatia.shield.core.data.database.model.ContactRecord
import dbconfig.DatabaseMigration
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import stml.shield.stmlsmscommon.data.model.BlockingState
import stml.shield.stmlsmscommon.data.model.Origin
import stml.shield.stmlsmscommon.data.model.Severity
import stml.shield.stmlsmscommon.data.model.Type

/** The contact lists' row model: how a stored contact and its filter records become one row. */
@RunWith(RobolectricTestRunner::class)
class ContactUITest {
    private val context = ApplicationProvider.getApplicationContext<Context>()
    /**
     * Main-thread queries are allowed because runBlocking runs the DAO calls on the test's own
     * thread.
     */
    private val db = Room.databaseBuilder(context, StmlDatabase::class.java, "stml.db")
        .addMigrations(DatabaseMigration(1, 2)).allowMainThreadQueries().build()

    @After
    fun close() = db.close()

    @Test
    fun theDetailRecordWinsButSeverityComesFromFilterRecordsOnly() = runBlocking {
        db.blockingRecordDao().insertContacts(ContactAggregateRecord(5, null, null, 1, null, "Ann", null, null, null, null, null, null, null, null))
        db.contactsDao().insertContacts(arrayOf(ContactRecord(contactId = 5, phoneNumber = "+3861", displayName = "Ann", lastUpdateTimestamp = 1)))
        db.contactsDao().insertContactDetail(ContactDetailRecord(5, Origin.COMPANY, null, Severity.DANGEROUS, null))
        // The double bang fails the test at once if the two inserts above did not produce an
        // aggregate for id 5.
        val grouped = db.contactsDao().getContactAggregate(5)!!
        grouped.filterRecords.add(FilterRecord("f", null, null, null, null, Type.SALES, Origin.PERSON, Severity.AVERAGE,
            BlockingCategory.CALL, BlockingSource.CALLER_NUMBER, "+3861", "+3861", null, 1, true, null, false, false, BlockingState.BLACKLISTED))
        // Expected merge: the detail record's COMPANY wins over the filter record's PERSON origin,
        // while the severity is the filter record's AVERAGE, not the detail's DANGEROUS.
        val ui = ContactUI.fromContactGrouped(grouped)
        assertEquals(CallOrigin.COMPANY, ui.callOrigin)
        assertEquals(CallType.SALES, ui.callType)
        assertEquals(CallSeverity.AVERAGE, ui.callSeverity)
        assertEquals("+3861", ui.callerPhoneNumber)
        assertEquals("Ann", ui.getContactTitle(context))
    }

    /** A contact with no detail record of its own takes the blocking state of its filter records (the blocked contacts' list filters on it). */
    @Test
    fun aContactWithoutADetailRecordTakesItsFilterRecordsBlockingState() = runBlocking {
        db.blockingRecordDao().insertContacts(ContactAggregateRecord(6, null, null, 1, null, "Bob", null, null, null, null, null, null, null, null))
        db.contactsDao().insertContacts(arrayOf(ContactRecord(contactId = 6, phoneNumber = "+3862", displayName = "Bob", lastUpdateTimestamp = 1)))
        // Only a contact row and an aggregate row exist for id 6; no detail record is inserted,
        // which is the case under test.
        val grouped = db.contactsDao().getContactAggregate(6)!!
        grouped.filterRecords.add(FilterRecord("g", null, null, null, null, Type.SALES, Origin.PERSON, Severity.AVERAGE,
            BlockingCategory.CALL, BlockingSource.CALLER_NUMBER, "+3862", "+3862", null, 1, true, null, false, false, BlockingState.BLACKLISTED))
        assertEquals(BlockingState.BLACKLISTED, grouped.getAggregateInfo().blockingState)
    }

    @Test
    fun theTitleFallsFromNameToEmailToNumberToUnknown() {
        fun title(name: String?, email: String?, phone: String?) =
            ContactUI(1, name, phone, email, null, CallOrigin.NONE, CallSeverity.NONE, CallType.NONE).getContactTitle(context)
        // Empty or blank values count as missing: an empty name falls to the email, a one-space
        // email falls to the number, and an empty number falls to the unknown string.
        assertEquals("a@b.c", title("", "a@b.c", "+3861"))
        assertEquals("+3861", title(null, " ", "+3861"))
        assertEquals(context.getString(R.string.unknown), title(null, null, ""))
    }
}
