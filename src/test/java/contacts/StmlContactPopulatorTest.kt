/*
 * Checks, on an in-memory Room database, that StmlContactPopulator attaches to a contact each
 * filter record whose value matches one of the contact's numbers, even when stored in another
 * form, or one of its emails. Records that match neither are left out. The populator reads the
 * records through the contact query DAO and takes a PhoneNumberFormatter built on TelephonyUtils.
 */
package contacts

import android.content.Context
import androidx.room.Room
import androidx.test.core.app.ApplicationProvider
import app.contact.filter.FilterRecord
import app.domain.PhoneNumberFormatter
import app.mail.helpers.TelephonyUtils
import blocking.BlockingCategory
import blocking.BlockingSource
import com.privatia.shield.core.data.database.StmlDatabase
import com.privatia.shield.core.data.database.model.ContactEmailRecord
import com.privatia.shield.core.data.database.model.ContactGrouped
import com.privatia.shield.core.data.database.model.ContactRecord
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import stml.shield.stmlsmscommon.data.model.BlockingState

@RunWith(RobolectricTestRunner::class)
class StmlContactPopulatorTest {
    private val context = ApplicationProvider.getApplicationContext<Context>()
    /**
     * allowMainThreadQueries lets the DAO calls run on the test thread inside runBlocking;
     * otherwise Room would reject them.
     */
    private val db = Room.inMemoryDatabaseBuilder(context, StmlDatabase::class.java).allowMainThreadQueries().build()

    @After
    fun close() = db.close()

    @Test
    fun contactGetsTheFilterRecordsOfItsNumberVariantsAndEmails() = runBlocking {
        // 'n' stores the contact's number without its leading '+', 'e' stores the contact's email,
        // and 'x' stores a number the contact does not have.
        db.contactQueryDao().upsertAll(arrayOf(
            filter("n", "38641111111", BlockingCategory.CALL, BlockingSource.CALLER_NUMBER),
            filter("e", "spam@shop.test", BlockingCategory.EMAIL, BlockingSource.EMAIL_SENDER),
            filter("x", "38649999999", BlockingCategory.CALL, BlockingSource.CALLER_NUMBER),
        ))
        // A grouped contact with id 5, one phone record and one email record; every other
        // constructor argument is null or empty.
        val contact = ContactGrouped(
            5, "Shop", null, null, null, null, null, null, null, null,
            listOf(ContactRecord(contactId = 5, phoneNumber = "+38641111111", normalizedNumber = "+38641111111", lastUpdateTimestamp = 1)),
            listOf(ContactEmailRecord(contactId = 5, email = "spam@shop.test")), null, emptyList(), null,
        )
        val populator = StmlContactPopulator(db.contactQueryDao(), PhoneNumberFormatter(TelephonyUtils(context)))
        val populated = populator.populateContactsWithFilterDbInfo(listOf(contact)).single()
        // Only the ids are compared, as a set, so the order of the records does not matter, and
        // 'x' must be absent.
        assertEquals(setOf("n", "e"), populated.filterRecords.map { it.id }.toSet())
    }

    /**
     * Builds a BLACKLISTED filter record with the given id, category, source and matched value;
     * every other field is null or fixed.
     */
    private fun filter(id: String, value: String, category: BlockingCategory, source: BlockingSource) = FilterRecord(
        id, null, null, null, null, null, null, null, category, source, value, null, null,
        1, true, null, false, false, BlockingState.BLACKLISTED,
    )
}
