package app.blocked.usecases

import androidx.lifecycle.SavedStateHandle
import androidx.test.core.app.ApplicationProvider
import app.di.AppComponent
import app.di.ViewModelComponentImpl
import app.sms.sync.MessageRepositoryImpl
import app.sync.SyncStatus
import com.privatia.shield.StmlApp
import com.privatia.shield.blocked.ui.BlockContactViewModel
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import repository.FilterRepository
import stml.shield.stmlsmscommon.data.model.BlockingState
import stml.shield.stmlsmscommon.data.model.Type
import xyz.fenvaria.messenger.shared.data.DataSource
import xyz.fenvaria.messenger.shared.data.TestSmsProvider
import xyz.fenvaria.messenger.shared.data.TestSmsProvider.Companion.receive

/** Blocking a number from the block sheet: the contact record is written, then the messenger's conversations follow. */
@RunWith(RobolectricTestRunner::class)
class AddBlockingStateContactUseCaseTest {
    private val app = ApplicationProvider.getApplicationContext<StmlApp>()
    private val graph = app.generatedComponent() as AppComponent

    @Test
    fun blockingANumberRecordsItThenMarksItsConversationAsSpam() {
        TestSmsProvider.install().receive(7, "+38641111111", "Buy now", 1_000)
        // the app's database refuses the main thread
        runBlocking(Dispatchers.IO) { blockFromTheSheet() }
    }

    private suspend fun blockFromTheSheet() {
        MessageRepositoryImpl(app, graph.filterRepositoryDelegate.get() as FilterRepository, graph.phoneNumberFormatter())
            .startDatabaseSync().first { it == SyncStatus.Complete }
        // the block sheet's use case, as the graph builds its view model
        val sheet = ViewModelComponentImpl(graph, SavedStateHandle()).hiltViewModelMap[BlockContactViewModel::class.java]!!.get()
        val id = (sheet as BlockContactViewModel).addBlockingStateContact
            .addBlockingState("+38641111111", Type.SCAM, null, true, BlockingState.BLACKLISTED, "Spam", null)

        assertEquals(true, id < 0)
        assertEquals(BlockingState.BLACKLISTED, graph.contactRepositoryProvider.get().resolveBlockingType("+38641111111"))
        assertEquals(true, DataSource.getConversation(app, 7)!!.containsSpam)
    }
}
