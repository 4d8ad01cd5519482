package app.sms.sync

import androidx.room.Room
import androidx.test.core.app.ApplicationProvider
import apierror.ApiErrorWrapper
import app.domain.NameNormalizer
import app.domain.PhoneNumberFormatter
import app.mail.helpers.TelephonyUtils
import app.preferences.PreferenceStore
import app.sync.SyncStatus
import com.privatia.shield.core.data.api.StmlApi
import com.privatia.shield.core.data.database.StmlDatabase
import di.ErrorMapper
import java.lang.reflect.Proxy
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import repository.FilterRepository
import stml.shield.stmlsmscommon.data.model.BlockingState
import util.JsonConverter
import xyz.fenvaria.messenger.shared.data.DataSource
import xyz.fenvaria.messenger.shared.data.Settings
import xyz.fenvaria.messenger.shared.data.TestSmsApp
import xyz.fenvaria.messenger.shared.data.TestSmsProvider
import xyz.fenvaria.messenger.shared.data.TestSmsProvider.Companion.receive

@RunWith(RobolectricTestRunner::class)
@Config(application = TestSmsApp::class)
class MessageRepositoryImplTest {
    private val app = ApplicationProvider.getApplicationContext<TestSmsApp>()
    private val telephony = TelephonyUtils(app)
    private val db = Room.inMemoryDatabaseBuilder(app, StmlDatabase::class.java).allowMainThreadQueries().build()
    private val repository = MessageRepositoryImpl(
        app,
        FilterRepository(
            app, unused(PreferenceStore::class.java), unused(StmlApi::class.java), db.contactQueryDao(), db.contactAccessMarker(),
            ApiErrorWrapper(JsonConverter(), ErrorMapper()) { error("no reset") }, db.contactsDao(), db.callLogDao(), telephony,
            JsonConverter(), db.blockedCallDao(), PhoneNumberFormatter(telephony), db.contactNumberDao(), { error("unused") },
            db.contactSource(), db, NameNormalizer,
        ),
        PhoneNumberFormatter(telephony),
    )

    @Test
    fun theFirstSyncImportsThePhonesConversationsAndEndsTheFirstStart() = runBlocking {
        TestSmsProvider.install().receive(7, "+15550007", "Hello there", 1_000)

        repository.startDatabaseSync().first { it == SyncStatus.Complete }

        assertEquals(listOf("Hello there"), DataSource.getAllConversationsAsList(app).map { it.snippet })
        assertEquals(false, Settings.firstStart)
    }

    @Test
    fun blockingANumberMarksItsConversationAsSpamWhateverFormItWasStoredIn() = runBlocking {
        TestSmsProvider.install().receive(7, "+38641111111", "Hello there", 1_000)
        repository.startDatabaseSync().first { it == SyncStatus.Complete }

        repository.setNumberBlockingState("38641111111", BlockingState.BLACKLISTED, false)
        assertEquals(true, DataSource.getConversation(app, 7)!!.containsSpam)
        repository.setNumberBlockingState("38641111111", BlockingState.WHITELISTED, false)
        assertEquals(false, DataSource.getConversation(app, 7)!!.containsSpam)
    }

    @Suppress("UNCHECKED_CAST")
    private fun <T> unused(type: Class<T>): T =
        Proxy.newProxyInstance(type.classLoader, arrayOf(type)) { _, method, _ -> error("unexpected ${method.name}") } as T
}
