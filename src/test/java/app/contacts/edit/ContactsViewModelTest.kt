/*
 * Builds a real contacts repository over an in-memory Room database and blocks one contact. It
 * then opens ContactsViewModel on the BLACKLISTED list and removes that contact with
 * RemoveFromListLambda. The list is read from the view model's LiveData after the main looper is
 * idled, first expecting the contact and then expecting an empty list. A test WorkManager is set
 * up first, so the report that the removal schedules can be found as unique work named with the
 * contact's id.
 */
package app.contacts.edit

import android.content.Context
import android.os.Looper
import androidx.lifecycle.SavedStateHandle
import androidx.room.Room
import androidx.test.core.app.ApplicationProvider
import androidx.work.WorkManager
import androidx.work.testing.WorkManagerTestInitHelper
import app.blocked.usecases.ContactsUseCase
import app.blocked.usecases.ReportNumberUseCase
import app.blocked.usecases.ToggleBlockIfExists
import app.contact.filter.ContactAggregateRecord
import app.data.dao.BlockingDao
import app.domain.PhoneNumberFormatter
import app.integration.AccountSetup
import app.mail.helpers.TelephonyUtils
import app.preferences.PreferenceStore
import app.repository.StmlContactsRepository
import com.privatia.shield.core.data.database.StmlDatabase
import com.privatia.shield.core.data.database.model.ContactRecord
import contacts.ContactOperationsImpl
import contacts.StmlContactPopulator
import contacts.StmlUserDefinedContactsRepository
import datasource.RemoteContactsRepository
import domain.ContactMapper
import java.lang.reflect.Proxy
import java.time.Duration
import java.util.concurrent.Executor
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import repository.AuthRepository
import stml.shield.stmlsmscommon.utils.DispatchersProvider

/** The block list of the contacts screen: a long press's removal takes the contact off the list and reports it. */
@RunWith(RobolectricTestRunner::class)
class ContactsViewModelTest {
    private val context = ApplicationProvider.getApplicationContext<Context>()
    private val db = Room.inMemoryDatabaseBuilder(context, StmlDatabase::class.java).allowMainThreadQueries().build()
    private val formatter = PhoneNumberFormatter(TelephonyUtils(context))
    /**
     * Only the pieces this flow uses are real. The preference store, auth and remote repositories
     * throw on any call.
     */
    private val contacts = StmlContactsRepository(
        context, db.contactsDao(), unused(PreferenceStore::class.java), db.contactEmailDao(), db.blockingRecordDao(), TelephonyUtils(context), db,
        unused(AuthRepository::class.java), AccountSetup(context), formatter, unused(RemoteContactsRepository::class.java),
        StmlContactPopulator(db.contactQueryDao(), formatter),
        StmlUserDefinedContactsRepository(context, db.contactsDao(), db.blockingRecordDao(), db, formatter, db.contactDetailDao(), ContactMapper(), db.contactEmailDao()),
        ContactOperationsImpl(context),
    )
    /**
     * The messenger's DAO accepts setBlockingStateForNumbers and ignores its arguments; any other
     * call fails with the method's name.
     */
    private val messages = Proxy.newProxyInstance(javaClass.classLoader, arrayOf(BlockingDao::class.java)) { _, m, _ ->
        if (m.name != "setBlockingStateForNumbers") error(m.name)
    } as BlockingDao
    /**
     * IO for network work, and an executor that runs each task on the calling thread, so a
     * submitted task has finished when execute returns.
     */
    private val dispatchers = object : DispatchersProvider {
        override fun heavyNetwork() = Dispatchers.IO
        override fun singleThreadExecutor() = Executor { it.run() }
    }

    @After
    fun close() = db.close()

    @Test
    fun removingABlockedContactTakesItOffTheBlockList() {
        // Must run before any work is scheduled, because WorkManager.getInstance fails when no
        // instance has been initialised.
        WorkManagerTestInitHelper.initializeTestWorkManager(context)
        runBlocking {
            contacts.replaceContacts(
                listOf(ContactRecord(rowId = 5, contactId = 7, phoneNumber = "+38641111111", lookupKey = "k7", lastUpdateTimestamp = 1)),
                listOf(ContactAggregateRecord(7, null, null, 1, "k7", "Ana", "Ana", null, null, "Ana", null, null, null, null)),
            )
        }
        // Blocks contact 7 before the view model is created, so the first load of the list already
        // holds it.
        val toggle = ToggleBlockIfExists(contacts, messages)
        runBlocking { toggle.toggleBlockByNumber(7, true) }
        // blocking_state_key picks which list the view model shows, here the blacklisted contacts.
        val viewModel = ContactsViewModel(
            ContactsUseCase(contacts), dispatchers, SavedStateHandle(mapOf("blocking_state_key" to "BLACKLISTED")),
            toggle, ReportNumberUseCase(context, contacts),
        )
        // An active observer keeps the LiveData producing values, so value can be read below.
        viewModel.contacts.observeForever { }
        assertEquals(listOf(7L), awaitIds(viewModel) { it.isNotEmpty() })

        // After the removal the contact must drop off the list and a report must be queued for it.
        runBlocking { RemoveFromListLambda(viewModel, 7, "+38641111111")() }
        assertEquals(emptyList<Long>(), awaitIds(viewModel) { it.isEmpty() })
        // Exactly one unique work entry named with contact id 7 exists.
        assertEquals(1, WorkManager.getInstance(context).getWorkInfosForUniqueWork("ReportBWWork__7").get().size)
    }

    /**
     * Polls up to 100 times, sleeping 20 ms and advancing the main looper by 200 ms each round,
     * and returns as soon as done accepts the ids. If done never accepts them, the last ids read
     * are returned, null if the list never had a value, and the caller's assert fails on them.
     */
    private fun awaitIds(viewModel: ContactsViewModel, done: (List<Long>) -> Boolean): List<Long>? {
        var ids: List<Long>? = null
        repeat(100) {
            Thread.sleep(20)
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200))
            ids = viewModel.contacts.value?.contacts?.map { it.first.contactId }
            if (ids?.let(done) == true) return ids
        }
        return ids
    }

    /**
     * Any call on the proxy throws with the method's name.
     */
    @Suppress("UNCHECKED_CAST")
    private fun <T> unused(type: Class<T>): T =
        Proxy.newProxyInstance(type.classLoader, arrayOf(type)) { _, method, _ -> error("unexpected ${method.name}") } as T
}
