/*
 * Wires a real contacts repository and filter repository over one in-memory Room database, then
 * drives the block and whitelist use cases for one stored contact and reads the result back
 * through NumberBlockingCheckUseCase. The messenger's BlockingDao is a reflection proxy that
 * records each number and state it receives, so the test can check what the messenger was told and
 * in what order. Collaborators this path does not use are built by unused and fail on any call.
 */
package app.blocked.usecases

import android.content.Context
import androidx.room.Room
import androidx.test.core.app.ApplicationProvider
import apierror.ApiErrorWrapper
import app.contact.filter.ContactAggregateRecord
import app.contact.filter.FilterRecord
import app.data.dao.BlockingDao
import app.domain.NameNormalizer
import app.domain.PhoneNumberFormatter
import app.integration.AccountSetup
import app.mail.helpers.JsonHelper
import app.mail.helpers.TelephonyUtils
import app.preferences.PreferenceStore
import app.preferences.PreferencesMigrator
import app.repository.StmlContactsRepository
import blocking.BlockingCategory
import blocking.BlockingSource
import com.privatia.shield.core.data.api.StmlApi
import com.privatia.shield.core.data.database.StmlDatabase
import com.privatia.shield.core.data.database.model.ContactRecord
import com.privatia.shield.core.data.preferences.AndroidKeyStoreStandIn
import com.privatia.shield.core.data.preferences.StmlPreferences
import contacts.ContactOperationsImpl
import contacts.StmlContactPopulator
import contacts.StmlUserDefinedContactsRepository
import datasource.RemoteContactsRepository
import di.ErrorMapper
import domain.ContactMapper
import java.lang.reflect.Proxy
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import repository.AuthRepository
import repository.FilterRepository
import stml.shield.stmlsmscommon.data.model.BlockingState
import util.JsonConverter

/** Blocking and allowing a number from the recents: the contact's state, the messenger's copy, and the state the screens observe. */
@RunWith(RobolectricTestRunner::class)
class ToggleBlockIfExistsTest {
    private val context = ApplicationProvider.getApplicationContext<Context>()
    /**
     * allowMainThreadQueries lets the DAOs be called from runBlocking on the test thread; the
     * database is closed after each test.
     */
    private val db = Room.inMemoryDatabaseBuilder(context, StmlDatabase::class.java).allowMainThreadQueries().build()
    private val telephony = TelephonyUtils(context)
    private val formatter = PhoneNumberFormatter(telephony)
    /**
     * Only the DAOs and helpers this path touches are real. The preference store, auth and remote
     * repositories throw on any call, and the exception names the method.
     */
    private val contacts = StmlContactsRepository(
        context, db.contactsDao(), unused(PreferenceStore::class.java), db.contactEmailDao(), db.blockingRecordDao(), telephony, db,
        unused(AuthRepository::class.java), AccountSetup(context), formatter, unused(RemoteContactsRepository::class.java),
        StmlContactPopulator(db.contactQueryDao(), formatter),
        StmlUserDefinedContactsRepository(context, db.contactsDao(), db.blockingRecordDao(), db, formatter, db.contactDetailDao(), ContactMapper(), db.contactEmailDao()),
        ContactOperationsImpl(context),
    )
    /** The messenger's side: the states it was given per number. */
    private val messenger = mutableListOf<Pair<String, BlockingState>>()
    /**
     * Accepts only setBlockingStateForNumbers. Its first argument is the list of numbers and its
     * second the state, and each number is appended with that state. Any other method fails with
     * its name.
     */
    private val messages = Proxy.newProxyInstance(javaClass.classLoader, arrayOf(BlockingDao::class.java)) { _, m, args ->
        if (m.name == "setBlockingStateForNumbers") (args[0] as List<*>).forEach { messenger += it as String to args[1] as BlockingState }
        else error(m.name)
    } as BlockingDao

    @After
    fun close() = db.close()

    @Test
    fun blockThenAllowANumberAndObserveItsState() = runBlocking {
        // Called before the filter repository and its StmlPreferences are constructed below.
        AndroidKeyStoreStandIn.install()
        // The API, the error wrapper's reset callback and the remaining lambda all throw if
        // called, so the blocking check here can answer only from the local database.
        val filters = FilterRepository(
            context, StmlPreferences(context, JsonHelper(), PreferencesMigrator(JsonHelper())), unused(StmlApi::class.java),
            db.contactQueryDao(), db.contactAccessMarker(), ApiErrorWrapper(JsonConverter(), ErrorMapper()) { error("no reset") },
            db.contactsDao(), db.callLogDao(), telephony, JsonConverter(), db.blockedCallDao(), formatter,
            db.contactNumberDao(), { error("unused") }, db.contactSource(), db, NameNormalizer,
        )
        // Stores contact 7 with one number, so the toggles below have a contact to act on.
        contacts.replaceContacts(
            listOf(ContactRecord(rowId = 5, contactId = 7, phoneNumber = "+38641111111", lookupKey = "k7", lastUpdateTimestamp = 1)),
            listOf(ContactAggregateRecord(7, null, null, 1, "k7", "Ana", "Ana", null, null, "Ana", null, null, null, null)),
        )
        // A filter record that blacklists a second number that has no stored contact behind it.
        db.contactQueryDao().upsertAll(arrayOf(FilterRecord(
            "1", null, null, null, null, null, null, null, BlockingCategory.CALL, BlockingSource.CALLER_NUMBER, "+38642222222", null, null,
            1, true, null, false, false, BlockingState.BLACKLISTED,
        )))
        val state = NumberBlockingCheckUseCase(contacts, filters)
        // The stored contact starts with no state of its own.
        assertEquals(BlockingState.NOT_SET, state.checkBlocking(7, "+38641111111").first())
        // Contact id 0 with the filtered number, so the state comes from the filter record alone.
        assertEquals(BlockingState.BLACKLISTED, state.checkBlocking(0, "+38642222222").first())

        // Blocking contact 7 returns true and changes the state that the check observes.
        assertTrue(ToggleBlockIfExists(contacts, messages).toggleBlockByNumber(7, true))
        assertEquals(BlockingState.BLACKLISTED, state.checkBlocking(7, "+38641111111").first())
        // Whitelisting the same contact replaces BLACKLISTED instead of adding to it.
        assertTrue(ToggleWhiteListUseCase(contacts, messages).toggleWhiteListById(7, true))
        assertEquals(BlockingState.WHITELISTED, state.checkBlocking(7, "+38641111111").first())
        // The messenger received the contact's number once for each toggle, in call order.
        assertEquals(listOf("+38641111111" to BlockingState.BLACKLISTED, "+38641111111" to BlockingState.WHITELISTED), messenger)
    }

    /**
     * Any method call on the proxy throws with the method's name, so an unexpected use of a
     * dependency stops the test at once.
     */
    @Suppress("UNCHECKED_CAST")
    private fun <T> unused(type: Class<T>): T =
        Proxy.newProxyInstance(type.classLoader, arrayOf(type)) { _, method, _ -> error("unexpected ${method.name}") } as T
}
