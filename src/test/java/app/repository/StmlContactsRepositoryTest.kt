/*
 * Checks how the contacts repository stores blocking states for numbers and emails, and how those
 * states carry across phone contacts being added and removed. SignedInGraph supplies the
 * repository and the database, and is closed after each test. addPhoneContact adds one contact, id
 * 7 with number +38641111111, through replaceContacts.
 */
package app.repository

import androidx.test.core.app.ApplicationProvider
import app.contact.filter.ContactAggregateRecord
import com.privatia.shield.StmlApp
import com.privatia.shield.core.data.database.model.ContactRecord
import com.privatia.shield.core.service.SignedInGraph
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import stml.shield.stmlsmscommon.data.model.BlockingState.BLACKLISTED
import stml.shield.stmlsmscommon.data.model.BlockingState.NOT_SET

/** The contacts repository as StmlApp's graph builds it, on the graph's database. */
@RunWith(RobolectricTestRunner::class)
class StmlContactsRepositoryTest {
    private val graph = SignedInGraph(ApplicationProvider.getApplicationContext<StmlApp>())
    private val db = graph.db
    private val repository = graph.contacts

    @After
    fun close() = graph.close()

    @Test
    fun numberBlockedByTheUserIsStoredWithItsState() = runBlocking(Dispatchers.IO) {
        val id = repository.insertBlockedRecord("+38641111111", null, null, true, BLACKLISTED)
        // A number blocked by the user, with no phone contact behind it, is expected to get a
        // negative id.
        assert(id < 0)
        assertEquals(BLACKLISTED, repository.resolveBlockingType("+38641111111"))
        // An unknown number resolves to NOT_SET rather than failing.
        assertEquals(NOT_SET, repository.resolveBlockingType("+38642222222"))
    }

    // The phone's contact read later with a blocked number takes the state the user gave the number.
    @Test
    fun phoneContactTakesTheStateOfItsBlockedNumber() = runBlocking(Dispatchers.IO) {
        repository.insertBlockedRecord("+38641111111", null, null, true, BLACKLISTED)
        addPhoneContact()
        // Contact 7 is added after its number was blocked, yet its detail carries the BLACKLISTED
        // state given to the number.
        assertEquals(BLACKLISTED, db.contactsDao().getContactsByIds(setOf(7L)).single().contactDetail!!.blockingState)
    }

    // A blocked contact removed from the phone leaves its number blocked.
    @Test
    fun removedPhoneContactLeavesItsNumberBlocked() = runBlocking(Dispatchers.IO) {
        addPhoneContact()
        // The block is set on the contact row itself, not on a user-defined number record.
        db.contactsDao().setContactBlockingState(7, BLACKLISTED, false)
        // After applyChanges for id 7 the contact is expected to be gone, while its number still
        // resolves to BLACKLISTED.
        repository.applyChanges(setOf(7L))
        assertEquals(emptyList<Any>(), db.contactsDao().getContactsByIds(setOf(7L)))
        assertEquals(BLACKLISTED, repository.resolveBlockingType("+38641111111"))
    }

    /**
     * The lookup key "k7" and contact id 7 tie the phone record (row 5) to its aggregate named
     * "Ana".
     */
    private suspend fun addPhoneContact() = repository.replaceContacts(
        listOf(ContactRecord(rowId = 5, contactId = 7, phoneNumber = "+38641111111", lookupKey = "k7", lastUpdateTimestamp = 1)),
        listOf(ContactAggregateRecord(7, null, null, 1, "k7", "Ana", "Ana", null, null, "Ana", null, null, null, null)),
    )

    @Test
    fun emailBlockedByTheUserGivesItsState() = runBlocking(Dispatchers.IO) {
        // The blocked email goes through the user-defined contacts repository, and
        // getBlockingState resolves it by address; an unknown address gives NOT_SET.
        repository.userDefinedContactsRepository.addUserDefinedContactEmail("spam@example.com", null, null, true, BLACKLISTED, null, null, null, null, false)
        assertEquals(BLACKLISTED, repository.getBlockingState("spam@example.com"))
        assertEquals(NOT_SET, repository.getBlockingState("friend@example.com"))
    }

}
