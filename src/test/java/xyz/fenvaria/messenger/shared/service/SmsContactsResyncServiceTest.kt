/*
 * Checks that SmsContactsResyncService.syncContacts rebuilds the messenger's contact table from
 * the system address book. A fake provider is registered under ContactsContract's authority, the
 * read permission is granted, and a stale contact is stored first. After the resync, only the
 * address book's two entries may remain.
 */
package xyz.fenvaria.messenger.shared.service

import android.Manifest
import android.content.ContentProvider
import android.content.ContentValues
import android.database.MatrixCursor
import android.net.Uri
import android.provider.ContactsContract
import androidx.test.core.app.ApplicationProvider
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import com.privatia.shield.StmlApp
import xyz.fenvaria.messenger.shared.data.smsDatabase
import xyz.fenvaria.messenger.shared.data.model.Contact

@RunWith(RobolectricTestRunner::class)
class SmsContactsResyncServiceTest {
    private val app = ApplicationProvider.getApplicationContext<StmlApp>()

    /** An address book of two numbers and no groups. */
    class AddressBook : ContentProvider() {
        override fun onCreate() = true
        override fun query(uri: Uri, projection: Array<String>?, selection: String?, args: Array<String>?, sortOrder: String?) =
            MatrixCursor(projection).apply {
                // Only an unfiltered query of the phone URI gets rows; any other URI, or any query
                // with a selection, gets an empty cursor.
                if (uri == ContactsContract.CommonDataKinds.Phone.CONTENT_URI && selection == null) {
                    addRow(arrayOf("+15550001", "Ann")); addRow(arrayOf("+15550002", "Bob"))
                }
            }
        override fun insert(uri: Uri, values: ContentValues?): Uri? = null
        override fun update(uri: Uri, values: ContentValues?, selection: String?, args: Array<String>?) = 0
        override fun delete(uri: Uri, selection: String?, args: Array<String>?) = 0
        override fun getType(uri: Uri): String? = null
    }

    @Test
    fun resyncReplacesTheMessengersContactsWithTheAddressBook() = runBlocking(Dispatchers.IO) {
        Robolectric.setupContentProvider(AddressBook::class.java, ContactsContract.AUTHORITY)
        shadowOf(app).grantPermissions(Manifest.permission.READ_CONTACTS)
        val contacts = app.smsDatabase.contactDao()
        contacts.insertContact(Contact(phoneNumber = "+15559999", name = "Gone"))

        SmsContactsResyncService.syncContacts(app)

        // The count is two, not three: the stale "Gone" contact was removed and the two
        // address-book numbers were stored.
        assertEquals(2, contacts.count())
    }
}
