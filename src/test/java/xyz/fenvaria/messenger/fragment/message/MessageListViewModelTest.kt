package xyz.fenvaria.messenger.fragment.message

import android.os.Looper
import androidx.lifecycle.SavedStateHandle
import androidx.room.Room
import androidx.test.core.app.ApplicationProvider
import apierror.ApiErrorWrapper
import app.blocked.usecases.NumberBlockingCheckUseCase
import app.contact.filter.FilterRecord
import app.domain.NameNormalizer
import app.domain.PhoneNumberFormatter
import app.integration.AccountSetup
import app.mail.helpers.DefaultDispatchers
import app.mail.helpers.JsonHelper
import app.mail.helpers.TelephonyUtils
import app.preferences.PreferenceStore
import app.preferences.PreferencesMigrator
import app.repository.StmlContactsRepository
import app.sms.SmsSendHolder
import blocking.BlockingCategory
import blocking.BlockingSource
import com.privatia.shield.core.data.database.StmlDatabase
import com.privatia.shield.core.data.preferences.AndroidKeyStoreStandIn
import com.privatia.shield.core.data.preferences.StmlPreferences
import contacts.ContactOperationsImpl
import contacts.StmlContactPopulator
import contacts.StmlUserDefinedContactsRepository
import di.ErrorMapper
import domain.ContactMapper
import java.lang.reflect.Proxy
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import repository.FilterRepository
import stml.shield.stmlsmscommon.data.model.BlockingState
import util.JsonConverter
import xyz.fenvaria.messenger.shared.data.TestSmsApp
import xyz.fenvaria.messenger.shared.data.model.Conversation

/** A conversation's blocking state, as its message list shows it. */
@RunWith(RobolectricTestRunner::class)
@Config(application = TestSmsApp::class)
class MessageListViewModelTest {
    private val app = ApplicationProvider.getApplicationContext<TestSmsApp>()

    private inline fun <reified T> unused(): T =
        Proxy.newProxyInstance(javaClass.classLoader, arrayOf(T::class.java)) { _, m, _ -> error(m.name) } as T

    @Test
    fun theMessageListShowsThatTheConversationsSenderIsBlocked() {
        AndroidKeyStoreStandIn.install()
        val db = Room.inMemoryDatabaseBuilder(app, StmlDatabase::class.java).allowMainThreadQueries().build()
        val telephony = TelephonyUtils(app)
        val formatter = PhoneNumberFormatter(telephony)
        val contacts = StmlContactsRepository(
            app, db.contactsDao(), unused<PreferenceStore>(), db.contactEmailDao(), db.blockingRecordDao(), telephony, db,
            unused(), AccountSetup(app), formatter, unused(), StmlContactPopulator(db.contactQueryDao(), formatter),
            StmlUserDefinedContactsRepository(app, db.contactsDao(), db.blockingRecordDao(), db, formatter, db.contactDetailDao(), ContactMapper(), db.contactEmailDao()),
            ContactOperationsImpl(app),
        )
        val filters = FilterRepository(
            app, StmlPreferences(app, JsonHelper(), PreferencesMigrator(JsonHelper())), unused(),
            db.contactQueryDao(), db.contactAccessMarker(), ApiErrorWrapper(JsonConverter(), ErrorMapper()) { error("no reset") },
            db.contactsDao(), db.callLogDao(), telephony, JsonConverter(), db.blockedCallDao(), formatter,
            db.contactNumberDao(), { error("unused") }, db.contactSource(), db, NameNormalizer,
        )
        runBlocking { db.contactQueryDao().upsertAll(arrayOf(FilterRecord(
            "1", null, null, null, null, null, null, null, BlockingCategory.SMS, BlockingSource.CALLER_NUMBER, "+38642222222", null, null,
            1, true, null, false, false, BlockingState.BLACKLISTED,
        ))) }
        runBlocking(Dispatchers.IO) { app.database.conversationDao().insertConversation(Conversation(id = 1, phoneNumbers = "+38642222222")) }

        val model = MessageListViewModel(
            SavedStateHandle(mapOf(MessageInstanceManager.ARG_CONVERSATION_ID to 1L)),
            NumberBlockingCheckUseCase(contacts, filters), SmsSendHolder(app), DefaultDispatchers(), app,
        )
        val states = mutableListOf<BlockingState>()
        model.blockingState.observeForever { states += it }
        val deadline = System.currentTimeMillis() + 10_000
        while (states.isEmpty() && System.currentTimeMillis() < deadline) {
            Thread.sleep(20)
            shadowOf(Looper.getMainLooper()).idle()
        }

        assertEquals(listOf(BlockingState.BLACKLISTED), states)
    }
}
