package app.repository

import android.content.Context
import androidx.room.Room
import androidx.test.core.app.ApplicationProvider
import app.contact.filter.ContactAggregateRecord
import app.domain.PhoneNumberFormatter
import app.integration.AccountSetup
import app.mail.helpers.TelephonyUtils
import app.preferences.PreferenceStore
import com.privatia.shield.core.data.database.StmlDatabase
import com.privatia.shield.core.data.database.model.ContactRecord
import contacts.ContactOperationsImpl
import contacts.StmlContactPopulator
import contacts.StmlUserDefinedContactsRepository
import datasource.RemoteContactsRepository
import domain.ContactMapper
import java.lang.reflect.Proxy
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import repository.AuthRepository
import stml.shield.stmlsmscommon.data.model.BlockingState.BLACKLISTED
import stml.shield.stmlsmscommon.data.model.BlockingState.NOT_SET

@RunWith(RobolectricTestRunner::class)
class StmlContactsRepositoryTest {
    private val context = ApplicationProvider.getApplicationContext<Context>()
    private val db = Room.inMemoryDatabaseBuilder(context, StmlDatabase::class.java).allowMainThreadQueries().build()
    private val formatter = PhoneNumberFormatter(TelephonyUtils(context))
    private val userDefined = StmlUserDefinedContactsRepository(
        context, db.contactsDao(), db.blockingRecordDao(), db, formatter, db.contactDetailDao(), ContactMapper(), db.contactEmailDao(),
    )
    private val repository = StmlContactsRepository(
        context, db.contactsDao(), unused(PreferenceStore::class.java), db.contactEmailDao(), db.blockingRecordDao(), TelephonyUtils(context), db,
        unused(AuthRepository::class.java), AccountSetup(context), formatter, unused(RemoteContactsRepository::class.java),
        StmlContactPopulator(db.contactQueryDao(), formatter), userDefined, ContactOperationsImpl(context),
    )

    @After
    fun close() = db.close()

    @Test
    fun numberBlockedByTheUserIsStoredWithItsState() = runBlocking {
        val id = repository.insertBlockedRecord("+38641111111", null, null, true, BLACKLISTED)
        assert(id < 0)
        assertEquals(BLACKLISTED, repository.resolveBlockingType("+38641111111"))
        assertEquals(NOT_SET, repository.resolveBlockingType("+38642222222"))
    }

    // The phone's contact read later with a blocked number takes the state the user gave the number.
    @Test
    fun phoneContactTakesTheStateOfItsBlockedNumber() = runBlocking {
        repository.insertBlockedRecord("+38641111111", null, null, true, BLACKLISTED)
        addPhoneContact()
        assertEquals(BLACKLISTED, db.contactsDao().getContactsByIds(setOf(7L)).single().contactDetail!!.blockingState)
    }

    // A blocked contact removed from the phone leaves its number blocked.
    @Test
    fun removedPhoneContactLeavesItsNumberBlocked() = runBlocking {
        addPhoneContact()
        db.contactsDao().setContactBlockingState(7, BLACKLISTED, false)
        repository.applyChanges(setOf(7L))
        assertEquals(emptyList<Any>(), db.contactsDao().getContactsByIds(setOf(7L)))
        assertEquals(BLACKLISTED, repository.resolveBlockingType("+38641111111"))
    }

    private suspend fun addPhoneContact() = repository.replaceContacts(
        listOf(ContactRecord(rowId = 5, contactId = 7, phoneNumber = "+38641111111", lookupKey = "k7", lastUpdateTimestamp = 1)),
        listOf(ContactAggregateRecord(7, null, null, 1, "k7", "Ana", "Ana", null, null, "Ana", null, null, null, null)),
    )

    @Test
    fun emailBlockedByTheUserGivesItsState() = runBlocking {
        userDefined.addUserDefinedContactEmail("spam@example.com", null, null, true, BLACKLISTED, null, null, null, null, false)
        assertEquals(BLACKLISTED, repository.getBlockingState("spam@example.com"))
        assertEquals(NOT_SET, repository.getBlockingState("friend@example.com"))
    }

    @Suppress("UNCHECKED_CAST")
    private fun <T> unused(type: Class<T>): T =
        Proxy.newProxyInstance(type.classLoader, arrayOf(type)) { _, method, _ -> error("unexpected ${method.name}") } as T
}
