package xyz.fenvaria.messenger.activity

import android.content.Context
import android.os.Looper
import androidx.lifecycle.SavedStateHandle
import androidx.room.Room
import androidx.test.core.app.ApplicationProvider
import app.blocked.usecases.ReportNumberUseCase
import app.blocked.usecases.ToggleBlockIfExists
import app.blocked.usecases.ToggleWhiteListUseCase
import app.data.dao.BlockingDao
import app.domain.PhoneNumberFormatter
import app.integration.AccountSetup
import app.mail.helpers.TelephonyUtils
import app.preferences.PreferenceStore
import app.repository.StmlContactsRepository
import com.privatia.shield.core.data.database.StmlDatabase
import com.privatia.shield.core.data.preferences.AndroidKeyStoreStandIn
import contacts.ContactOperationsImpl
import contacts.StmlContactPopulator
import contacts.StmlUserDefinedContactsRepository
import datasource.RemoteContactsRepository
import domain.ContactMapper
import java.lang.reflect.Proxy
import java.time.Duration
import kotlinx.coroutines.flow.flowOf
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import repository.AuthRepository
import repository.ContactRepository
import stml.shield.stmlsmscommon.utils.DispatchersProvider
import xyz.fenvaria.messenger.shared.data.model.Conversation

/** Blocking a conversation whose sender is on no list of the app opens the block sheet for its number. */
@RunWith(RobolectricTestRunner::class)
class NoLimitMessageViewModelTest {
    private val context = ApplicationProvider.getApplicationContext<Context>()
    private val db = Room.inMemoryDatabaseBuilder(context, StmlDatabase::class.java).allowMainThreadQueries().build()

    @After
    fun close() = db.close()

    @Test
    fun blockingAnUnknownSenderNavigatesToTheBlockSheet() {
        AndroidKeyStoreStandIn.install()
        val telephony = TelephonyUtils(context)
        val formatter = PhoneNumberFormatter(telephony)
        val contacts = StmlContactsRepository(
            context, db.contactsDao(), unused(PreferenceStore::class.java), db.contactEmailDao(), db.blockingRecordDao(), telephony, db,
            unused(AuthRepository::class.java), AccountSetup(context), formatter, unused(RemoteContactsRepository::class.java),
            StmlContactPopulator(db.contactQueryDao(), formatter),
            StmlUserDefinedContactsRepository(context, db.contactsDao(), db.blockingRecordDao(), db, formatter, db.contactDetailDao(), ContactMapper(), db.contactEmailDao()),
            ContactOperationsImpl(context),
        )
        val conversation = Conversation(id = 7, phoneNumbers = "+38642222222")
        val messages = Proxy.newProxyInstance(javaClass.classLoader, arrayOf(BlockingDao::class.java)) { _, m, _ ->
            if (m.name == "observeConversationById") flowOf(conversation) else error(m.name)
        } as BlockingDao
        val dispatchers = object : DispatchersProvider {
            override fun heavyNetwork() = error("unused")
            override fun singleThreadExecutor() = error("unused")
        }
        val model = NoLimitMessageViewModel(
            SavedStateHandle(mapOf(NoLimitMessageListActivity.EXTRA_CONVERSATION_ID to 7L)), messages,
            ToggleBlockIfExists(contacts, messages), ToggleWhiteListUseCase(contacts, messages), dispatchers,
            ReportNumberUseCase(context, unused(ContactRepository::class.java)),
        )
        model.conversation.observeForever { }
        model.navigation.observeForever { }
        repeat(50) {
            if (model.conversation.value == null) { shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50)); Thread.sleep(20) }
        }
        assertTrue(model.toggleBlock())
        repeat(50) {
            if (model.navigation.value == null) { shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50)); Thread.sleep(20) }
        }
        val navigation = model.navigation.value as NoLimitMessageViewModel.Navigation.NavigateToBlock
        assertEquals("+38642222222", navigation.phoneNumber)
    }

    @Suppress("UNCHECKED_CAST")
    private fun <T> unused(type: Class<T>): T =
        Proxy.newProxyInstance(type.classLoader, arrayOf(type)) { _, method, _ -> error("unexpected ${method.name}") } as T
}
