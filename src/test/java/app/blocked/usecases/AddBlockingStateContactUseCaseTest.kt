package app.blocked.usecases

import androidx.room.Room
import androidx.test.core.app.ApplicationProvider
import apierror.ApiErrorWrapper
import app.domain.NameNormalizer
import app.domain.PhoneNumberFormatter
import app.mail.helpers.TelephonyUtils
import app.preferences.PreferenceStore
import app.sms.sync.MessageRepositoryImpl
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
import repository.ContactRepository
import repository.FilterRepository
import stml.shield.stmlsmscommon.data.model.BlockingState
import stml.shield.stmlsmscommon.data.model.Type
import util.JsonConverter
import xyz.fenvaria.messenger.shared.data.DataSource
import xyz.fenvaria.messenger.shared.data.TestSmsApp
import xyz.fenvaria.messenger.shared.data.TestSmsProvider
import xyz.fenvaria.messenger.shared.data.TestSmsProvider.Companion.receive

/** Blocking a number from the block sheet: the contact record is written, then the messenger's conversations follow. */
@RunWith(RobolectricTestRunner::class)
@Config(application = TestSmsApp::class)
class AddBlockingStateContactUseCaseTest {
    private val app = ApplicationProvider.getApplicationContext<TestSmsApp>()
    private val telephony = TelephonyUtils(app)
    private val db = Room.inMemoryDatabaseBuilder(app, StmlDatabase::class.java).allowMainThreadQueries().build()
    private val messages = MessageRepositoryImpl(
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
    fun blockingANumberRecordsItThenMarksItsConversationAsSpam() = runBlocking {
        TestSmsProvider.install().receive(7, "+38641111111", "Buy now", 1_000)
        messages.startDatabaseSync().first { it == SyncStatus.Complete }
        val inserted = mutableListOf<List<Any?>>()
        // the user-defined contacts repository is not in the tree: the record written is read back from its arguments
        val contacts = Proxy.newProxyInstance(javaClass.classLoader, arrayOf(ContactRepository::class.java)) { _, m, args ->
            check(m.name == "insertBlockedRecordAsync") { "unexpected ${m.name}" }
            check(runBlocking { DataSource.getConversation(app, 7)!!.containsSpam } != true) { "the messenger changed before the record" }
            inserted += args!!.dropLast(1)
            42L
        } as ContactRepository

        val id = AddBlockingStateContactUseCase(contacts, messages)
            .addBlockingState("+38641111111", Type.SCAM, null, true, BlockingState.BLACKLISTED, "Spam", null)

        assertEquals(42L, id)
        assertEquals(listOf("+38641111111", Type.SCAM, null, true, BlockingState.BLACKLISTED, null, null, "Spam", null, true), inserted.single())
        assertEquals(true, DataSource.getConversation(app, 7)!!.containsSpam)
    }

    @Suppress("UNCHECKED_CAST")
    private fun <T> unused(type: Class<T>): T =
        Proxy.newProxyInstance(type.classLoader, arrayOf(type)) { _, method, _ -> error("unexpected ${method.name}") } as T
}
