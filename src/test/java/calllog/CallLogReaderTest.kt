/*
 * Checks that contacts are read from the platform contacts provider and their numbers normalised
 * to the owner's country. A stub provider under ContactsContract.AUTHORITY returns one fixed row.
 * The test passes an owner number with country code 386.
 */
package calllog

import android.content.ContentProvider
import android.content.ContentValues
import android.content.Context
import android.database.Cursor
import android.database.MatrixCursor
import android.net.Uri
import android.provider.ContactsContract
import androidx.test.core.app.ApplicationProvider
import contacts.ContactsRepository
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class CallLogReaderTest {
    /** Stands in for the system's contacts provider, which Robolectric lacks: one contact with one local number. */
    class SystemContacts : ContentProvider() {
        /**
         * One row keyed by column name; the local number "041 111 111" has no country code.
         */
        private val row = mapOf(
            "_id" to 5L, "contact_id" to 7L, "raw_contact_id" to 9L, "data1" to "041 111 111", "display_name" to "Ana",
            "data2" to 2, "lookup" to "k7", "contact_last_updated_timestamp" to 100L,
        )
        override fun onCreate() = true
        /**
         * Returns the single row with values in projection order. Unknown columns come back null,
         * and the `!!` means a null projection fails.
         */
        override fun query(uri: Uri, projection: Array<out String>?, selection: String?, args: Array<out String>?, sort: String?): Cursor =
            MatrixCursor(projection).apply { addRow(projection!!.map { row[it] }.toTypedArray()) }
        override fun getType(uri: Uri): String? = null
        override fun insert(uri: Uri, values: ContentValues?): Uri? = null
        override fun delete(uri: Uri, selection: String?, args: Array<out String>?) = 0
        override fun update(uri: Uri, values: ContentValues?, selection: String?, args: Array<out String>?) = 0
    }

    // A number saved without its country code is stored in the owner's country's forms.
    @Test
    fun phoneContactsAreReadWithTheirNumbersInTheOwnersCountry() {
        Robolectric.setupContentProvider(SystemContacts::class.java, ContactsContract.AUTHORITY)
        val context = ApplicationProvider.getApplicationContext<Context>()
        // The owner's number +38640000000 and code 386 supply the country for numbers saved
        // without one.
        val record = CallLogReader.getContacts(context, ContactsRepository.PhoneNumber("+38640000000", 386, null)).single()
        assertEquals(7L, record.contactId)
        // "041 111 111" loses its leading 0 and gains +386, giving +38641111111; the national form
        // is 41111111.
        assertEquals("+38641111111", record.normalizedNumber)
        assertEquals("41111111", record.nationalNumber)
    }
}
