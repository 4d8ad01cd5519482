package contacts

import androidx.test.core.app.ApplicationProvider
import com.privatia.shield.StmlApp
import com.privatia.shield.core.service.SignedInGraph
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import stml.shield.stmlsmscommon.data.model.BlockingState.BLACKLISTED

/** The server's copy of the contacts as StmlApp's graph builds it, against the server stand-in. */
@RunWith(RobolectricTestRunner::class)
class StmlRemoteContactsRepositoryTest {

    // A number and an address the user blocked are sent to the server, and a new install gets them back with their state
    // and names (a first name alone, with no "null" for the missing last name).
    @Test
    fun blockedNumberSentToTheServerComesBackOnANewInstall() = runBlocking(Dispatchers.IO) {
        SignedInGraph(ApplicationProvider.getApplicationContext<StmlApp>()).use { graph ->
            graph.signIn("4790000012")
            val remote = graph.graph.contactSyncProvider.get()
            graph.contacts.insertBlockedRecord("+38641111111", null, null, true, BLACKLISTED, firstName = "Spam")
            graph.contacts.insertBlockedRecord("spam@mail.example", null, null, true, BLACKLISTED, firstName = "Spam")
            remote.clearAllRecords()
            // a new install: the same account on an empty database
            graph.db.clearAllTables()

            remote.deleteAllRecords()
            val contact = graph.db.contactsDao().getUserDefinedContactByNumber("+38641111111")!!
            assertEquals(BLACKLISTED, contact.contactDetail!!.blockingState)
            assertEquals("Spam", graph.db.blockingRecordDao().getContactById(contact.contactRecord.contactId)!!.firstName)
            val email = graph.db.contactEmailDao().getEmailRecord("spam@mail.example")!!
            assertEquals("Spam", graph.db.blockingRecordDao().getContactById(email.emailRecord.contactId)!!.displayName)
        }
    }
}
