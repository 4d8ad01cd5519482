package com.privatia.shield.core.service

import android.Manifest
import android.provider.ContactsContract.CommonDataKinds.Email
import android.provider.ContactsContract.CommonDataKinds.Phone
import android.provider.ContactsContract.Contacts
import androidx.sqlite.db.SimpleSQLiteQuery
import androidx.test.core.app.ApplicationProvider
import androidx.work.ListenableWorker
import androidx.work.testing.TestListenableWorkerBuilder
import com.privatia.shield.StmlApp
import com.privatia.shield.core.data.api.model.BlockingType
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** The contacts sync, made by StmlApp's worker factory, reads the phone's address book into the app's database and sends it to the server stand-in. */
@RunWith(RobolectricTestRunner::class)
class ContactsSyncWorkTest {
    private val app = ApplicationProvider.getApplicationContext<StmlApp>()
    private val graph = SignedInGraph(app)
    private val preferences = graph.graph.preferencesProvider.get()

    @After
    fun close() = graph.close()

    // off the main thread, where CoroutineWorker runs its work
    private fun sync() = runBlocking(Dispatchers.Default) {
        TestListenableWorkerBuilder<ContactsSyncWork>(app).setWorkerFactory(app.workManagerConfiguration.workerFactory).build().doWork()
    }

    /**
     * Contact 31 has raw contact 32, number row 310 and email row 311. put keeps only the id,
     * contact, raw contact, data1 and data2 columns of a data row, so the views take the name,
     * lookup and time from contact 31.
     */
    private fun phoneHasAda() = PhoneContacts.install().apply {
        put(Contacts.CONTENT_URI, Contacts._ID to 31L, Contacts.DISPLAY_NAME to "Ada Lovelace", Contacts.LOOKUP_KEY to "ada",
            Contacts.CONTACT_LAST_UPDATED_TIMESTAMP to 1000L)
        put(Phone.CONTENT_URI, Phone._ID to 310L, Phone.CONTACT_ID to 31L, Phone.RAW_CONTACT_ID to 32L, Phone.NUMBER to "+38641222333",
            Phone.DISPLAY_NAME to "Ada Lovelace", Phone.TYPE to Phone.TYPE_MOBILE, Phone.LOOKUP_KEY to "ada", Phone.CONTACT_LAST_UPDATED_TIMESTAMP to 1000L)
        put(Email.CONTENT_URI, Email._ID to 311L, Email.CONTACT_ID to 31L, Email.ADDRESS to "ada@example.org")
    }

    @Test
    fun thePhonesContactsAreStoredAndTheBlockedOnesSentToTheServer() {
        phoneHasAda()
        graph.signIn("38641000161")
        // Granted after the contact and the sign-in are in place; without it the work fails, as
        // the second test shows.
        shadowOf(app).grantPermissions(Manifest.permission.READ_CONTACTS)
        // the user blocked Ada's number before it was in the address book
        graph.block("+38641222333")

        assertEquals(ListenableWorker.Result.success(), sync())

        // The raw query limits the result to contact 31, so no other rows in the database affect
        // the check.
        val stored = runBlocking(Dispatchers.IO) { graph.db.contactsDao().getContactsWithAggregate(SimpleSQLiteQuery("SELECT * FROM CONTACT_RECORD WHERE contactId = 31")) }
        assertEquals(listOf("+38641222333"), stored.map { it.contactRecord.phoneNumber })
        // Ada's number and address, with the block
        val onServer = runBlocking { graph.graph.stmlApiProvider.get().getContacts() }
            .filter { it.phones == listOf("+38641222333") && it.emails == listOf("ada@example.org") }
        // The filter keeps only server entries with exactly Ada's one number and one address;
        // there must be exactly one such entry, and it must be of type BLACK_LIST.
        assertEquals(listOf(BlockingType.BLACK_LIST), onServer.map { it.type })
        // Any positive time passes; only that the sync recorded one is checked.
        assertTrue(preferences.getLastContactsSync() > 0)
    }

    @Test
    fun withoutTheContactsPermissionNothingIsSynced() {
        phoneHasAda()
        shadowOf(app).denyPermissions(Manifest.permission.READ_CONTACTS)

        assertEquals(ListenableWorker.Result.failure(), sync())
        // -1 means no sync time was stored, so a failed work must leave the preference untouched.
        assertEquals(-1L, preferences.getLastContactsSync())
    }
}
