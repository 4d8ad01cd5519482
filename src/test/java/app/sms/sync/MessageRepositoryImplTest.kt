/*
 * Checks that changing a number's blocking state updates the spam flag of the matching SMS
 * conversation. A message is first received into a test SMS provider and synced into the app's
 * database. The state is then set using a number written without "+", while the conversation was
 * stored with it.
 */
package app.sms.sync

import androidx.test.core.app.ApplicationProvider
import app.sync.SyncStatus
import com.privatia.shield.StmlApp
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import repository.FilterRepository
import stml.shield.stmlsmscommon.data.model.BlockingState
import xyz.fenvaria.messenger.shared.data.DataSource
import xyz.fenvaria.messenger.shared.data.TestSmsProvider
import xyz.fenvaria.messenger.shared.data.TestSmsProvider.Companion.receive
import xyz.fenvaria.messenger.shared.data.graph

@RunWith(RobolectricTestRunner::class)
class MessageRepositoryImplTest {
    /**
     * The cast requires the Robolectric application to be StmlApp, whose graph supplies the
     * repository's collaborators.
     */
    private val app = ApplicationProvider.getApplicationContext<StmlApp>()

    /** As the graph's view-model component builds it for the screens. */
    private val repository = MessageRepositoryImpl(app, app.graph.filterSource() as FilterRepository, app.graph.phoneNumberFormatter())

    @Test
    fun blockingANumberMarksItsConversationAsSpamWhateverFormItWasStoredIn() = runBlocking {
        // One message lands in conversation 7 from +38641111111 at time 1000.
        TestSmsProvider.install().receive(7, "+38641111111", "Hello there", 1_000)
        // Suspends until the sync flow reports Complete, so conversation 7 exists before its state
        // is changed.
        repository.startDatabaseSync().first { it == SyncStatus.Complete }

        // "38641111111" lacks the "+" the message was stored with, yet the conversation is still
        // matched.
        repository.setNumberBlockingState("38641111111", BlockingState.BLACKLISTED, false)
        assertEquals(true, DataSource.getConversation(app, 7)!!.containsSpam)
        repository.setNumberBlockingState("38641111111", BlockingState.WHITELISTED, false)
        assertEquals(false, DataSource.getConversation(app, 7)!!.containsSpam)
    }
}
