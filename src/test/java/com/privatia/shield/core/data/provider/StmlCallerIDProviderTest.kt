/*
 * Queries the app's caller-ID content provider through the ContentResolver, as a dialer would,
 * after signing in with auto lookup on. The test marks a number as a known spammer. It then checks
 * the directories listing, the single lookup row with name, label and photo URI, and that the
 * photo opens. An unknown number, or auto lookup switched off, must give an empty cursor.
 */
package com.privatia.shield.core.data.provider

import android.net.Uri
import android.provider.ContactsContract.CommonDataKinds.Phone
import android.provider.ContactsContract.Directory
import android.provider.ContactsContract.PhoneLookup
import androidx.test.core.app.ApplicationProvider
import com.privatia.shield.StmlApp
import com.privatia.shield.core.service.SignedInGraph
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** The manifest's caller-ID provider as the dialer queries it through the ContentResolver, on StmlApp's graph. */
@RunWith(RobolectricTestRunner::class)
class StmlCallerIDProviderTest {
    private val app = ApplicationProvider.getApplicationContext<StmlApp>()
    /**
     * Sign-in and enabling auto lookup run in the field initialiser, so every test starts signed
     * in with lookups allowed.
     */
    private val graph = SignedInGraph(app).apply {
        signIn("38641000166")
        autoLookup(true)
    }

    @After
    fun close() = graph.close()

    private val authority = "com.privatia.shield.callerid"
    private val columns = arrayOf(Phone._ID, Phone.DISPLAY_NAME, PhoneLookup.LABEL, Phone.PHOTO_URI)

    private fun lookup(number: String) =
        app.contentResolver.query(Uri.parse("content://$authority/phone_lookup/$number"), columns, null, null, null)!!

    @Test
    fun theDialerGetsTheDirectoryAndTheCallersNameAndSpamState() {
        graph.knownSpammer("+4790000201", "Pushy Sales Ltd")

        val directory = app.contentResolver.query(Uri.parse("content://$authority/directories"),
            arrayOf(Directory.ACCOUNT_TYPE, Directory.DISPLAY_NAME, Directory.TYPE_RESOURCE_ID), null, null, null)!!
        directory.moveToFirst()
        // The first requested column, ACCOUNT_TYPE, holds the app_name string.
        assertEquals(app.getString(com.privatia.shield.R.string.app_name), directory.getString(0))

        lookup("+4790000201").use {
            assertEquals(1, it.count)
            it.moveToFirst()
            // The row's _ID is -1, and both DISPLAY_NAME and LABEL carry the spammer's name.
            assertEquals(-1, it.getInt(0))
            assertEquals("Pushy Sales Ltd", it.getString(1))
            assertEquals("Pushy Sales Ltd", it.getString(2))
            // The photo URI points back into this provider's own authority, under
            // photo/dangerous_photo.
            assertEquals("content://$authority/photo/dangerous_photo", it.getString(3))
            // the photo the dialer then opens is the provider's own image
            assertNotNull(app.contentResolver.openAssetFileDescriptor(Uri.parse(it.getString(3)), "r"))
        }
        // an unknown number, or a user who turned auto lookup off, gets no row
        assertEquals(0, lookup("+4790000202").count)
        graph.autoLookup(false)
        // The same spammer number gives no row once auto lookup is off, so the provider reads the
        // setting at query time.
        assertEquals(0, lookup("+4790000201").count)
    }
}
